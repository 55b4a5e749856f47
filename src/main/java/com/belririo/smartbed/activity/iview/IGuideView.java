/*
 * Lets the guide screen be sent to either the home screen or the login screen.
 */
package com.belririo.smartbed.activity.iview;

public interface  IGuideView{
    /**
     * 跳转到主页
     */
    void forwardHome();
    /**
     * 跳转到登录界面
     */
    void forwardLogin();
}
