/*
 * Creates RegisterPresenter objects with the inherited context field set to the given Context,
 * which register passes to XLinkRestClient. Each getInstance_ call makes a new object, and rebind
 * switches an existing one to another Context.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

public final class RegisterPresenter_
    extends RegisterPresenter
{

    private Context appContext;
    private Object rootFragment;

    private RegisterPresenter_(Context context) {
        appContext = context;
        init_();
    }

    private RegisterPresenter_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static RegisterPresenter_ getInstance_(Context context) {
        return new RegisterPresenter_(context);
    }

    public static RegisterPresenter_ getInstance_(Context context, Object rootFragment) {
        return new RegisterPresenter_(context, rootFragment);
    }

    private void init_() {
        // init_ runs from both constructors and from rebind, so context always matches appContext.
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
