/*
 * Builds ErgoRemotePresenter objects whose inherited sp and xLinkBedManager fields are filled from
 * a Context. Each getInstance_ call makes a new object, and rebind swaps the Context and refills
 * both fields.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager_;

public final class ErgoRemotePresenter_
    extends ErgoRemotePresenter
{

    private Context appContext;
    private Object rootFragment;

    private ErgoRemotePresenter_(Context context) {
        appContext = context;
        init_();
    }

    private ErgoRemotePresenter_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static ErgoRemotePresenter_ getInstance_(Context context) {
        return new ErgoRemotePresenter_(context);
    }

    public static ErgoRemotePresenter_ getInstance_(Context context, Object rootFragment) {
        return new ErgoRemotePresenter_(context, rootFragment);
    }

    private void init_() {
        sp = new SPUtils_(appContext);
        // When the one-argument factory was used, rootFragment is still null here and is passed on
        // to XLinkBedManager_ as null.
        xLinkBedManager = XLinkBedManager_.getInstance_(appContext, rootFragment);
    }

    /**
     * Reruns init_, so sp and xLinkBedManager are rebuilt from the new Context while rootFragment
     * keeps its earlier value.
     */
    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
