/*
 * Subclass that carries out what the annotations on ErgoRemoteFragment1 declare: it inflates
 * fragment_ergoremote1, looks up the views, attaches one touch listener per button, obtains the
 * presenter and registers the device-message receiver. The lifecycle fixes the order. onCreate
 * runs init_ and registers the receiver, and onCreateView creates contentView_. onViewCreated then
 * fires the notifier, which calls onViewChanged; that method binds the views and calls init last.
 * onDestroyView drops the view references, but the receiver stays registered until onDestroy.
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

/**
 * BeanHolder lets beans made for this fragment be cached by class. HasViews lets the notifier
 * resolve views through internalFindViewById.
 */
public final class ErgoRemoteFragment1_
    extends ErgoRemoteFragment1
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout. It is null before onCreateView and after onDestroyView, and
     * while it is null internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Per-instance notifier that collects the listeners registered during init_ (here only this
     * fragment). It is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, with one bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Empty until init_ adds the com.song.devicemessage action. It must be filled before
     * registerReceiver in onCreate uses it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver disposeDeviceMessageReceiver_ = new BroadcastReceiver() {


        public static final String MESSAGE_EXTRA = "message";

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no extras gets an empty Bundle instead of failing. In that case
            // getByteArray returns null, and disposeDeviceMessage receives a null message.
            Bundle results = intent.getExtras();
            if (results == null) {
                results = new Bundle();
            }
            byte[] message = results.getByteArray(MESSAGE_EXTRA);
            ErgoRemoteFragment1_.this.disposeDeviceMessage(message);
        }

    }
    ;

    /**
     * Entry point for creating the fragment: builder().build() returns an ErgoRemoteFragment1_
     * with the builder's arguments attached.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own, so that
        // registerOnViewChangedListener inside init_ lands here. The previous notifier is restored
        // at the end so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the presenter and the filled intent filter exist
        // before any later lifecycle step.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the host activity for the fragment's whole created lifetime, not just
        // while its view exists; the matching unregister is in onDestroy. getActivity() must be
        // non-null here, which holds once the fragment is attached.
        getActivity().registerReceiver(disposeDeviceMessageReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When super returns null, the layout is inflated with attachToRoot false, which leaves
        // adding the view to the container to the FragmentManager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ergoremote1, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view hierarchy be released. They are bound again
        // on the next onViewCreated, and until then the set…Min methods have no views to update.
        contentView_ = null;
        iv_10min = null;
        iv_20min = null;
        iv_30min = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter comes from ErgoRemotePresenter_.getInstance_ with the host activity and
        // this fragment as bean holder, so it exists before any view is bound.
        ergoRemotePresenter = ErgoRemotePresenter_.getInstance_(getActivity(), this);
        intentFilter1_.addAction("com.song.devicemessage");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on every listener registered in init_, which is where the views get
        // bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean of that class was put. putBean replaces an earlier bean of the
        // same class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onDestroy() {
        // Counterpart of the registration in onCreate. Unregistering a receiver that is not
        // registered throws, so these two calls must stay paired.
        getActivity().unregisterReceiver(disposeDeviceMessageReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three image fields are assigned even when their id is absent, leaving them null. The
        // button lookups below are null-checked, so a layout without a given button just leaves
        // that button without a listener.
        iv_10min = ((ImageView) hasViews.internalFindViewById(R.id.iv_remote_10min));
        iv_20min = ((ImageView) hasViews.internalFindViewById(R.id.iv_remote_20min));
        iv_30min = ((ImageView) hasViews.internalFindViewById(R.id.iv_remote_30min));
        View view_ib_remote_mhup = hasViews.internalFindViewById(R.id.ib_remote_mhup);
        View view_ib_remote_mhdwon = hasViews.internalFindViewById(R.id.ib_remote_mhdwon);
        View view_ib_remote_mfup = hasViews.internalFindViewById(R.id.ib_remote_mfup);
        View view_ib_remote_mfdown = hasViews.internalFindViewById(R.id.ib_remote_mfdown);
        View view_ib_remote_malloff = hasViews.internalFindViewById(R.id.ib_remote_malloff);
        View view_ib_remote_massage = hasViews.internalFindViewById(R.id.ib_remote_massage);
        View view_ib_remote_ahup = hasViews.internalFindViewById(R.id.ib_remote_ahup);
        View view_ib_remote_ahdown = hasViews.internalFindViewById(R.id.ib_remote_ahdown);
        View view_ib_remote_afup = hasViews.internalFindViewById(R.id.ib_remote_afup);
        View view_ib_remote_afdown = hasViews.internalFindViewById(R.id.ib_remote_afdown);
        View view_ib_remote_zerog = hasViews.internalFindViewById(R.id.ib_remote_zerog);
        View view_ib_remote_position1 = hasViews.internalFindViewById(R.id.ib_remote_position1);
        View view_ib_remote_position2 = hasViews.internalFindViewById(R.id.ib_remote_position2);
        View view_ib_remote_position3 = hasViews.internalFindViewById(R.id.ib_remote_position3);
        if (view_ib_remote_mhup!= null) {
            // Each listener returns true to consume the event. Returning false on ACTION_DOWN
            // would stop Android from delivering the later ACTION_UP or ACTION_CANCEL, and the
            // handler would never send its zero command.
            view_ib_remote_mhup.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.headMassageUp(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_mhdwon!= null) {
            view_ib_remote_mhdwon.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.headMassageDown(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_mfup!= null) {
            view_ib_remote_mfup.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.footMassageUp(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_mfdown!= null) {
            view_ib_remote_mfdown.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.footMassageDown(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_malloff!= null) {
            view_ib_remote_malloff.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.massageTimer(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_massage!= null) {
            view_ib_remote_massage.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.massageAll(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_ahup!= null) {
            view_ib_remote_ahup.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.headUp(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_ahdown!= null) {
            view_ib_remote_ahdown.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.headDown(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_afup!= null) {
            view_ib_remote_afup.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.footUp(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_afdown!= null) {
            view_ib_remote_afdown.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.footDown(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_zerog!= null) {
            view_ib_remote_zerog.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.zeroG(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_position1!= null) {
            view_ib_remote_position1.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.flat(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_position2!= null) {
            view_ib_remote_position2.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.lounge(view, motionEvent);
                    return true;
                }

            });
        }
        if (view_ib_remote_position3!= null) {
            view_ib_remote_position3.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ErgoRemoteFragment1_.this.tv(view, motionEvent);
                    return true;
                }

            });
        }
        // Called last, so the presenter receives this view only after the image fields and the
        // touch listeners are set.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ErgoRemoteFragment1>
    {


        @Override
        public ErgoRemoteFragment1 build() {
            // The builder always builds the concrete subclass, so the lifecycle wiring above is
            // present, and the builder's args become the fragment arguments.
            ErgoRemoteFragment1_ fragment_ = new ErgoRemoteFragment1_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
