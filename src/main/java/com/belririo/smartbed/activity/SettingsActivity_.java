/*
 * Final subclass of SettingsActivity that the app launches; it injects the presenter, binds the
 * views and clicks, and listens for the password-change result broadcast. onCreate injects and
 * registers the receiver before the superclass onCreate. Setting the layout then triggers
 * onViewChanged, which assigns the toolbar and the remote-style text, attaches four row click
 * handlers and then calls init. The receiver unpacks status and responseString and calls
 * changePassword(int, String), and onDestroy unregisters it. IntentBuilder_ builds a launch intent
 * that carries no extras.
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.SettingsPresenter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_
    extends SettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Store behind BeanHolder; it stays empty unless putBean is called.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Reacts to "com.song.changepassword" and forwards its extras as the result of the change.
     */
    private final BroadcastReceiver changePasswordReceiver_ = new BroadcastReceiver() {

        public static final String RESPONSE_STRING_EXTRA = "responseString";
        public static final String STATUS_EXTRA = "status";

        @Override
        public void onReceive(Context context, Intent intent) {
            int status_;
            String responseString_;
            // An intent without extras counts as empty: status becomes 0 and responseString null,
            // so changePassword takes its success branch.
            Bundle extras_ = ((intent.getExtras() == null)?new Bundle():intent.getExtras());
            status_ = extras_.getInt("status");
            responseString_ = extras_.getString("responseString");
            changePassword(status_, responseString_);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ runs, so the listener registration
        // targets it. The previous notifier is restored once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which relies on init_ having already set
        // settingsPresenter.
        setContentView(R.layout.activity_setting);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is set before super.onCreate, so it exists by the time onResume calls init
        // on it.
        settingsPresenter = SettingsPresenter_.getInstance_(this, null);
        intentFilter1_ .addAction("com.song.changepassword");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app reach the
        // receiver.
        ContextCompat.registerReceiver(this, changePasswordReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies the listener, so the view fields and click handlers are bound
        // again whenever the content changes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.belririo.smartbed.activity.SettingsActivity_.IntentBuilder_ intent(Context context) {
        return new com.belririo.smartbed.activity.SettingsActivity_.IntentBuilder_(context);
    }

    public static com.belririo.smartbed.activity.SettingsActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new com.belririo.smartbed.activity.SettingsActivity_.IntentBuilder_(supportFragment);
    }

    public static com.belririo.smartbed.activity.SettingsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new com.belririo.smartbed.activity.SettingsActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and init then throws on tb_toolbar.
        tb_toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.tb_setting_toolbar));
        tv_remoteStyle = ((TextView) hasViews.internalFindViewById(R.id.tv_setting_remote_style));
        {
            // Each row is optional: a click handler is attached only when that id exists in the
            // layout.
            View view = hasViews.internalFindViewById(R.id.ll_settings_feedback);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.forwardFeedback(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_settings_about);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.forwardAbout(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_settings_changepassword);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsActivity_.this.changePassword(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_settings_remotestyle);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // This row's handler does not pass the clicked view, because
                        // selectRemoteStyle takes no argument.
                        SettingsActivity_.this.selectRemoteStyle();
                    }

                }
                );
            }
        }
        // init runs last, after all the fields and handlers are in place.
        init();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in init_, so each onCreate is paired with one
        // unregister.
        unregisterReceiver(changePasswordReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.belririo.smartbed.activity.SettingsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
