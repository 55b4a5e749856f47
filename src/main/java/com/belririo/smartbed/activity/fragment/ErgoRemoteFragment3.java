/*
 * Turns touches on six remote buttons (head up and down, foot up and down, zero-G and flat) into
 * presenter commands, and registers itself as the presenter's view in init(). Movement follows
 * press-and-hold: ACTION_DOWN starts a command and ACTION_UP or ACTION_CANCEL ends it.
 */
package com.belririo.smartbed.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belririo.smartbed.activity.iview.IErgoRemoteView;
import com.belririo.smartbed.persistent.ErgoRemotePresenter;

public class ErgoRemoteFragment3 extends Fragment implements IErgoRemoteView {
    /**
     * Assigned from outside before init() runs; init() and every handler dereference it without a
     * null check.
     */
    ErgoRemotePresenter ergoRemotePresenter;

    /**
     * Must run after ergoRemotePresenter is set, otherwise it throws a NullPointerException.
     */
    void init() {
        ergoRemotePresenter.setiErgoRemoteView(this);
    }

    /**
     * While the button is held, DOWN sends headUp once; UP or CANCEL calls stopSend and then
     * sendZero. Other actions such as ACTION_MOVE match neither branch and are ignored, so a held
     * finger produces one start call, not one per move.
     */
    void headUp(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.headUp();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.stopSend();
            ergoRemotePresenter.sendZero();
        }
    }

    void headDown(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.headDown();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.stopSend();
            ergoRemotePresenter.sendZero();
        }
    }

    void footUp(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.footUp();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.stopSend();
            ergoRemotePresenter.sendZero();
        }
    }

    void footDown(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.footDown();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.stopSend();
            ergoRemotePresenter.sendZero();
        }
    }

    /**
     * Unlike the four movement handlers, release here calls only sendZero, without stopSend.
     */
    void zeroG(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.sendZerog();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }
    }

    void flat(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ergoRemotePresenter.flat();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ergoRemotePresenter.sendZero();
        }
    }

    @Override
    public void set10MinOn() {

    }

    @Override
    public void set10MinOff() {

    }

    @Override
    public void set20MinOn() {

    }

    @Override
    public void set20MinOff() {

    }

    @Override
    public void set30MinOn() {

    }

    @Override
    public void set30MinOff() {

    }
}
