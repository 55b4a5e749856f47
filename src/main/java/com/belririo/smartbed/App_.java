package com.belririo.smartbed;

import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager_;

/**
 * The application named in the manifest: it sets sp and xLinkBedManager before App.onCreate uses
 * them.
 */
public final class App_
    extends App
{

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        sp = new SPUtils_(this);
        xLinkBedManager = XLinkBedManager_.getInstance_(this);
    }

}
