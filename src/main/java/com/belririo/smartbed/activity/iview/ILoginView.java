package com.belririo.smartbed.activity.iview;

/**
 * Login screen: it supplies the credentials, shows or dismisses the loading dialog, and then goes
 * home, shows a hint or exits.
 */
public interface ILoginView {
    /**
     *界面显示提示信息
     * @param hint 提示信息
     */
    void showHint(String hint);

    /**
     * 退出应用程序
     */
    void exit();

    /**
     * 获取登录用户名
     * @return用户名
     */
    String getLoginName();

    /**
     * 获取登录用户密码
     * @return密码
     */
    String getPassword();

    /**
     * 显示加载对话框
     */
    void showLoadingDialog();

    /**
     * 关闭对话框
     */
    void dismissDialog();

    /**
     * 跳转到主页
     */
    void forwardHome();
}
