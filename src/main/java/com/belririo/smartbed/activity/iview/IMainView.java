/*
 * Main screen callbacks: light on or off state and button visibility, device ID display, toasts,
 * showing a remote by type, and requesting the SSID.
 */
package com.belririo.smartbed.activity.iview;

public interface IMainView {

    /**
     * 开灯
     */
    void setLightOn();

    /**
     * 关闭灯
     */
    void setLightOff();

    /**
     * 显示开关灯按钮
     * @param isLightBtnShow 是否显示
     */
    void  isLightBtnShow(boolean isLightBtnShow);

    void setDeviceID(String deviceID);

    void showToast(String msg);

    /**
     * 显示遥控器
     */
    void showRemote(int type);

    /**
     * 请求SSID
     */
    void requestSSID();


}
