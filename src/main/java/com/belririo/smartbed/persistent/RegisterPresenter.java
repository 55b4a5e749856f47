/*
 * Validates registration input from an IRegisterView and sends the email and password to the
 * register endpoint through XLinkRestClient, using the context set by RegisterPresenter_.
 * checkPassword and register are separate calls, and register checks only the email, so the
 * password rules apply only when checkPassword is called.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.activity.iview.IRegisterView;
import com.belririo.smartbed.utils.XLinkRestClient;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter {
    Context context;
    private IRegisterView iRegisterView;
    private String reg = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    //设置接口
    public void setIRegisterView(IRegisterView iRegisterView) {
        this.iRegisterView = iRegisterView;
    }

    /**
     * 判断密码是否符合标准
     */
    public boolean checkPassword() {
        String password = iRegisterView.getPassword();
        String repassword = iRegisterView.getRepassword();
        // Length is checked first, so a short password reports only the length error even when the
        // two entries also differ. Five characters fail and six pass.
        if (password.length() < 6) {
            iRegisterView.passwordLengthError();
            return false;
        } else {
            if (!password.equals(repassword)) {
                iRegisterView.passwordUnequalError();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 注册
     */
    public void register() {
        try {
            String loginName = iRegisterView.getLoginName();
            String password = iRegisterView.getPassword();
            if (StringUtils.isEmpty(loginName)) {
                iRegisterView.showToast("Email address can't be empty");
                return;
            }
            // An empty name gets its own message before the pattern is checked.
            if (!loginName.matches(reg)) {
                iRegisterView.showToast("Email address incorrect");
                return;
            }
            JSONObject params = new JSONObject();
            params.put("email", loginName);
            params.put("password", password);
            XLinkRestClient.register(context, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
