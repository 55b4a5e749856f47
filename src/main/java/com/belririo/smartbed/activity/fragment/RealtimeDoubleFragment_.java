/*
 * Wires RealtimeDoubleFragment to its layout, its helpers and device broadcasts. onCreate creates
 * the SPUtils_ and RealtimeDoublePersistent_ objects and registers a receiver for a device-message
 * action; each broadcast's byte array goes to disposeDeviceMessage. After onCreateView inflates
 * fragment_realtimedouble, onViewCreated triggers onViewChanged, which looks up the eight
 * TextViews and then calls init() so the persistent object can write to them. onDestroyView drops
 * the view references, and onDestroy unregisters the receiver.
 */
package com.belririo.smartbed.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.RealtimeDoublePersistent_;
import com.belririo.smartbed.utils.SPUtils_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class RealtimeDoubleFragment_ extends RealtimeDoubleFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current so that the listener registration inside
        // init_ lands on it rather than on the notifier that was current before; the previous
        // notifier is restored as the last step of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Must follow init_, which adds the action to intentFilter1_ used here.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(getActivity(), disposeDeviceMessageReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView stores a view, and again after onDestroyView clears it.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass supplied no view; attachToRoot is false because
            // the fragment framework attaches the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_realtimedouble, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that internalFindViewById returns null and no field keeps the destroyed
        // views; onViewChanged fills them again for the next view.
        contentView_ = null;
        tv_heartRate_l = null;
        tv_heartRate_r = null;
        tv_breathRate_l = null;
        tv_breathRate_r = null;
        tv_turnover_l = null;
        tv_turnover_r = null;
        tv_movement_l = null;
        tv_movement_r = null;
    }

    private void init_(Bundle savedInstanceState) {
        sp = new SPUtils_(getActivity());
        // Registers with the notifier made current in onCreate, so onViewChanged runs when
        // onViewCreated sends its notification.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        realtimeDoublePersistent = RealtimeDoublePersistent_.getInstance_(getActivity(), this);
        intentFilter1_.addAction("com.song.devicemessage");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so the id lookups search the newly stored
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored; the cast is unchecked.
        return ((T)beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Finds the left and right view for each of the four readings in the current content view;
        // an id missing from the layout leaves its field null.
        tv_heartRate_l = ((TextView) hasViews.internalFindViewById(R.id.tv_realtimedouble_lheartrate));
        tv_heartRate_r = ((TextView) hasViews.internalFindViewById(R.id.tv_realtimedouble_rheartrate));
        tv_breathRate_l = ((TextView) hasViews.internalFindViewById(R.id.tv_realtimedouble_lbreathrate));
        tv_breathRate_r = ((TextView) hasViews.internalFindViewById(R.id.tv_realtimedouble_rbreathrate));
        tv_turnover_l = ((TextView) hasViews.internalFindViewById(R.id.tv_realtimedouble_lturning));
        tv_turnover_r = ((TextView) hasViews.internalFindViewById(R.id.tv_realtimedouble_rturning));
        tv_movement_l = ((TextView) hasViews.internalFindViewById(R.id.tv_realtimedouble_lmovement));
        tv_movement_r = ((TextView) hasViews.internalFindViewById(R.id.tv_realtimedouble_rmovement));
        // Called after the lookups, so any setter call the persistent object makes through this
        // view reaches bound TextViews.
        init();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate and uses the same activity context.
        getActivity().unregisterReceiver(disposeDeviceMessageReceiver_);
        super.onDestroy();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver disposeDeviceMessageReceiver_ = new BroadcastReceiver() {


        public final static String MESSAGE_EXTRA = "message";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Substitutes an empty Bundle when the intent has no extras, so getByteArray returns
            // null instead of throwing, and that null is passed on.
            Bundle extras_ = ((intent.getExtras() == null)?new Bundle():intent.getExtras());
            byte[] message = extras_.getByteArray(MESSAGE_EXTRA);
            disposeDeviceMessage(message);
        }

    };

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RealtimeDoubleFragment>
    {


        @Override
        public RealtimeDoubleFragment build() {
            RealtimeDoubleFragment_ fragment_ = new RealtimeDoubleFragment_();
            // Copies the builder's collected args onto the new RealtimeDoubleFragment_, which is
            // returned typed as the base class.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
