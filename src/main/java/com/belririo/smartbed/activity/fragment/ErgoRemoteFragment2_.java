/*
 * Extends the ergo remote fragment with the wiring it needs at runtime. It inflates
 * fragment_ergoremote2 when the base class supplies no view, finds the three timer image views and
 * the massage, position and preset buttons, and routes each touch on a found button to the
 * matching base-class handler. Order matters: onCreate gets the presenter and registers this class
 * on its own notifier, onCreateView stores the root view, and onViewCreated fires that notifier so
 * onViewChanged binds views and then calls init(). Device-message broadcasts are received from
 * onCreate until onDestroy and handed to disposeDeviceMessage.
 */
package com.belririo.smartbed.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belririo.smartbed.R;
import com.belririo.smartbed.persistent.ErgoRemotePresenter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ErgoRemoteFragment2_ extends ErgoRemoteFragment2 implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Becomes the current notifier during onCreate so that init_ registers this fragment on it;
     * onViewCreated fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean registry keyed by class, so each class maps to at most one bean and an
     * unregistered class reads as null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view of the fragment, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById can only find views while it is non-null.
     */
    private View contentView_;
    /**
     * Filter for the device-message broadcast; its one action is added in init_, which runs before
     * onCreate registers the receiver with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Receives device-message broadcasts on the hosting activity and passes the raw byte payload
     * stored under the "message" extra to disposeDeviceMessage.
     */
    private final BroadcastReceiver disposeDeviceMessageReceiver_ = new BroadcastReceiver() {


        public static final String MESSAGE_EXTRA = "message";

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without extras gets an empty Bundle, so the lookup below returns null
            // instead of throwing, and disposeDeviceMessage can therefore be called with a null
            // array.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            byte[] data = extras.getByteArray(MESSAGE_EXTRA);
            disposeDeviceMessage(data);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the listener registration inside init_ lands
        // on it; the previous notifier is restored at the end, so a registration made after that
        // point would go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the presenter and the filter action already exist when
        // the base class's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receiver follows the fragment instance, not its view: it is registered here on the
        // hosting activity and unregistered in onDestroy, so view recreation does not register it
        // twice.
        getActivity().registerReceiver(disposeDeviceMessageReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnchecked",
        "TypeParameterUnchecked" })
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins; only when it returns null is
        // fragment_ergoremote2 inflated, with attachToRoot false because the fragment manager adds
        // the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ergoremote2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and the three timer images so no references to the destroyed view
        // hierarchy remain; the next view is rebound through onViewCreated.
        contentView_ = null;
        iv_10min = null;
        iv_20min = null;
        iv_30min = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained before any view exists; button handlers are not wired until
        // onViewChanged runs.
        ergoRemotePresenter = ErgoRemotePresenter_.getInstance_(getActivity(), this);
        intentFilter1_.addAction("com.song.devicemessage");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, now that onCreateView has
        // stored the root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates fragments through the builder so that build() returns this subclass, which is where
     * all the wiring here lives.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class never passed to putBean.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second call with the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    /**
     * Runs after each view creation: the image fields are assigned directly, and each button that
     * is found gets a touch listener. An id missing from the layout leaves its field null or its
     * button without a handler instead of failing. init() runs last, after all listeners are set.
     */
    public void onViewChanged(HasViews hasViews) {
        iv_10min = ((ImageView) hasViews.internalFindViewById(R.id.iv_remote2_10min));
        iv_20min = ((ImageView) hasViews.internalFindViewById(R.id.iv_remote2_20min));
        iv_30min = ((ImageView) hasViews.internalFindViewById(R.id.iv_remote2_30min));
        View viewMhup = hasViews.internalFindViewById(R.id.ib_remote2_mhup);
        View viewMhdwon = hasViews.internalFindViewById(R.id.ib_remote2_mhdwon);
        View viewMfup = hasViews.internalFindViewById(R.id.ib_remote2_mfup);
        View viewMfdown = hasViews.internalFindViewById(R.id.ib_remote2_mfdown);
        View viewMalloff = hasViews.internalFindViewById(R.id.ib_remote2_malloff);
        View viewMassage = hasViews.internalFindViewById(R.id.ib_remote2_massage);
        View viewAhup = hasViews.internalFindViewById(R.id.ib_remote2_ahup);
        View viewAhdown = hasViews.internalFindViewById(R.id.ib_remote2_ahdown);
        View viewAfup = hasViews.internalFindViewById(R.id.ib_remote2_afup);
        View viewAfdown = hasViews.internalFindViewById(R.id.ib_remote2_afdown);
        View viewTiltup = hasViews.internalFindViewById(R.id.ib_remote2_tiltup);
        View viewTiltdown = hasViews.internalFindViewById(R.id.ib_remote2_tiltdown);
        View viewLumbarup = hasViews.internalFindViewById(R.id.ib_remote2_lumbarup);
        View viewLumbardown = hasViews.internalFindViewById(R.id.ib_remote2_lumbardown);
        View viewZerog = hasViews.internalFindViewById(R.id.ib_remote2_zerog);
        View viewPosition1 = hasViews.internalFindViewById(R.id.ib_remote2_position1);
        View viewPosition2 = hasViews.internalFindViewById(R.id.ib_remote2_position2);
        View viewPosition3 = hasViews.internalFindViewById(R.id.ib_remote2_position3);
        if (viewMhup!= null) {
            // Each listener forwards every touch event, not only taps, to a handler that decides
            // on press and release. Returning true consumes the event, so the later MOVE, UP and
            // CANCEL events of the gesture keep arriving here, and the view's own click and
            // pressed-state handling does not run.
            viewMhup.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.headMassageUp(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewMhdwon!= null) {
            viewMhdwon.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.headMassageDown(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewMfup!= null) {
            viewMfup.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.footMassageUp(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewMfdown!= null) {
            viewMfdown.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.footMassageDown(view, motionEvent);
                    return true;
                }

            }
            );
        }
        // The all-off button is routed to massageTimer, and the massage button below to
        // massageAll.
        if (viewMalloff!= null) {
            viewMalloff.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.massageTimer(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewMassage!= null) {
            viewMassage.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.massageAll(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewAhup!= null) {
            viewAhup.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.headUp(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewAhdown!= null) {
            viewAhdown.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.headDown(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewAfup!= null) {
            viewAfup.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.footUp(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewAfdown!= null) {
            viewAfdown.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.footDown(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewTiltup!= null) {
            viewTiltup.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.tiltUp(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewTiltdown!= null) {
            viewTiltdown.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.tiltDown(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewLumbarup!= null) {
            viewLumbarup.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.lumbarUp(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewLumbardown!= null) {
            viewLumbardown.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.lumbarDown(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewZerog!= null) {
            viewZerog.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.zeroG(view, motionEvent);
                    return true;
                }

            }
            );
        }
        // The three position buttons map to flat, lounge and tv, in that order.
        if (viewPosition1!= null) {
            viewPosition1.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.flat(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewPosition2!= null) {
            viewPosition2.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.lounge(view, motionEvent);
                    return true;
                }

            }
            );
        }
        if (viewPosition3!= null) {
            viewPosition3.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment2_.this.tv(view, motionEvent);
                    return true;
                }

            }
            );
        }
        // Called only after every listener is attached, so the base class sees a fully wired view.
        init();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, while the activity is still reachable; this pairs
        // with the registration in onCreate.
        getActivity().unregisterReceiver(disposeDeviceMessageReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ErgoRemoteFragment2>
    {


        @Override
        public ErgoRemoteFragment2 build() {
            // Instantiates this subclass rather than the base and attaches the arguments collected
            // by the builder before the fragment is added.
            ErgoRemoteFragment2_ fragment_ = new ErgoRemoteFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
