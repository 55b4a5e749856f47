/*
 * Produces GuidePresenter objects with their inherited sp field built from the given Context,
 * which autoLogin reads. Each factory call makes a new instance, and rebind rebuilds sp for a new
 * Context.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.SPUtils_;

public final class GuidePresenter_
    extends GuidePresenter
{

    private Context appContext;
    private Object rootFragment;

    private GuidePresenter_(Context context) {
        appContext = context;
        init_();
    }

    private GuidePresenter_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static GuidePresenter_ getInstance_(Context context) {
        return new GuidePresenter_(context);
    }

    public static GuidePresenter_ getInstance_(Context context, Object rootFragment) {
        return new GuidePresenter_(context, rootFragment);
    }

    private void init_() {
        // A new SPUtils_ is made on every init_, which includes every rebind.
        sp = new SPUtils_(appContext);
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
