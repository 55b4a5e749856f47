/*
 * Completes ForgetPasswordActivity by injecting the presenter, binding the toolbar, e-mail field
 * and send button, and listening for the reset result. init_ runs before super.onCreate, while
 * this instance's notifier is current; it creates the presenter and registers a receiver. Setting
 * the layout then triggers onViewChanged, which binds the views and calls init(). Each matching
 * broadcast is unpacked into disposeForget until onDestroy unregisters the receiver.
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
import com.belririo.smartbed.persistent.ForgetPasswordPresenter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills in ForgetPasswordActivity's views, the send click and forgetPasswordPresenter, and
 * delivers "com.song.forget" broadcasts to disposeForget.
 */
public final class ForgetPasswordActivity_
        extends ForgetPasswordActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * This filter is filled with a single action in init_, before the receiver is registered.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver disposeForgetReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras still reaches disposeForget, through an empty Bundle.
            Bundle intentReceivedParams_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            // Missing extras give status 0 and a null responseString, and disposeForget treats
            // status 0 as success.
            disposeForget(intentReceivedParams_.getInt("status"), intentReceivedParams_.getString("responseString"));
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
        // Setting the layout triggers onViewChanged; the views are bound and init() has run only
        // after this line.
        setContentView(R.layout.activity_forgetpassword);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is created before super.onCreate, so it exists when init() hands it this
        // view.
        forgetPasswordPresenter = ForgetPasswordPresenter_.getInstance_(this, null);
        intentFilter1_.addAction("com.song.forget");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The registration made
        // here is paired with the unregister call in onDestroy.
        ContextCompat.registerReceiver(this, disposeForgetReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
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
        tb_toolbar = hasViews.internalFindViewById(R.id.tb_forgetpassword_toolbar);
        et_username = hasViews.internalFindViewById(R.id.et_forgetpassword_email);
        View view_btn_forgetpassword_send = hasViews.internalFindViewById(R.id.btn_forgetpassword_send);
        // Without this button in the layout, forget is never wired and no reset can be requested.
        if (view_btn_forgetpassword_send!= null) {
            view_btn_forgetpassword_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    forget();
                }

            }
            );
        }
        // init() needs tb_toolbar and forgetPasswordPresenter, and both are set by this point.
        init();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no result is delivered to a
        // screen that is being torn down.
        unregisterReceiver(disposeForgetReceiver_);
        super.onDestroy();
    }
}
