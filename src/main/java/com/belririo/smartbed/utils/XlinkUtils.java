/*
 * Static helpers that work through App.getApp() instead of a passed Context: a network-connected
 * check, a short toast, and hex encoding handed to CommonUtils.
 */
package com.belririo.smartbed.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.belririo.smartbed.App;

public class XlinkUtils {

    /**
     * 网络是否已连接
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as not
        // connected.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void shortTips(String tips) {
        Toast.makeText(App.getApp(), tips, Toast.LENGTH_SHORT).show();
    }

    public static String getHexBinString(byte[] bytes) {
        return CommonUtils.bytesToHexString(bytes);
    }
}
