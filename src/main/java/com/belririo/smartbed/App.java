/*
 * Application subclass that starts the Xlink network SDK at launch, logs in with the user ID and
 * authorization stored in preferences, and registers itself as the SDK's listener. The SDK then
 * calls back into it. Connection and login results are logged. A local disconnect with reason -2
 * restarts the SDK. A cloud disconnect with reason -3 logs in again. Pass-through data from a
 * device is rebroadcast inside the app.
 */
package com.belririo.smartbed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager;
import com.belririo.smartbed.utils.XlinkUtils;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.androidannotations.annotations.sharedpreferences.Pref;

public class App extends Application implements XlinkNetListener {
    private static final String TAG=App.class.getSimpleName();
    private static App app;

    @Pref
    SPUtils_ sp;

    XLinkBedManager xLinkBedManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK work so getApp() returns this instance from here on; before onCreate
        // runs, getApp() returns null.
        app = this;
        //实例化网络sdk
        XlinkAgent.init(this);
        //add listener
        XlinkAgent.getInstance().addXlinkListener(this);
        // The listener is added before start() and login() so the asynchronous onStart and onLogin
        // results reach this class.
        XlinkAgent.getInstance().start();
        XlinkAgent.getInstance().login(sp.userID().get(), sp.authorize().get());
        // A device saved earlier as Gson JSON is reconnected only when its stored string is
        // non-empty.
        if (!StringUtils.isEmpty(sp.xDevice().get())) {
            xLinkBedManager.connectDevice(new Gson().fromJson(sp.xDevice().get(), XDevice.class));
        }

    }

    public static App getApp() {
        return app;
    }

    /**
     * xlink回调监听，网络状态事件
     * @param errorId
     */
    @Override
    public void onStart(int errorId) {//网络sdk异步初始化结果
        Log.d(TAG, "+++++XlinkNetListener onStart+++++");
        //检查当前网络是否可用
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean networkAvailable = false;
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                networkAvailable = true;
            }
        }
        // errorId 0 logs success whatever the connectivity. Otherwise -2, or no active available
        // network, picks the unavailable message; for example, errorId 5 with Wi-Fi off goes
        // there. Any other code with a network picks the server-failure message.
        if (errorId == 0) {
            Log.d(TAG, "+++++网络可用+++++");
        } else if (errorId == -2 || !networkAvailable) {
            Log.d(TAG,"+++++网络不可用，请检查网络连接+++++");
        } else {
            Log.d(TAG, "+++++连接到服务器失败，请检查网络连接+++++");
        }
    }

    @Override
    public void onLogin(int errorId) {//用户登录事件
        if (errorId == 0) {
            Log.d(TAG, "+++++云端网络已可用+++++");
        } else if (errorId == -2) {
        } else {
            XlinkUtils.isConnected();
        }
    }

    @Override
    public void onLocalDisconnect(int reason) {// while wifi device disconnect , reconnect

        if (reason == -2) {
            XlinkAgent.getInstance().start();
        }
    }

    @Override
    public void onDisconnect(int reason) {//云网络连接断开事件
        if (reason == -3) {
            int userID = sp.userID().get();
            String authorize = sp.authorize().get();
            // Re-login is skipped when the stored user ID is 0 or the authorization string is
            // empty.
            if (userID != 0 && !StringUtils.isEmpty(authorize)) {
                XlinkAgent.getInstance().login(userID, authorize);
            }
        }
    }

    @Override
    public void onDeviceStateChanged(XDevice xDevice, int i) {//设备连接状态改变事件

    }

    @Override
    public void onEventNotify(EventNotify eventNotify) {//事件通知

    }

    @Override
    public void onDataPointUpdate(XDevice xDevice, List<DataPoint> list, int i) {//数据点更新

    }

    @Override
    public void onRecvPipeData(short packetId, XDevice xDevice, byte[] bytes) {//接收到设备透传数据
        messageForwarding(bytes);
    }

    @Override
    public void onRecvPipeSyncData(short packetId, XDevice xDevice, byte[] bytes) {//接收到设备同步透传数据
        messageForwarding(bytes);
    }

    private void messageForwarding(byte[] bytes){
        Intent intent = new Intent("com.song.devicemessage");
        // Setting the package limits delivery to receivers in this app; packet ID and device are
        // dropped, so only the raw bytes travel as the "message" extra.
        intent.setPackage(getPackageName());
        intent.putExtra("message", bytes);
        sendBroadcast(intent);
    }
}
