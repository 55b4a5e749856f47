/*
 * Binds the registration form to its logic: read and write the login name, password and repeated
 * password, show a toast, and report a password of the wrong length or one that does not match its
 * repeat.
 */
package com.belririo.smartbed.activity.iview;

public interface IRegisterView {
    /**
     * 读取用户名
     */
    String getLoginName();

    /**
     * 设置用户名
     */
    void setLoginName(String loginName);

    /**
     * 获取用户注册密码
     * @return password
     *
     */
    String getPassword();

    /**
     * 设置注册密码
     */
    void setPassword(String password);

    /**
     * 读取重复输入密码
     * @return password
     */
    String getRepassword();

    /**
     * 设置重复输入密码
     */
    void setRepassword(String repassword);

    /**
     * 显示提示信息
     */
    void showToast(String msg);

    /**
     * 密码长度错误
     */
    void passwordLengthError();

    /**
     * 两次输入的密码不一致
     */
    void passwordUnequalError();
}
