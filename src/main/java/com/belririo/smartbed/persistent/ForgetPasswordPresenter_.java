/*
 * Creates ForgetPasswordPresenter objects with their inherited context field set to the given
 * Context. Each getInstance_ call returns a fresh object, and rebind points an existing one at a
 * new Context.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

public final class ForgetPasswordPresenter_
    extends ForgetPasswordPresenter
{

    private Context appContext;
    private Object rootFragment;

    private ForgetPasswordPresenter_(Context context) {
        appContext = context;
        init_();
    }

    private ForgetPasswordPresenter_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static ForgetPasswordPresenter_ getInstance_(Context context) {
        return new ForgetPasswordPresenter_(context);
    }

    public static ForgetPasswordPresenter_ getInstance_(Context context, Object rootFragment) {
        return new ForgetPasswordPresenter_(context, rootFragment);
    }

    private void init_() {
        // requestForgetPassword hands this context to XLinkRestClient, so it must be set before
        // any request is made.
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
