/*
 * Builds SearchBedsPresenter instances and fills in the fields the base class reads: a new
 * SPUtils_, an XLinkBedManager_ for the same context and optional root fragment, and the context
 * itself. Each getInstance_ call returns a new presenter, so the device list, timers and dialog
 * flag are never shared between callers.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager_;

public final class SearchBedsPresenter_ extends SearchBedsPresenter {
    private Context context_;
    private Object rootFragment_;

    private SearchBedsPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private SearchBedsPresenter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SearchBedsPresenter_ getInstance_(Context context) {
        return new SearchBedsPresenter_(context);
    }

    public static SearchBedsPresenter_ getInstance_(Context context, Object rootFragment) {
        return new SearchBedsPresenter_(context, rootFragment);
    }

    private void init_() {
        sp = new SPUtils_(context_);
        xLinkBedManager = XLinkBedManager_.getInstance_(context_, rootFragment_);
        context = context_;
    }

    /**
     * Rebuilds sp and xLinkBedManager against the new context. rootFragment_ is kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
