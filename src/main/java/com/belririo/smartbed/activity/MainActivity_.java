/*
 * Completes MainActivity by creating mainPersistent, binding the drawer, light icon, toolbar and
 * device-ID text, and wiring five drawer entries and the light icon to their handlers. init_ runs
 * before super.onCreate, while this instance's notifier is current; setting the layout afterwards
 * triggers onViewChanged, which binds everything and ends with init(). Two receivers forward
 * broadcasts: device messages go to disposeDeviceMessage as a byte array, and refreshes go to
 * disposeRefresh as status and responseString. Both receivers stay registered until onDestroy.
 */
package com.belririo.smartbed.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.MainPersistent_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills in MainActivity's views, drawer clicks and mainPersistent, calls init() once the views are
 * bound, and delivers "com.song.devicemessage" and "com.song.refresh" broadcasts.
 */
public final class MainActivity_
        extends MainActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each receiver has its own filter, so each action reaches only its own handler.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver disposeDeviceMessageReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras still reaches disposeDeviceMessage, through an empty
            // Bundle.
            Bundle intentReceivedParams_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            // When the broadcast has no message extra, disposeDeviceMessage receives null.
            disposeDeviceMessage(intentReceivedParams_.getByteArray("message"));
        }

    };

    private final IntentFilter intentFilter2_ = new IntentFilter();

    private final BroadcastReceiver disposeRefreshReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras still reaches disposeRefresh, through an empty Bundle.
            Bundle intentReceivedParams_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            // Missing extras arrive as status 0 and a null responseString.
            disposeRefresh(intentReceivedParams_.getInt("status"), intentReceivedParams_.getString("responseString"));
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers its listener on this notifier; the previous notifier is restored after
        // super.onCreate so the global one is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the views, clicks and init() are ready
        // only after this line.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mainPersistent is created before super.onCreate, so it is already set when init() runs
        // after the views are bound.
        mainPersistent = MainPersistent_.getInstance_(this, null);
        intentFilter1_.addAction("com.song.devicemessage");
        intentFilter2_.addAction("com.song.refresh");
        // Both receivers use RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach them.
        ContextCompat.registerReceiver(this, disposeDeviceMessageReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, disposeRefreshReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The four view fields are assigned even when an id is missing from the layout, so any of
        // them can be null.
        dl_container = hasViews.internalFindViewById(R.id.dl_container);
        iv_light = hasViews.internalFindViewById(R.id.iv_light);
        tb_toolbar = hasViews.internalFindViewById(R.id.tb_toolbar);
        tv_deviceID = hasViews.internalFindViewById(R.id.tv_deviceID);
        // The five drawer entries are kept only as locals, because they are needed just to attach
        // click handlers.
        View view_tv_main_home = hasViews.internalFindViewById(R.id.tv_main_home);
        View view_tv_main_allbed = hasViews.internalFindViewById(R.id.tv_main_allbed);
        View view_tv_main_personal = hasViews.internalFindViewById(R.id.tv_main_personal);
        View view_tv_main_settings = hasViews.internalFindViewById(R.id.tv_main_settings);
        View view_tv_main_logout = hasViews.internalFindViewById(R.id.tv_main_logout);
        // Each entry gets its handler only when it exists in the layout, and the clicked view is
        // passed on to the handler.
        if (view_tv_main_home!= null) {
            view_tv_main_home.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    forwardHome(view);
                }

            }
            );
        }
        if (view_tv_main_allbed!= null) {
            view_tv_main_allbed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    forwardAllBed(view);
                }

            }
            );
        }
        if (view_tv_main_personal!= null) {
            view_tv_main_personal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    forwardPersonal(view);
                }

            }
            );
        }
        if (view_tv_main_settings!= null) {
            view_tv_main_settings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    forwardSettings(view);
                }

            }
            );
        }
        if (view_tv_main_logout!= null) {
            view_tv_main_logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    logout(view);
                }

            }
            );
        }
        // iv_light is both a stored field and a click target, unlike the drawer entries.
        if (iv_light!= null) {
            iv_light.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    light(view);
                }

            }
            );
        }
        // init() runs last, after all fields and click handlers are in place.
        init();
    }

    @Override
    public void onDestroy() {
        // Both receivers registered in init_ are unregistered here, before super.onDestroy.
        unregisterReceiver(disposeDeviceMessageReceiver_);
        unregisterReceiver(disposeRefreshReceiver_);
        super.onDestroy();
    }

}
