package com.belririo.smartbed.activity.iview;

import io.xlink.wifi.sdk.XDevice;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定床垫
 */
public interface IAllBedView {
    /**
     * 刷新界面
     */
    void refreshView(JSONArray jsonArray);

    /**
     * 跳转到连接页面
     */
    void forwardConnectedBedActivity();

    /**
     * 前台提示信息
     * @param mes 提示消息
     */
    void hintMessage(String mes);

    /**
     * 展示绑定对话框
     */
    void showBindDialog(JSONObject json);

    /**
     * 展示修改对话框
     */
    void showChangeDialog(XDevice xDevice);
}
