/*
 * The view side of bed searching: refresh the list of found XDevice objects, offer binding for one
 * device, show or hide a message dialog, show a toast, and move to the main screen.
 */
package com.belririo.smartbed.activity.iview;

import io.xlink.wifi.sdk.XDevice;

import java.util.List;

public interface ISearchBedsView {
    /**
     * 跳转到主页面
     */
    void forwardMainActivity();

    /**
     *告诉界面显示什么信息
     */
    void showToast(String msg);

    /**
     * 展示绑定对话框
     */
    void showBindDialog(XDevice xDevice);

    void refreshSearchBedAdapter(List<XDevice> xDeviceList);


    void showDialog(String msg, boolean isSSID);
    void dismissDialog();
}
