/*
 * Creates SettingsPresenter instances with sp built from the given context and the context copied
 * into the base field, so init and requestChangePassword can read them. rebind points both at a
 * new context; the chosen remote style lives in preferences, not in the presenter.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.utils.SPUtils_;

public final class SettingsPresenter_ extends SettingsPresenter {
    private Context context_;
    private Object rootFragment_;

    private SettingsPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private SettingsPresenter_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SettingsPresenter_ getInstance_(Context context) {
        return new SettingsPresenter_(context);
    }

    public static SettingsPresenter_ getInstance_(Context context, Object rootFragment) {
        return new SettingsPresenter_(context, rootFragment);
    }

    private void init_() {
        sp = new SPUtils_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
