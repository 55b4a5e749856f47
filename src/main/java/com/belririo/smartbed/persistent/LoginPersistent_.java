/*
 * Creates LoginPersistent objects with their inherited sp and context fields filled from the given
 * Context, as login and disposeLogin need. Each getInstance_ call gives a new object, and rebind
 * refills both fields for a new Context.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.SPUtils_;

public final class LoginPersistent_
    extends LoginPersistent
{

    private Context appContext;
    private Object rootFragment;

    private LoginPersistent_(Context context) {
        appContext = context;
        init_();
    }

    private LoginPersistent_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static LoginPersistent_ getInstance_(Context context) {
        return new LoginPersistent_(context);
    }

    public static LoginPersistent_ getInstance_(Context context, Object rootFragment) {
        return new LoginPersistent_(context, rootFragment);
    }

    private void init_() {
        // login passes context to XLinkRestClient and disposeLogin writes through sp, so both must
        // be set before either method runs.
        sp = new SPUtils_(appContext);
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
