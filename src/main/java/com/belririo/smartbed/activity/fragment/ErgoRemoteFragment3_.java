/*
 * Gives the simple remote fragment its layout and touch wiring. It gets the presenter during
 * onCreate, inflates fragment_ergoremote3 when the base supplies no view, and after view creation
 * attaches a listener to each of six buttons that forwards touches to the matching handler.
 * onCreate swaps in this fragment's notifier so init_ can register on it, and onViewCreated fires
 * that notifier. onViewChanged then binds the buttons and calls init(), which relies on the
 * presenter already being set.
 */
package com.belririo.smartbed.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.ErgoRemotePresenter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ErgoRemoteFragment3_ extends ErgoRemoteFragment3 implements BeanHolder, HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class; an absent class reads as null, and a repeated put replaces the
     * earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view between onCreateView and onDestroyView, null otherwise.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current so its listener registration lands here;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnchecked",
            "TypeParameterUnchecked"})
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_ergoremote3 only when the base returns null; attachToRoot is false
        // because the fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ergoremote3, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set here, before super.onCreate, so the presenter exists by the time onViewChanged calls
        // init().
        ergoRemotePresenter = ErgoRemotePresenter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Each of the six buttons is optional, and a missing id leaves that button without a handler.
     * init() comes after the listeners, so the presenter link is set again on every view creation.
     */
    public void onViewChanged(HasViews hasViews) {
        View viewHup = hasViews.internalFindViewById(R.id.ib_remote3_hup);
        View viewHdown = hasViews.internalFindViewById(R.id.ib_remote3_hdown);
        View viewFup = hasViews.internalFindViewById(R.id.ib_remote3_fup);
        View viewFdown = hasViews.internalFindViewById(R.id.ib_remote3_fdown);
        View viewZerog = hasViews.internalFindViewById(R.id.ib_remote3_zerog);
        View viewFlat = hasViews.internalFindViewById(R.id.ib_remote3_flat);
        if (viewHup != null) {
            // Passing every event on and returning true keeps the rest of the gesture, including
            // UP and CANCEL, flowing to this listener, and bypasses the view's own click handling.
            viewHup.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment3_.this.headUp(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewHdown != null) {
            viewHdown.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment3_.this.headDown(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewFup != null) {
            viewFup.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment3_.this.footUp(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewFdown != null) {
            viewFdown.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment3_.this.footDown(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewZerog != null) {
            viewZerog.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment3_.this.zeroG(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewFlat != null) {
            viewFlat.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment3_.this.flat(view, motionEvent);
                    return true;
                }

            }
            );
        }
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ErgoRemoteFragment3> {


        @Override
        public ErgoRemoteFragment3 build() {
            // Builds this subclass, so its lifecycle wiring runs, with the builder's arguments
            // attached.
            ErgoRemoteFragment3_ fragment_ = new ErgoRemoteFragment3_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
