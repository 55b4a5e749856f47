/*
 * Subclass of AllBedActivity that binds its views, supplies its presenter and connects its three
 * broadcast receivers. During onCreate, init_ registers the activity for view changes, obtains the
 * presenter, adds one action to each filter and registers the receivers, all before the base
 * onCreate runs. Loading the layout then fires onViewChanged, which looks up the views, wires the
 * connect button and calls initView. Each receiver unpacks the status and responseString extras
 * and calls the matching base handler, and onDestroy unregisters all three.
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.AllBedPresenter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllBedActivity_ extends AllBedActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for any class that was never put, and values are cast unchecked to the
     * requested type.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AllBedActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AllBedActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AllBedActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment first, then platform fragment, then an Activity
            // context; with a plain Context the activity starts normally and requestCode is
            // dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must register while this instance's notifier is current; the previous notifier is
        // restored once the base onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loading the layout fires onViewChanged, which binds the fields and runs initView.
        setContentView(R.layout.activity_allbed);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before the layout loads, because initView calls allBedPresenter.init.
        allBedPresenter = AllBedPresenter_.getInstance_(this, null);
        getDevicesFilter.addAction("com.song.devices");
        unsubscribeFilter.addAction("com.song.unsubscribe");
        changeDeviceNameFilter.addAction("com.song.changedevicename");
        // Registered here and removed only in onDestroy, so broadcasts that arrive while the
        // activity is paused still reach the handlers; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        ContextCompat.registerReceiver(this, getDevicesReceiver, getDevicesFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, unsubscribeReceiver, unsubscribeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, changeDeviceNameReceiver, changeDeviceNameFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static AllBedActivity_.IntentBuilder_ intent(Context context) {
        return new AllBedActivity_.IntentBuilder_(context);
    }

    public static AllBedActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AllBedActivity_.IntentBuilder_(supportFragment);
    }

    public static AllBedActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AllBedActivity_.IntentBuilder_(fragment);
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
    public void onViewChanged(HasViews hasViews) {
        smlv_beds = hasViews.internalFindViewById(R.id.smlv_allbed_beds);
        tb_toolbar = hasViews.internalFindViewById(R.id.tb_allbed_toolbar);
        // The click listener is attached only when the layout has the connect button, so a layout
        // without it does not crash.
        View view_useBed = hasViews.internalFindViewById(R.id.tv_allbed_connect);
        if (view_useBed!= null) {
            view_useBed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    connectNewBed(view);
                }

            });
        }
        // Runs last, once every field it uses is set.
        initView();
    }

    /**
     * Filters and receivers are field initializers, so they already exist when init_ runs in
     * onCreate even though they are declared further down.
     */
    private final IntentFilter getDevicesFilter = new IntentFilter();
    private final BroadcastReceiver getDevicesReceiver = new BroadcastReceiver() {
        public final static String RESPONSE_STRING_EXTRA = "responseString";
        public final static String STATUS_EXTRA = "status";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_;
            // An intent without extras gets an empty Bundle, so status reads as 0 and
            // responseString as null; since 0 is the success value the handlers check, such a
            // broadcast is treated as a success.
            if (intent.getExtras()!= null) {
                extras_ = intent.getExtras();
            } else {
                extras_ = new Bundle();
            }
            int status = extras_.getInt(STATUS_EXTRA);
            String responseString = extras_.getString(RESPONSE_STRING_EXTRA);
            getDevices(status, responseString);
        }
    };
    private final IntentFilter unsubscribeFilter = new IntentFilter();
    private final BroadcastReceiver unsubscribeReceiver = new BroadcastReceiver() {
        public final static String RESPONSE_STRING_EXTRA = "responseString";
        public final static String STATUS_EXTRA = "status";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_;
            // Same unpacking as above: missing extras give status 0 and a null responseString.
            if (intent.getExtras()!= null) {
                extras_ = intent.getExtras();
            } else {
                extras_ = new Bundle();
            }
            int status = extras_.getInt(STATUS_EXTRA);
            String responseString = extras_.getString(RESPONSE_STRING_EXTRA);
            unsubscribe(status, responseString);
        }
    };
    private final IntentFilter changeDeviceNameFilter = new IntentFilter();
    private final BroadcastReceiver changeDeviceNameReceiver = new BroadcastReceiver() {
        public final static String RESPONSE_STRING_EXTRA = "responseString";
        public final static String STATUS_EXTRA = "status";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_;
            // Same unpacking: missing extras give status 0 and a null responseString.
            if (intent.getExtras()!= null) {
                extras_ = intent.getExtras();
            } else {
                extras_ = new Bundle();
            }
            int status = extras_.getInt(STATUS_EXTRA);
            String responseString = extras_.getString(RESPONSE_STRING_EXTRA);
            changeDeviceName(status, responseString);
        }
    };


    @Override
    public void onDestroy() {
        // Each receiver was registered exactly once in init_, and unregistering one that is not
        // registered throws IllegalArgumentException, so these calls must stay paired with that
        // registration.
        unregisterReceiver(getDevicesReceiver);
        unregisterReceiver(unsubscribeReceiver);
        unregisterReceiver(changeDeviceNameReceiver);
        super.onDestroy();
    }

}
