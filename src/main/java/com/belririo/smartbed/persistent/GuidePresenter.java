/*
 * Decides at startup whether to open the login or the home screen. It first asks for Wi-Fi to be
 * turned on and, on Android 6.0 (API 23) and later, requests a set of runtime permissions. init
 * must run before requestPermission so that permissionsUtils and iGuideView exist, and sp is
 * supplied by GuidePresenter_. Whether the permissions are granted or refused, the flow ends in
 * autoLogin, so the result changes only when the next screen opens, not which one.
 */
package com.belririo.smartbed.persistent;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.belririo.smartbed.activity.iview.IGuideView;
import com.belririo.smartbed.utils.CommonUtils;
import com.belririo.smartbed.utils.PermissionsUtils;
import com.belririo.smartbed.utils.SPUtils_;

import org.apache.commons.lang3.StringUtils;

public class GuidePresenter {
    SPUtils_ sp;
    /**
     * Request code passed to PermissionsUtils; disposeRequestPermissionsResult later receives the
     * code that comes back with the activity's result.
     */
    private static final int requestCode = 1000;
    private boolean isLogin = false;

    private PermissionsUtils permissionsUtils;
    private IGuideView iGuideView;

    public void init(IGuideView iGuideView) {
        this.iGuideView = iGuideView;
        permissionsUtils = new PermissionsUtils();
    }

    /**
     * 进行自动登录
     */
    public void autoLogin() {
        // A saved login name is the only thing checked here; stored passwords or tokens play no
        // part in the choice.
        if (StringUtils.isEmpty(sp.loginName().get())) {// 是否有登录记录
            iGuideView.forwardLogin();
        } else {
            iGuideView.forwardHome();
        }
    }

    /**
     * 需要申请的权限
     */
    private String[] permissions = {Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    public void requestPermission(Activity activity) {
        if (!CommonUtils.isWifi(activity)) {
            // The code does not wait for Wi-Fi to come on; the permission step below runs right
            // away.
            CommonUtils.openwifi(activity);
        }



        // Below API 23 there is no runtime request, so the flow goes straight to autoLogin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsUtils.requestPermissions(activity, permissions, requestCode, new PermissionsUtils.OnRequestPermissions() {
                @Override
                public void onReject(String[] permission) {
                    autoLogin();
                }

                @Override
                public void onSuccess() {
                    autoLogin();
                }
            });

        } else {
            autoLogin();
        }
    }

    /**
     * Passes the activity's permission result on to PermissionsUtils; as in requestPermission,
     * both outcomes lead to autoLogin.
     */
    public void disposeRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionsUtils.requestPermissionsResult(requestCode, permissions, grantResults, new PermissionsUtils.OnRequestPermissions() {
            @Override
            public void onReject(String[] permission) {
                autoLogin();
            }

            @Override
            public void onSuccess() {
                autoLogin();
            }
        });
    }

}
