/*
 * Completes LoginActivity by assigning its presenter, binding its views and click handlers and
 * listening for login results. In onCreate, init_ registers this object as a view-change listener
 * while the activity's own notifier is current. init_ also creates the presenter and registers a
 * receiver for "com.song.login" broadcasts. Setting the layout afterwards fires that notifier,
 * which fills the fields and attaches the click handlers. Each broadcast's status and
 * responseString are passed to disposeLogin. The receiver is removed in onDestroy.
 */
package com.belririo.smartbed.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.LoginPersistent_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
        extends LoginActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap();

    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver disposeLoginReceiver_ = new BroadcastReceiver() {

        public static final String STATUS_EXTRA = "status";

        public static final String RESPONSE_STRING_EXTRA = "responseString";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras gets an empty Bundle, so status reads as 0 and
            // responseString as null instead of throwing.
            Bundle intentReceivedParams_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            int status = intentReceivedParams_.getInt("status");
            String responseString = intentReceivedParams_.getString("responseString");
            // Registered without a Handler, so this runs on the main thread and may touch the UI.
            disposeLogin(status, responseString);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored, but this override notifies the
        // activity's own notifier, which holds the listener registered in init_, so onViewChanged
        // runs here.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // activity's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before init(), which calls setILoginView on this field.
        loginPersistent = LoginPersistent_.getInstance_(this, null);
        intentFilter1_.addAction("com.song.login");
        init();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, disposeLoginReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is not in the current layout; the null checks below
        // then skip the click wiring for that view.
        et_loginName = hasViews.internalFindViewById(R.id.et_login_loginname);
        et_password = hasViews.internalFindViewById(R.id.et_login_password);
        View view_btn_login_login = hasViews.internalFindViewById(R.id.btn_login_login);
        View view_tv_login_register = hasViews.internalFindViewById(R.id.tv_login_register);
        View view_tv_login_forget = hasViews.internalFindViewById(R.id.tv_login_forget);
        if (view_btn_login_login!= null) {
            view_btn_login_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    login();
                }

            }
            );
        }
        if (view_tv_login_register!= null) {
            view_tv_login_register.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    forwardRegister(view);
                }

            }
            );
        }
        if (view_tv_login_forget!= null) {
            view_tv_login_forget.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    forget();
                }

            }
            );
        }
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in init_, pairing one registration with one removal over
        // the activity's life.
        unregisterReceiver(disposeLoginReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in the same order as elsewhere: support fragment, platform
            // fragment, Activity context, else a plain start that ignores requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
