/*
 * Builds MainPersistent objects with sp, xLinkBedManager and context all filled from the given
 * Context; the parent's commands, token refresh and SSID handling rely on these three fields. Each
 * getInstance_ call makes a new object, and rebind refills all three.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager_;

public final class MainPersistent_
    extends MainPersistent
{

    private Context appContext;
    private Object rootFragment;

    private MainPersistent_(Context context) {
        appContext = context;
        init_();
    }

    private MainPersistent_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static MainPersistent_ getInstance_(Context context) {
        return new MainPersistent_(context);
    }

    public static MainPersistent_ getInstance_(Context context, Object rootFragment) {
        return new MainPersistent_(context, rootFragment);
    }

    private void init_() {
        sp = new SPUtils_(appContext);
        // rootFragment is null when the one-argument factory is used and is passed to
        // XLinkBedManager_ as is.
        xLinkBedManager = XLinkBedManager_.getInstance_(appContext, rootFragment);
        // disposeWifiSSID casts this context to Activity, so the Context given must be one for
        // that method to work.
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
