/*
 * Sends the user's email and password to the login endpoint. When the reply arrives through
 * disposeLogin, the returned tokens and the credentials are saved in preferences and the home
 * screen opens. login must run before disposeLogin on the same instance, because disposeLogin
 * saves the loginName and password fields that login captured. context and sp are filled by
 * LoginPersistent_, and isExit is a flag kept here for callers.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;
import android.util.Log;

import com.belririo.smartbed.activity.iview.ILoginView;
import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkRestClient;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPersistent {
    private static final String TAG = LoginPersistent.class.getSimpleName();
    Context context;
    SPUtils_ sp;

    private boolean isExit = false;
    private ILoginView iLoginView;

    private String loginName;
    private String password;

    /**
     * 接口设置
     *
     * @param iLoginView
     */
    public void setILoginView(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    public void login() {
        loginName = iLoginView.getLoginName();
        password = iLoginView.getPassword();
        // If either field is null or "", a hint is shown and no request is sent.
        if (StringUtils.isEmpty(loginName) || StringUtils.isEmpty(password)) {
            iLoginView.showHint("Input is wrong!");
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("corp_id", "YOUR_CORP_ID");
                params.put("email", loginName);
                params.put("password", password);
                // resource is sent as the number 2.
                params.put("resource", 2);
                // The loading dialog appears just before the request goes out.
                iLoginView.showLoadingDialog();
                XLinkRestClient.login(context, params);
                Log.d(TAG,loginName+"+++++");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void disposeLogin(int code, String msg) {
        try {
            // A code of 0 means success. Any other code shows a hint and leaves preferences
            // untouched. If msg lacks user_id, authorize, access_token or refresh_token, the
            // resulting JSONException is caught below before apply runs, so nothing is saved and
            // the view is not forwarded.
            if (code == 0) {
                Log.d("aaa","++++++"+sp.loginName().get());
                JSONObject jsResult = new JSONObject(msg);
                sp.edit()
                        .userID().put(jsResult.getInt("user_id"))
                        .authorize().put(jsResult.getString("authorize"))
                        .accessToken().put(jsResult.getString("access_token"))
                        .refreshToken().put(jsResult.getString("refresh_token"))
                        .loginName().put(loginName)
                        .password().put(password)
                        .apply();
                // The same access token is also handed to XLinkRestClient, besides being saved.
                XLinkRestClient.setAccessToken(jsResult.getString("access_token"));
                iLoginView.forwardHome();
            } else {
                iLoginView.showHint("login failure");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void setExit(boolean exit) {
        isExit = exit;
    }

    public boolean isExit() {
        return isExit;
    }
}
