package com.belririo.smartbed.activity.iview;

/**
 * Wi-Fi setup screen: it supplies the SSID and password, then forwards the ssid and mac on to the
 * bed search.
 */
public interface IConnectedBedView {
    /**
     * 获取手机连接Wi-Fi
     */
    String getWiFi();

    /**
     * 获取Wi-Fi密码
     */
    String getWifiPassword();

    /**
     * 展示Wi-Fi列表
     * @param wifiLists Wi-Fi
     */
    void setWiFiList(String [] wifiLists);

    /**
     * 跳转到搜索床垫页面
     */
    void forwardSearchBeds(String ssid, String password);

    /**
     * 前台提示信息
     * @param s 信息字符串
     */
    void hintMessage(String s);

}
