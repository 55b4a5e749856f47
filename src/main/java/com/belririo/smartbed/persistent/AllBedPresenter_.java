package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager_;

/**
 * Subclass that fills context, sp and xLinkBedManager from the given context before the instance is
 * used.
 */
public final class AllBedPresenter_
    extends AllBedPresenter
{

    private Context context_;
    private Object rootFragment_;

    private AllBedPresenter_(Context context) {
        context_ = context;
        init_();
    }

    private AllBedPresenter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Builds a new instance on every call; instances are not shared.
     */
    public static AllBedPresenter_ getInstance_(Context context) {
        return new AllBedPresenter_(context);
    }

    public static AllBedPresenter_ getInstance_(Context context, Object rootFragment) {
        return new AllBedPresenter_(context, rootFragment);
    }

    private void init_() {
        sp = new SPUtils_(context_);
        xLinkBedManager = XLinkBedManager_.getInstance_(context_, rootFragment_);
        context = context_;
    }

    /**
     * Refills sp, xLinkBedManager and context from the new context; rootFragment_ is kept as it
     * was.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
