/*
 * Binds FeedbackActivity's toolbar, text field and send button once the layout is set. onCreate
 * makes this instance's notifier current while init_ registers the activity as its listener, then
 * restores the previous notifier and sets the layout. The overridden setContentView fires
 * onViewChanged, which looks up the views, wires the button to send, and calls init().
 */
package com.belririo.smartbed.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belririo.smartbed.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills in FeedbackActivity's views and the send click.
 */
public final class FeedbackActivity_
        extends FeedbackActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and super.onCreate, so the listener registration reaches this
        // activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the fields and init() are ready only after
        // this line.
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the field receiving the result fixes T, so an id bound to a field
        // of the wrong view type fails there with ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // No beans are injected here, only the listener registration, which must happen while this
        // instance's notifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so calling setContentView again rebinds the fields and reruns
        // init().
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
        tb_toolbar = hasViews.internalFindViewById(R.id.tb_feedback_toolbar);
        et_content = hasViews.internalFindViewById(R.id.et_feedback_content);
        View view_btn_feedback_send = hasViews.internalFindViewById(R.id.btn_feedback_send);
        // If the layout lacks the button, no click handler is set and send cannot be reached.
        if (view_btn_feedback_send!= null) {
            view_btn_feedback_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    send();
                }

            }
            );
        }
        // init() runs last, after the toolbar and text field are assigned.
        init();
    }

}
