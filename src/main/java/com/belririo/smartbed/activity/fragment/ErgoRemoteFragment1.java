/*
 * Turns presses on a bed-remote screen into presenter commands and shows timer state on three
 * indicator images. Each touch handler sends its command on ACTION_DOWN and sendZero on ACTION_UP
 * or ACTION_CANCEL, so each press is bracketed by a command and a zero. The head and foot motion
 * buttons call stopSend before that zero. Byte messages from the com.song.devicemessage broadcast
 * go to the same presenter. init gives this fragment to the presenter as its IErgoRemoteView,
 * which lets it call the set10Min… through set30Min… methods.
 */
package com.belririo.smartbed.activity.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belririo.smartbed.R;
import com.belririo.smartbed.activity.iview.IErgoRemoteView;
import com.belririo.smartbed.persistent.ErgoRemotePresenter;
import com.belririo.smartbed.utils.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_ergoremote1)
public class ErgoRemoteFragment1 extends Fragment implements IErgoRemoteView {
    private static final String TAG = RemoteFragment.class.getSimpleName();
    /**
     * Indicator images for the three timer lengths. They are bound once the view exists and
     * cleared when it is destroyed, so the set…On/Off methods need a live view.
     */
    @ViewById(R.id.iv_remote_10min)
    ImageView iv_10min;
    @ViewById(R.id.iv_remote_20min)
    ImageView iv_20min;
    @ViewById(R.id.iv_remote_30min)
    ImageView iv_30min;
    /**
     * Presenter that receives every command and device message. It is injected before any view
     * exists, while init runs only after the views are bound.
     */
    @Bean
    ErgoRemotePresenter ergoRemotePresenter;

    /**
     * Runs after view binding, so by the time the presenter can call back into the set…Min
     * methods, the image fields are already assigned.
     */
    @AfterViews
    void init() {
        ergoRemotePresenter.setiErgoRemoteView(this);
    }


    @Touch(R.id.ib_remote_mhup)
    void headMassageUp(View view, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP/ACTION_CANCEL act here. ACTION_MOVE and any other action
        // value fall through with no call, so a drag adds nothing. For example, down, move, move,
        // up yields sendHeadMassageUp and then one sendZero.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendHeadMassageUp();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // CANCEL is handled like UP, so a gesture taken over by a parent view or interrupted
            // still ends with sendZero.
            ergoRemotePresenter.sendZero();
        }

    }

    @Touch(R.id.ib_remote_mhdwon)
    void headMassageDown(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendHeadMassageDown();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }

    }

    @Touch(R.id.ib_remote_mfup)
    void footMassageUp(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendFootMassageUp();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }
    }

    @Touch(R.id.ib_remote_mfdown)
    void footMassageDown(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendFootMassageDown();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }
    }

    /**
     * A press on this button sends sendMassageAllOff.
     */
    @Touch(R.id.ib_remote_malloff)
    void massageTimer(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendMassageAllOff();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }

    }

    @Touch(R.id.ib_remote_massage)
    void massageAll(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendMassageAll();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }
    }

    /**
     * The motion buttons release differently from the massage and preset buttons: stopSend is
     * called first and sendZero second. Keep that order when adding another motion button.
     */
    @Touch(R.id.ib_remote_ahup)
    void headUp(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.headUp();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.stopSend();
            ergoRemotePresenter.sendZero();
        }
    }

    @Touch(R.id.ib_remote_ahdown)
    void headDown(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.headDown();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.stopSend();
            ergoRemotePresenter.sendZero();
        }

    }

    @Touch(R.id.ib_remote_afup)
    void footUp(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.footUp();

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.stopSend();
            ergoRemotePresenter.sendZero();
        }
    }

    @Touch(R.id.ib_remote_afdown)
    void footDown(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.footDown();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.stopSend();
            ergoRemotePresenter.sendZero();
        }
    }

    /**
     * The preset buttons (zero-g and the three position buttons) use the one-shot pattern: the
     * command on down, only sendZero on release, and no stopSend.
     */
    @Touch(R.id.ib_remote_zerog)
    void zeroG(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendZerog();

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }
    }

    @Touch(R.id.ib_remote_position1)
    void flat(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.flat();

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }
    }

    /**
     * position2 is wired to sendPositionTwo, position3 below sends sendPositionOne, and position1
     * above calls flat.
     */
    @Touch(R.id.ib_remote_position2)
    void lounge(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendPositionTwo();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }
    }

    @Touch(R.id.ib_remote_position3)
    void tv(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendPositionOne();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }
    }

    /**
     * Runs for each broadcast with action com.song.devicemessage. The byte array from the message
     * extra is logged as hex and then passed as is to the presenter.
     */
    @Receiver(actions = "com.song.devicemessage")
    void disposeDeviceMessage(@Receiver.Extra("message") byte[] message) {
        Log.d(TAG, "+++++收到数据+++++ " + CommonUtils.bytesToHexString(message));
        ergoRemotePresenter.disposeDeviceMessage(message);
    }

    /**
     * The six set… methods only swap one indicator between blue_ball_on and blue_ball_off. Each
     * needs its image field bound, which holds between view creation and onDestroyView.
     */
    @Override
    public void set10MinOn() {
        iv_10min.setImageResource(R.mipmap.blue_ball_on);
    }

    @Override
    public void set10MinOff() {
        iv_10min.setImageResource(R.mipmap.blue_ball_off);

    }

    @Override
    public void set20MinOn() {
        iv_20min.setImageResource(R.mipmap.blue_ball_on);

    }

    @Override
    public void set20MinOff() {
        iv_20min.setImageResource(R.mipmap.blue_ball_off);

    }

    @Override
    public void set30MinOn() {
        iv_30min.setImageResource(R.mipmap.blue_ball_on);

    }

    @Override
    public void set30MinOff() {
        iv_30min.setImageResource(R.mipmap.blue_ball_off);

    }
}
