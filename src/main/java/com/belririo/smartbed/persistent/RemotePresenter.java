package com.belririo.smartbed.persistent;

import com.belririo.smartbed.utils.X;

/**
 * 控制
 */
public class RemotePresenter {
    X x;

    /**
     * 发送head按钮指令
     */
    public void sendHeadMassage() {
        x.singleSend(x.buildInstruct(0x800));

    }

    /**
     * 发送foot按钮指令
     */
    public void sendFootMassage() {
        x.singleSend(x.buildInstruct(0x400));

    }

    /**
     * 发送level按钮指令
     */
    public void sendLevelMassage() {
        x.singleSend(x.buildInstruct(0x100));

    }

    /**
     * 发送AntiSnore按钮指令
     */
    public void sendAntiSnore() {
        x.singleSend(x.buildInstruct(0x8000));

    }

    /**
     * 发送Position 1按钮指令
     */
    public void sendPositionOne() {
        x.singleSend(x.buildInstruct(0x4000));
    }

    /**
     * 发送Position 2按钮指令
     */
    public void sendPositionTwo() {
        x.singleSend(x.buildInstruct(0x2000));
    }

    /**
     * 发送Zerog按钮指令
     */
    public void sendZerog() {
        x.singleSend(x.buildInstruct(0x1000));
    }

    public void flat() {
        x.singleSend(x.buildInstruct(0x80000000));
    }

    /**
     * 发送上升指令
     */
    public void tiltUp() {
        x.circularlySend(x.buildInstruct(0x10));
    }

    /**
     * 发送下降指令
     */
    public void tiltDown() {
        x.circularlySend(x.buildInstruct(0x20));
    }

    public void headUp() {
        x.circularlySend(x.buildInstruct(0x01));
    }

    public void headDown() {
        x.circularlySend(x.buildInstruct(0x02));
    }

    public void footUp() {
        x.circularlySend(x.buildInstruct(0x04));
    }

    public void footDown() {
        x.circularlySend(x.buildInstruct(0x08));
    }


    /**
     * 发送归零指令
     */
    public void sendZero() {
        x.zeroSend();
    }

    /**
     * 发送停止指令
     */
    public void stopSend() {
        x.stopSend();
    }

}
