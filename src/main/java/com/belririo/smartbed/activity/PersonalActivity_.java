/*
 * Completes PersonalActivity. init_ creates the preference helper before super.onCreate, while
 * this instance's notifier is current. Setting the layout then makes onViewChanged bind the
 * toolbar and account text and call init().
 */
package com.belririo.smartbed.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belririo.smartbed.R;
import com.belririo.smartbed.utils.SPUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills in PersonalActivity's views and sp.
 */
public final class PersonalActivity_
        extends PersonalActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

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
        setContentView(R.layout.activity_personal);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A new helper for this activity's context; it must exist before init() reads the login
        // name.
        sp = new SPUtils_(this);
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
        tb_toolbar = hasViews.internalFindViewById(R.id.tb_personal_toolbar);
        tv_account = hasViews.internalFindViewById(R.id.tv_personal_account);
        // No clicks are wired on this screen, so init() follows directly after the two lookups.
        init();
    }

}
