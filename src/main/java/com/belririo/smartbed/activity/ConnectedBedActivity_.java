/*
 * Wires ConnectedBedActivity's views and presenter once its layout is set. onCreate makes this
 * instance's notifier current while init_ registers the activity as its listener, then restores
 * the previous notifier. Setting the layout fires notifyViewChanged, which runs onViewChanged: it
 * looks up the password field, sp_ssid and the toolbar, attaches the Connect click to searchBeds,
 * and then calls init().
 */
package com.belririo.smartbed.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.ConnectedBedPresenter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass: it injects the presenter, binds the views by their field names and the
 * Connect click, then calls init().
 */
public final class ConnectedBedActivity_ extends ConnectedBedActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and super.onCreate, so registerOnViewChangedListener in init_
        // attaches this activity to its own notifier and not to whichever one was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the view fields and init() are ready only
        // from this point on.
        setContentView(R.layout.activity_connectedbed);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is created before super.onCreate, so it already exists when init() later
        // runs from onViewChanged.
        connectedBedPresenter = ConnectedBedPresenter_.getInstance_(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any later call rebinds the fields and runs
        // init() again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        et_password = hasViews.internalFindViewById(R.id.et_password);
        sp_ssid = hasViews.internalFindViewById(R.id.sp_ssid);
        tb_toolbar = hasViews.internalFindViewById(R.id.tb_toolbar);
        View view_connect = hasViews.internalFindViewById(R.id.tv_connectbed_connect);
        // The click is attached only when the layout has this view; the three fields above are
        // assigned even when their lookup returns null.
        if (view_connect!= null) {
            view_connect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    searchBeds(view);
                }

            });
        }
        // init() runs last so it can use every field assigned above.
        init();
    }

}
