/*
 * Subclass whose constructors fill sp and context from the given context before the instance is
 * returned; rootFragment_ is stored but init_ reads only context_.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.SPUtils_;

public final class ConnectedBed2Presenter_
    extends ConnectedBed2Presenter
{

    private Context context_;
    private Object rootFragment_;

    private ConnectedBed2Presenter_(Context context) {
        context_ = context;
        init_();
    }

    private ConnectedBed2Presenter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ConnectedBed2Presenter_ getInstance_(Context context) {
        return new ConnectedBed2Presenter_(context);
    }

    public static ConnectedBed2Presenter_ getInstance_(Context context, Object rootFragment) {
        return new ConnectedBed2Presenter_(context, rootFragment);
    }

    private void init_() {
        sp = new SPUtils_(context_);
        context = context_;
    }

    /**
     * Replaces sp and context from the new context; state already held in the base class, such as
     * ssids and the view, is kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
