/*
 * Completes RegisterActivity by injecting the presenter, binding the toolbar, three input fields
 * and the register button, and listening for the registration result. init_ runs before
 * super.onCreate, while this instance's notifier is current; it creates the presenter and
 * registers the receiver. Setting the layout then triggers onViewChanged, which binds the views
 * and calls init(). Each matching broadcast is unpacked into disposeRegister until onDestroy
 * unregisters the receiver.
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
import com.belririo.smartbed.persistent.RegisterPresenter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills in RegisterActivity's views, the register click and registerPresenter, and delivers
 * "com.song.register" broadcasts to disposeRegister.
 */
public final class RegisterActivity_
        extends RegisterActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * This filter is filled with a single action in init_, before the receiver is registered.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver disposeRegisterReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras still reaches disposeRegister, through an empty Bundle.
            Bundle intentReceivedParams_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            // Missing extras give status 0 and a null responseString, and disposeRegister treats
            // status 0 as success.
            disposeRegister(intentReceivedParams_.getInt("status"), intentReceivedParams_.getString("responseString"));
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers init_ and super.onCreate, so the listener registration reaches this
        // activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged; the fields are bound and init() has run only
        // after this line.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the receiving field fixes T, so an id bound to a field of the
        // wrong type fails at that assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is created before super.onCreate, so init() can hand it this view.
        registerPresenter = RegisterPresenter_.getInstance_(this, null);
        intentFilter1_.addAction("com.song.register");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; this registration is
        // paired with the unregister call in onDestroy.
        ContextCompat.registerReceiver(this, disposeRegisterReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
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
        tb_toolbar = hasViews.internalFindViewById(R.id.tb_register_toolbar);
        et_loginName = hasViews.internalFindViewById(R.id.et_register_loginname);
        et_password = hasViews.internalFindViewById(R.id.et_register_password);
        et_repassword = hasViews.internalFindViewById(R.id.et_register_repassword);
        View view_btn_register_register = hasViews.internalFindViewById(R.id.btn_register_register);
        // Without this button in the layout, register is never wired and no request can be made.
        if (view_btn_register_register!= null) {
            view_btn_register_register.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    register();
                }

            }
            );
        }
        // init() needs tb_toolbar and registerPresenter, and both are set by this point.
        init();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no result is delivered to a
        // screen that is being torn down.
        unregisterReceiver(disposeRegisterReceiver_);
        super.onDestroy();
    }
}
