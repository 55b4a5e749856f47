/*
 * Subclass whose constructors fill sp and context from the given context before returning;
 * rootFragment_ is stored, but init_ reads only context_.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.SPUtils_;

public final class ConnectedBedPresenter_
    extends ConnectedBedPresenter
{

    private Context context_;
    private Object rootFragment_;

    private ConnectedBedPresenter_(Context context) {
        context_ = context;
        init_();
    }

    private ConnectedBedPresenter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ConnectedBedPresenter_ getInstance_(Context context) {
        return new ConnectedBedPresenter_(context);
    }

    public static ConnectedBedPresenter_ getInstance_(Context context, Object rootFragment) {
        return new ConnectedBedPresenter_(context, rootFragment);
    }

    private void init_() {
        sp = new SPUtils_(context_);
        context = context_;
    }

    /**
     * Swaps sp and context to the new context; the view, permissionsUtils and ssids set on the
     * base class stay as they were.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
