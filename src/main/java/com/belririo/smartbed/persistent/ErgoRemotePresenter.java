package com.belririo.smartbed.persistent;

import com.belririo.smartbed.activity.iview.IErgoRemoteView;
import com.belririo.smartbed.utils.EventMessage;
import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.X;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the remote screen: each button sends one fixed code through x, and device frames
 * update the 10/20/30 minute indicators.
 */
public class ErgoRemotePresenter {

    X x;
    SPUtils_ sp;



    private IErgoRemoteView iErgoRemoteView;

    public void setiErgoRemoteView(IErgoRemoteView view) {
        iErgoRemoteView = view;
    }

    /**
     * One-shot buttons use singleSend; the motion buttons further down use circularlySend instead.
     */
    public void sendHeadMassageUp() {
        x.singleSend(x.buildInstruct(2048));
    }

    public void sendHeadMassageDown() {

        x.singleSend(x.buildInstruct(134217728));
    }

    public void sendFootMassageUp() {

        x.singleSend(x.buildInstruct(1024));
    }

    public void sendFootMassageDown() {

        x.singleSend(x.buildInstruct(268435456));
    }

    public void sendMassageAllOff() {

        x.singleSend(x.buildInstruct(512));
    }

    public void sendMassageAll() {

        x.singleSend(x.buildInstruct(256));
    }

    public void sendLevelMassage() {

        // Sends the same code as sendMassageAll.
        x.singleSend(x.buildInstruct(256));
    }

    public void sendAntiSnore() {

        x.singleSend(x.buildInstruct(32768));
    }

    public void sendPositionOne() {

        x.singleSend(x.buildInstruct(16384));
    }

    public void sendPositionTwo() {

        x.singleSend(x.buildInstruct(8192));
    }

    public void sendZerog() {

        x.singleSend(x.buildInstruct(4096));
    }

    public void flat() {

        x.singleSend(x.buildInstruct(Integer.MIN_VALUE));
    }

    /**
     * Motion buttons go through circularlySend; stopSend and sendZero are separate calls.
     */
    public void tiltUp() {

        x.circularlySend(x.buildInstruct(16));
    }

    public void tiltDown() {

        x.circularlySend(x.buildInstruct(32));
    }

    public void headUp() {

        x.circularlySend(x.buildInstruct(1));
    }

    public void headDown() {

        x.circularlySend(x.buildInstruct(2));
    }

    public void footUp() {

        x.circularlySend(x.buildInstruct(4));
    }

    public void footDown() {

        x.circularlySend(x.buildInstruct(8));
    }

    public void lumbarUp() {

        x.circularlySend(x.buildInstruct(64));
    }

    public void lumbarDown() {

        x.circularlySend(x.buildInstruct(128));
    }

    public void sendZero() {
        x.zeroSend();
    }

    public void stopSend() {
        x.stopSend();
    }

    /**
     * Only 31- or 28-byte frames are read; null or other lengths change nothing.
     */
    public void disposeDeviceMessage(byte[] value){
        if(value==null){
            return;
        }
        if(value.length==31 || value.length==28){
            // Byte 11 picks where the mode sits: byte 25 when it is 0x0F, otherwise byte 24.
            if(value[11]==0x0F){
                byte mode = value[25];
                // Modes 1, 2 and 3 turn on exactly one of the 10, 20 and 30 minute indicators; any
                // other value turns all three off.
                if(mode==0x01){
                    iErgoRemoteView.set10MinOn();
                    iErgoRemoteView.set20MinOff();
                    iErgoRemoteView.set30MinOff();
                }else if(mode==0x02){
                    iErgoRemoteView.set10MinOff();
                    iErgoRemoteView.set20MinOn();
                    iErgoRemoteView.set30MinOff();
                }else if(mode==0x03){
                    iErgoRemoteView.set10MinOff();
                    iErgoRemoteView.set20MinOff();
                    iErgoRemoteView.set30MinOn();
                }else{
                    iErgoRemoteView.set10MinOff();
                    iErgoRemoteView.set20MinOff();
                    iErgoRemoteView.set30MinOff();
                }
            }else {
                byte mode = value[24];
                if(mode==0x01){
                    iErgoRemoteView.set10MinOn();
                    iErgoRemoteView.set20MinOff();
                    iErgoRemoteView.set30MinOff();
                }else if(mode==0x02){
                    iErgoRemoteView.set10MinOff();
                    iErgoRemoteView.set20MinOn();
                    iErgoRemoteView.set30MinOff();
                }else if(mode==0x03){
                    iErgoRemoteView.set10MinOff();
                    iErgoRemoteView.set20MinOff();
                    iErgoRemoteView.set30MinOn();
                }else{
                    iErgoRemoteView.set10MinOff();
                    iErgoRemoteView.set20MinOff();
                    iErgoRemoteView.set30MinOff();
                }
            }
        }
    }

    private boolean hasNoDevice(){
        if(StringUtils.isEmpty(sp.xDevice().get())){
            EventBus.getDefault().post(new EventMessage("com.f.showtoast", Integer.valueOf(0)));
            return true;
        }
        return false;
    }
}
