/*
 * Prepares the Wi-Fi setup step: it fills the SSID dropdown from saved history or the current
 * network and asks for storage and location permissions before the view starts a bed search with
 * the entered SSID and password. init sets the view and creates permissionsUtils but does not
 * build the list; setWifiList must be called separately. searchBeds passes the entries to
 * forwardSearchBeds as they are, without checking the placeholder or the network state. sp and
 * context come from ConnectedBedPresenter_, and setWifiList casts context to Activity.
 */
package com.belririo.smartbed.persistent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.belririo.smartbed.activity.iview.IConnectedBedView;
import com.belririo.smartbed.utils.CommonUtils;
import com.belririo.smartbed.utils.PermissionsUtils;
import com.belririo.smartbed.utils.SPUtils_;

public class ConnectedBedPresenter {

    SPUtils_ sp;
    Context context;

    private IConnectedBedView iConnectedBedView;
    // permission requestCode
    private static final int requestCode = 1000;

    private PermissionsUtils permissionsUtils;

    // permissions
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Last list given to the view, with the placeholder at index 0; it keeps its old value when a
     * call builds no new list.
     */
    private String[] ssids;

    /**
     * Must run before searchBeds or disposeRequestPermissionsResult, since both use
     * permissionsUtils.
     */
    public void init(IConnectedBedView view) {
        iConnectedBedView = view;
        permissionsUtils = new PermissionsUtils();
    }

    public boolean checkWifi() {
        if (CommonUtils.isWifi(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On API 23+ all four permissions are requested through the given activity, and the search is
     * forwarded only on success. Below 23 it forwards at once, because runtime permissions do not
     * apply there.
     */
    public void searchBeds(Activity activity) {
        // 获取用户填写的wifi密码
        String password = iConnectedBedView.getWifiPassword();
        // 获取用户选择的WiFi Name
        String ssid = iConnectedBedView.getWiFi();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            permissionsUtils.requestPermissions(activity, permissions, requestCode,
                new PermissionsUtils.OnRequestPermissions() {
                    @Override
                    public void onSuccess() {
                        iConnectedBedView.forwardSearchBeds(ssid, password);
                    }

                    @Override
                    public void onReject(String[] permissions) {

                        showRejectHint(permissions);
                    }
                });
        }else {
            iConnectedBedView.forwardSearchBeds(ssid, password);
        }

    }

    /**
     * Reads the SSID and password when the result arrives, not when the request was made.
     */
    public void disposeRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String password = iConnectedBedView.getWifiPassword();
        // 获取用户选择的WiFi Name
        String ssid = iConnectedBedView.getWiFi();
        permissionsUtils.requestPermissionsResult(requestCode, permissions, grantResults, new PermissionsUtils.OnRequestPermissions() {
            @Override
            public void onSuccess() {
                iConnectedBedView.forwardSearchBeds(ssid, password);
            }

            @Override
            public void onReject(String[] permissions) {
                showRejectHint(permissions);
            }
        });
    }

    /**
     * Storage permissions map to types 0 and 1 and location to 2 and 3; anything else stays -1 and
     * shows nothing. One hint per entry, so rejecting both storage permissions shows the storage
     * hint twice.
     */
    public void showRejectHint(String[] permissions) {

        for (String permission : permissions) {
            int permissionType = -1;
            switch (permission) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    permissionType = 0;
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    permissionType = 1;
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    permissionType = 2;
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    permissionType = 3;
                    break;
            }
            if (permissionType == 0 || permissionType == 1) {
                iConnectedBedView.hintMessage("You need to manually allow the application to read and write external storage permissions");
            } else if (permissionType == 2 || permissionType == 3) {
                iConnectedBedView.hintMessage("You need to manually allow the application to get the location permissions");
            }
        }
    }

    /**
     * History ["Home"] gives [placeholder, "Home"]. A null or empty history uses the current SSID:
     * an "unknown ssid" value longer than 10 characters leaves only the placeholder, and a real
     * name is added and saved as a one-element JSON array for later calls.
     */
    public void setWifiList() {
        // 获取用户曾经输入的所有Wifi
        String history = sp.ssids().get();
        // 组装WiFi名称
        JsonArray jsonArray = new Gson().fromJson(history, JsonArray.class);
        if (jsonArray != null) {
            if (jsonArray.size() != 0) {
                ssids = new String[jsonArray.size() + 1];
                ssids[0] = "----- Select WiFi -----";
                for (int i = 0; i < jsonArray.size(); i++) {
                    ssids[i + 1] = jsonArray.get(i).getAsString();
                }
            } else {
                // 如果你从未输入过WiFi的名字，那么获取你现在连接的WiFi的名字
                String wifiSsid = CommonUtils.getWIFISSID((Activity) context);
                // 获取的名字是unknown ssid时，只保留提示项，需要手动输入ssid
                if (wifiSsid != null && wifiSsid.length() > 10 && wifiSsid.contains("unknown ssid")) {
                    ssids = new String[1];
                    ssids[0] = "----- Select WiFi -----";
                } else {
                    // With a null SSID, ssids keeps its previous value, which is null if no list
                    // was built before.
                    if (wifiSsid != null) {
                        ssids = new String[2];
                        ssids[0] = "----- Select WiFi -----";
                        ssids[1] = wifiSsid;
                        JsonArray ja = new JsonArray();
                        ja.add(wifiSsid);
                        sp.ssids().put(ja.toString());
                    }
                }
            }
        } else {
            // 如果你从未输入过WiFi的名字，那么获取你现在连接的WiFi的名字
            String wifiSsid = CommonUtils.getWIFISSID((Activity) context);
            // 获取的名字是unknown ssid时，只保留提示项，需要手动输入ssid
            if (wifiSsid != null && wifiSsid.length() > 10 && wifiSsid.contains("unknown ssid")) {
                ssids = new String[1];
                ssids[0] = "----- Select WiFi -----";
            } else {
                // A null SSID builds no list, so the view gets the previous ssids or null.
                if (wifiSsid != null) {
                    ssids = new String[2];
                    ssids[0] = "----- Select WiFi -----";
                    ssids[1] = wifiSsid;
                    JsonArray ja = new JsonArray();
                    ja.add(wifiSsid);
                    sp.ssids().put(ja.toString());
                }
            }
        }

        iConnectedBedView.setWiFiList(ssids);
    }

}
