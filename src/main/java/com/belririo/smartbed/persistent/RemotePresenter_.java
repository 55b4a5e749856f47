/*
 * Builds RemotePresenter objects whose xLinkBedManager is fetched from XLinkBedManager_ for the
 * given Context and optional rootFragment; every button method depends on that field. Each factory
 * call makes a new object, and rebind fetches the manager again for a new Context.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.XLinkBedManager_;

public final class RemotePresenter_
    extends RemotePresenter
{

    private Context appContext;
    private Object rootFragment;

    private RemotePresenter_(Context context) {
        appContext = context;
        init_();
    }

    private RemotePresenter_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static RemotePresenter_ getInstance_(Context context) {
        return new RemotePresenter_(context);
    }

    public static RemotePresenter_ getInstance_(Context context, Object rootFragment) {
        return new RemotePresenter_(context, rootFragment);
    }

    private void init_() {
        // rootFragment stays null when the one-argument factory is used.
        xLinkBedManager = XLinkBedManager_.getInstance_(appContext, rootFragment);
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
