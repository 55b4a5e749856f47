package com.belririo.smartbed.activity.iview;

/**
 * Password reset screen; it supplies only the entered user name.
 */
public interface  IForgetPassword{
    /**
     * 获取用户名
     * @return UserName
     */
    String getUsername();
}
