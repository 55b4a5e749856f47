/*
 * Turns remote-control button presses into bed commands sent through the XLinkBedManager that
 * RemotePresenter_ supplies. Each button builds a command from one bit value. Preset and massage
 * buttons send once with singleSend, while the tilt, head and foot movements use circularlySend,
 * and stopSend sends the stop command. Zeroing uses the manager's own zeroSend, with no built
 * command.
 */
package com.belririo.smartbed.persistent;

import com.belririo.smartbed.utils.XLinkBedManager;

/**
 * 控制
 */
public class RemotePresenter {
    XLinkBedManager xLinkBedManager;

    /**
     * 发送head按钮指令
     */
    public void sendHeadMassage() {
        // Each single-send value is a distinct bit: 0x800 for head, 0x400 for foot and 0x100 for
        // level.
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x800));

    }

    /**
     * 发送foot按钮指令
     */
    public void sendFootMassage() {
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x400));

    }

    /**
     * 发送level按钮指令
     */
    public void sendLevelMassage() {
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x100));

    }

    /**
     * 发送AntiSnore按钮指令
     */
    public void sendAntiSnore() {
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x8000));

    }

    /**
     * 发送Position 1按钮指令
     */
    public void sendPositionOne() {
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x4000));
    }

    /**
     * 发送Position 2按钮指令
     */
    public void sendPositionTwo() {
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x2000));
    }

    /**
     * 发送Zerog按钮指令
     */
    public void sendZerog() {
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x1000));
    }

    public void flat() {
        // 0x80000000 is the top bit of a 32-bit int, so as a Java int literal it is negative
        // (-2147483648); it is passed to buildInstruct as is.
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x80000000));
    }

    /**
     * 发送上升指令
     */
    public void tiltUp() {
        // Movement commands go through circularlySend instead of singleSend; stopSend has its own
        // method below.
        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x10));
    }

    /**
     * 发送下降指令
     */
    public void tiltDown() {
        xLinkBedManager.circularlySend(xLinkBedManager.buildInstruct(0x20));
    }

    public void headUp() {
        // Head and foot use the low bits: 0x01 and 0x02 for head up and down, and 0x04 and 0x08
        // for foot up and down.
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


    /**
     * 发送归零指令
     */
    public void sendZero() {
        xLinkBedManager.zeroSend();
    }

    /**
     * 发送停止指令
     */
    public void stopSend() {
        xLinkBedManager.stopSend();
    }

}
