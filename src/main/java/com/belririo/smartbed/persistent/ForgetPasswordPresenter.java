/*
 * Reads the username from an IForgetPassword view and sends it, with the stored context, to
 * XLinkRestClient.forgetPassword. setiForgetPassword must be called before either method, and
 * context is filled in by ForgetPasswordPresenter_.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.activity.iview.IForgetPassword;
import com.belririo.smartbed.utils.XLinkRestClient;

import org.apache.commons.lang3.StringUtils;

/**
 * 忘记密码
 */
public class ForgetPasswordPresenter {
    Context context;
    IForgetPassword iForgetPassword;

    //设置接口
    public void setiForgetPassword(IForgetPassword iForgetPassword) {
        this.iForgetPassword = iForgetPassword;
    }


    /**
     * 用户名输入框是否为空
     */
    public boolean isUsernameEmpty(){
        // StringUtils.isEmpty treats both null and "" as empty, but a name made only of spaces is
        // not empty.
        if (StringUtils.isEmpty(iForgetPassword.getUsername())){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 请求找回密码
     */
    public void requestForgetPassword(){
        String username = iForgetPassword.getUsername();
        // The username is sent as read, with no empty check of its own.
        XLinkRestClient.forgetPassword(context,username);
    }

}
