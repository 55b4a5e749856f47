/*
 * Turns remote-screen actions into bed commands and device frames into timer indicator states.
 * Preset and massage actions build their instruction and send it once with singleSend. The head,
 * foot, tilt and lumbar moves use circularlySend, and stopSend and sendZero call the manager's
 * methods of the same names. sp and xLinkBedManager are package-private and not set in this class,
 * so they must be filled before any send, and setiErgoRemoteView must run before
 * disposeDeviceMessage.
 */
package com.belririo.smartbed.persistent;

import com.belririo.smartbed.activity.iview.IErgoRemoteView;
import com.belririo.smartbed.utils.EventMessage;
import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the remote screen: each button sends one fixed code through xLinkBedManager, and
 * device frames update the 10/20/30 minute indicators.
 */
public class ErgoRemotePresenter {

    /**
     * Not assigned anywhere in this class; every send dereferences xLinkBedManager, and
     * hasNoDevice reads sp.
     */
    XLinkBedManager xLinkBedManager;
    SPUtils_ sp;



    private IErgoRemoteView iErgoRemoteView;

    /**
     * disposeDeviceMessage writes to this view, so it must be set before any frame arrives.
     */
    public void setiErgoRemoteView(IErgoRemoteView view) {
        iErgoRemoteView = view;
    }

    public void sendHeadMassageUp() {
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x800));
    }

    public void sendHeadMassageDown() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x08000000));
    }

    public void sendFootMassageUp() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x400));
    }

    public void sendFootMassageDown() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x10000000));
    }

    public void sendMassageAllOff() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x200));
    }

    public void sendMassageAll() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x100));
    }

    public void sendLevelMassage() {

        // Builds the same code as sendMassageAll, so both actions send the same instruction.
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x100));
    }

    public void sendAntiSnore() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x8000));
    }

    public void sendPositionOne() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x4000));
    }

    public void sendPositionTwo() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x2000));
    }

    public void sendZerog() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x1000));
    }

    public void flat() {

        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x80000000));
    }

    /**
     * From here on, commands go through circularlySend instead of singleSend. Each move's
     * direction pair uses two different codes.
     */
    public void tiltUp() {

        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x10));
    }

    public void tiltDown() {

        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x20));
    }

    public void headUp() {

        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x01));
    }

    public void headDown() {

        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x02));
    }

    public void footUp() {

        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x04));
    }

    public void footDown() {

        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x08));
    }

    public void lumbarUp() {

        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x40));
    }

    public void lumbarDown() {

        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x80));
    }

    /**
     * Hands off to the manager's zeroSend without building an instruction.
     */
    public void sendZero() {
        xLinkBedManager.zeroSend();
    }

    public void stopSend() {
        xLinkBedManager.stopSend();
    }

    /**
     * Null input and frames other than 31 or 28 bytes are ignored. Byte 11 picks where the mode
     * is: 0x0F means byte 25, anything else byte 24. Both indexes fit in either length. Modes 1, 2
     * and 3 turn on the 10, 20 or 30 minute indicator and turn off the other two; any other value
     * turns all three off. For example, a 28-byte frame with value[11]=0x05 and value[24]=0x02
     * gives 20 on, 10 and 30 off.
     */
    public void disposeDeviceMessage(byte[] value){
        if(value==null){
            return;
        }
        if(value.length==31 || value.length==28){
            if(value[11]==0x0F){
                byte mode = value[25];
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

    /**
     * When no device is saved, it posts an EventMessage with "com.f.showtoast" and 0 on the
     * default EventBus, then returns true.
     */
    private boolean hasNoDevice(){
        if(StringUtils.isEmpty(sp.xDevice().get())){
            EventBus.getDefault().post(new EventMessage("com.f.showtoast", 0));
            return true;
        }
        return false;
    }
}
