/*
 * Final subclass of SearchBedsActivity that the app launches. It fills in the parent's fields and
 * connects the parent to three app-local broadcasts. onCreate injects the presenter and the intent
 * extras and registers the receivers before the superclass onCreate. setContentView then triggers
 * onViewChanged, which binds the toolbar and the list and calls init. Each receiver unpacks its
 * extras and calls searchDevice, saveDevice or subscribe, and onDestroy unregisters all three.
 * IntentBuilder_ builds a launch intent carrying the ssid and password extras.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.SearchBedsPresenter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchBedsActivity_ extends com.belririo.smartbed.activity.SearchBedsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_ and written by IntentBuilder_; both sides must use the same
     * strings.
     */
    public static final String SSID_EXTRA = "ssid";
    public static final String PASSWORD_EXTRA = "password";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store behind BeanHolder; getBean returns null for any class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Reacts to the "com.song.searchdevice" action and ignores the intent's content.
     */
    private final BroadcastReceiver searchDeviceReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            searchDevice();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver saveDeviceReceiver_ = new BroadcastReceiver() {

        public static final String DEVICE_EXTRA = "device";

        @Override
        public void onReceive(Context context, Intent intent) {
            String device_;
            // A missing extras bundle is replaced by an empty one, so getString returns null
            // instead of throwing, and saveDevice then receives null.
            Bundle extras_ = ((intent.getExtras() == null)?new Bundle():intent.getExtras());
            device_ = extras_.getString("device");
            saveDevice(device_);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver subscribeReceiver_ = new BroadcastReceiver() {

        public static final String STATUS_EXTRA = "status";

        @Override
        public void onReceive(Context context, Intent intent) {
            int status_;
            // When there are no extras or no "status" key, getInt yields 0, so subscribe(0) is
            // still sent.
            Bundle extras_ = ((intent.getExtras() == null)?new Bundle():intent.getExtras());
            status_ = extras_.getInt("status");
            subscribe(status_);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in while injecting, so the listener registration in
        // init_ targets it. The previous notifier is restored once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which assigns the views and calls init, so it
        // must come after init_ has set the presenter.
        setContentView(R.layout.activity_searchbeds);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The presenter and the extras are set here, before onCreate continues, so both exist when
     * init and onResume use them. RECEIVER_NOT_EXPORTED lets these receivers get only broadcasts
     * sent from within this app.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        searchBedsPresenter = SearchBedsPresenter_.getInstance_(this, null);
        injectExtras_();
        intentFilter1_ .addAction("com.song.searchdevice");
        intentFilter2_ .addAction("com.song.savedevice");
        intentFilter3_ .addAction("com.song.subscribe");
        ContextCompat.registerReceiver(this, searchDeviceReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, saveDeviceReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, subscribeReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listeners, so the view fields are bound again
        // whenever the content changes.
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

    public static com.belririo.smartbed.activity.SearchBedsActivity_.IntentBuilder_ intent(Context context) {
        return new com.belririo.smartbed.activity.SearchBedsActivity_.IntentBuilder_(context);
    }

    public static com.belririo.smartbed.activity.SearchBedsActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new com.belririo.smartbed.activity.SearchBedsActivity_.IntentBuilder_(supportFragment);
    }

    public static com.belririo.smartbed.activity.SearchBedsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new com.belririo.smartbed.activity.SearchBedsActivity_.IntentBuilder_(fragment);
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

    /**
     * Views are looked up by id in the current layout; an id that is not there leaves the field
     * null, and init then throws.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tb_toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.tb_searchbeds_toolbar));
        rv_beds = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_searchbeds_beds));
        init();
    }

    /**
     * Only keys that are present are read, so an absent key keeps the field's earlier value
     * instead of setting it to null.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PASSWORD_EXTRA)) {
                password = extras_.getString(PASSWORD_EXTRA);
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = extras_.getString(SSID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Each receiver registered in init_ is unregistered before the parent's onDestroy stops
        // configuration.
        unregisterReceiver(searchDeviceReceiver_);
        unregisterReceiver(saveDeviceReceiver_);
        unregisterReceiver(subscribeReceiver_);
        super.onDestroy();
    }

    /**
     * At most one of fragment_ and fragmentSupport_ is set, depending on which constructor was
     * used; with neither set, the context alone starts the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.belririo.smartbed.activity.SearchBedsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchBedsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchBedsActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SearchBedsActivity_ .class);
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

        /**
         * Stores the password under PASSWORD_EXTRA and returns the builder, so it can be chained
         * with ssid in any order.
         */
        public com.belririo.smartbed.activity.SearchBedsActivity_.IntentBuilder_ password(String password) {
            return super.extra(PASSWORD_EXTRA, password);
        }

        public com.belririo.smartbed.activity.SearchBedsActivity_.IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);
        }

    }

}
