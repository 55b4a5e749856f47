/*
 * Drives the main screen. It picks a remote layout from the saved style, refreshes login tokens,
 * shows the bound device's MAC address, sends bed commands through XLinkBedManager, reflects the
 * light state from device messages and records the SSIDs of Wi-Fi networks it sees. context, sp
 * and xLinkBedManager come from MainPersistent_. init must run before the other view-calling
 * methods so that iMainView is set. refresh and disposeRefresh work as a pair: the first sends the
 * saved credentials and the second saves the tokens from the reply.
 */
package com.belririo.smartbed.persistent;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.belririo.smartbed.activity.iview.IMainView;
import com.belririo.smartbed.utils.CommonUtils;
import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager;
import com.belririo.smartbed.utils.XLinkRestClient;

import io.xlink.wifi.sdk.XDevice;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPersistent {
    private static final String TAG = MainPersistent.class.getSimpleName();
    Context context;
    SPUtils_ sp;
    IMainView iMainView;
    XLinkBedManager xLinkBedManager;

    public void init(IMainView iMainView) {
        this.iMainView = iMainView;
        iMainView.requestSSID();
        String remoteStyle = sp.remoteStyle().get();
        // Styles map as follows: L gives remote 3 with the light button hidden, M gives remote 1
        // and H gives remote 2, both with the button shown. Any other stored value leaves the view
        // unchanged.
        if (("L").equals(remoteStyle)) {
            iMainView.isLightBtnShow(false);
            iMainView.showRemote(3);
        } else if (("M").equals(remoteStyle)) {
            iMainView.isLightBtnShow(true);
            iMainView.showRemote(1);
        } else if (("H").equals(remoteStyle)) {
            iMainView.isLightBtnShow(true);
            iMainView.showRemote(2);
        }
    }

    public void refresh() {
        try {
            JSONObject params = new JSONObject();
            params.put("email", sp.loginName().get());
            params.put("password", sp.password().get());
            params.put("corp_id", "YOUR_CORP_ID");
            // Unlike login, resource is sent here as the string "1".
            params.put("resource", "1");
            XLinkRestClient.refresh(context, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void disposeRefresh(String msg) {
        try {
            JSONObject jsResult = new JSONObject(msg);
            // Only the four token fields are overwritten; loginName and password keep their stored
            // values. A missing key throws a JSONException before apply, so nothing is saved.
            sp.edit()
                    .userID().put(jsResult.getInt("user_id"))
                    .authorize().put(jsResult.getString("authorize"))
                    .accessToken().put(jsResult.getString("access_token"))
                    .refreshToken().put(jsResult.getString("refresh_token"))
                    .apply();
            XLinkRestClient.setAccessToken(jsResult.getString("access_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showDeviceID() {
        // The saved device is an XDevice serialised by Gson; nothing is shown when none is stored.
        if (!StringUtils.isEmpty(sp.xDevice().get())) {
            XDevice device = new Gson().fromJson(sp.xDevice().get(), XDevice.class);
            iMainView.setDeviceID(device.getMacAddress());
        }
    }

    public void logout() {
        // Logging out only clears preferences through sp; no request is sent here.
        sp.clear();
    }


    /**
     * 发送灯光指令
     */
    public void sendLight() {
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x20000));
    }

    public void sendHeadMassageUp() {
        xLinkBedManager.singleSend(xLinkBedManager.buildInstruct(0x800));
    }

    /**
     * 发送归零指令
     */
    public void sendZero() {
        xLinkBedManager.zeroSend();
    }

    public void disposeDeviceMessage(byte[] bytes) {
        if (bytes == null) return;
        // Only 31- and 28-byte messages are read; other lengths are ignored. When byte 11 is 15,
        // the light flag is taken from byte 24, otherwise from byte 23, and a value of 64 there
        // means on. For example, a 28-byte message with bytes[11]=3 and bytes[23]=64 calls
        // setLightOn.
        if (bytes.length == 31 || bytes.length == 28) {
            if (bytes[11] == 15) {
                if (bytes[24] == 64) { //灯按键
                    iMainView.setLightOn();
                } else {
                    iMainView.setLightOff();
                }
            } else {
                if (bytes[23] == 64) { //灯按键
                    iMainView.setLightOn();
                } else {
                    iMainView.setLightOff();
                }
            }
        }
    }

    public void disposeWifiSSID() {
        // The cast requires the stored context to be an Activity.
        String ssid = CommonUtils.getWIFISSID((Activity) context);
        try {
            // The "unknown ssid" test applies only to names longer than 10 characters. A match
            // shows a toast and returns without saving anything.
            if (ssid != null && ssid.length() > 10) {
                if (ssid.contains("unknown ssid")) {
                    iMainView.showToast("Please connect WiFi and open your current location");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ssids holds a JSON array of names, and a name is appended only if it is not already
        // there, so each is stored once. For example, a stored ["Home"] with a current "Office"
        // becomes ["Home","Office"], while a current "Home" leaves it as is.
        if (!StringUtils.isEmpty(ssid)) {
            String wifi = sp.ssids().get();
            if (!StringUtils.isEmpty(wifi)) {
                boolean isHaveSSID = false;
                JsonArray jsonArray = new Gson().fromJson(wifi, JsonArray.class);
                for (int i = 0; i < jsonArray.size(); i++) {
                    if (ssid.equals(jsonArray.get(i).getAsString())) {
                        isHaveSSID = true;
                        break;
                    }
                }
                if (!isHaveSSID) {
                    jsonArray.add(ssid);
                    sp.ssids().put(jsonArray.toString());
                }
            } else {
                // When no list is saved yet, a one-element array is started.
                JsonArray jsonArray = new JsonArray();
                jsonArray.add(ssid);
                sp.ssids().put(new Gson().toJson(jsonArray));
            }
        }
    }

}
