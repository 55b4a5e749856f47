/*
 * Runs the bed pairing screen. It keeps a timer that broadcasts a device search intent and
 * collects devices found by the xlink LAN scan, skipping any whose MAC address is already listed.
 * The auto-config chain turns Wi-Fi on, joins each bed hotspot found in the scan results, rejoins
 * the home network and restarts the search broadcast. When disposeConnectSpecifiedWiFi sees the
 * CONNECTED state, it passes the stored home credentials to XLinkRestClient.configWifi.
 * startConfigWifi must set ssid and wifiPassword before startSimpleConfig or the auto-config steps
 * read them. isShowDialog tracks the searching dialog so that repeated show or dismiss calls act
 * only once.
 */
package com.belririo.smartbed.persistent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.belririo.smartbed.activity.iview.ISearchBedsView;
import com.belririo.smartbed.utils.AlertDialogUtils;
import com.belririo.smartbed.utils.CommonUtils;
import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager;
import com.belririo.smartbed.utils.XLinkRestClient;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter for the bed search screen. It sends the Wi-Fi credentials to a bed, scans the local
 * network for devices and passes the results to the view. The context, xLinkBedManager and sp
 * fields are filled in by SearchBedsPresenter_.
 */
public class SearchBedsPresenter {

    private static final String TAG = SearchBedsPresenter.class.getSimpleName();

    private ISearchBedsView iSearchBedsView;
    /**
     * Created lazily only by getDevices. getSearchDevice, isDeviceExist and cleanList read the
     * field directly, so getDevices must run first or they throw inside their try blocks.
     */
    private List<XDevice> devices;
    /**
     * Name of the home network, matched against scan results in autoWifiConfigStepThree.
     */
    private String ssid; // wifi信息
    /**
     * Repeating search-broadcast timer, replaced by startConfigWifi and autoWifiConfigStepThree
     * and cancelled by stopConfigWifi.
     */
    private Timer timer;
    XLinkBedManager xLinkBedManager;
    SPUtils_ sp;
    Context context;
    /**
     * Set once startSimpleConfig has taken the configureAction branch. stopConfigWifi clears it.
     */
    private boolean isStartSimpleConfig = false;
    private String wifiPassword;
    private XDevice xDevice;

    public void setISearchBedsView(ISearchBedsView iSearchBedsView) {
        this.iSearchBedsView = iSearchBedsView;
    }

    public List<XDevice> getDevices() {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        return devices;
    }

    /**
     * Becomes true 10 s after the first scan hit. Until then found devices are collected, but the
     * view's list is not refreshed.
     */
    private boolean searchFlag = false;
    /**
     * Makes startTimer schedule its delay only once. Nothing in this class resets it.
     */
    private boolean delayFlag = false;

    // 想设备发送配网请求
    public void startConfigWifi(String ssid, String wifiPassword) {
        // The credentials are kept for the auto-config steps, disposeConnectSpecifiedWiFi and
        // cleanList, which reuses them when it restarts the search.
        this.ssid = ssid;
        this.wifiPassword = wifiPassword;
        try {
            // Any earlier timer is cancelled first, so only one search task broadcasts at a time.
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timer = new Timer();
            // The first broadcast goes out after 100 ms, then one every 2000 ms until the timer is
            // cancelled.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (timer != null)
                        context.sendBroadcast(new Intent("com.song.searchdevice"));
                }
            }, 100, 2000);
            showDialogNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送配网请求
    public void startSimpleConfig() {
        // The first call on a usable home network runs configureAction. Later calls, or calls
        // while checkNetWork fails, call configWifi directly while 5 >= fastConfig before the
        // increment, so old values 0 through 5 allow six calls until stopConfigWifi resets the
        // count.
        if (checkNetWork() && !isStartSimpleConfig) {
            configureAction();
            isStartSimpleConfig = true;
        } else if (5 >= fastConfig++) {
            XLinkRestClient.configWifi(context, ssid, wifiPassword);
        }
    }

    /**
     * Returns false when WifiManager, the connection info or the current SSID is null, when the
     * phone is on a bed's hotspot, or when the lookup throws. The lookup also throws if context is
     * not an Activity.
     */
    public boolean checkNetWork() {
        WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifimanager == null) {
            return false;
        } else if (wifimanager.getConnectionInfo() == null) {
            return false;
        } else {

            try {
                String currentSsid = CommonUtils.getWIFISSID((Activity) context);
                // "BelririoAp" is ten characters long, so the length test always holds when the
                // prefix matches.
                if (currentSsid != null && currentSsid.length() >= 8 && currentSsid.startsWith("BelririoAp"))
                    return false;
                else if (currentSsid != null) {
                    // An SSID starting with "KS" counts as a bed hotspot only at eight or more
                    // characters; for example "KS123" gives true and "KS123456" gives false.
                    if ((currentSsid.length() >= 8 && !currentSsid.startsWith("KS") || currentSsid.length() < 8))
                        return true;
                    else
                        return false;
                } else
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * 停止给设备发送配网请求
     */
    public void stopConfigWifi() {
        // A cancelled Timer takes no new tasks, which is why the starters always create a new
        // Timer instead of reusing this one.
        if (timer != null) {
            timer.cancel();
        }
        isStartSimpleConfig = false;
        // Resetting the count gives startSimpleConfig its six direct configWifi calls again.
        fastConfig = 0;
        XLinkRestClient.stopConfigs();
    }

    /**
     * 订阅设备
     */
    public void subscribeDevice(XDevice xDevice) {
        // Remembers the device and asks xLinkBedManager to subscribe it.
        this.xDevice = xDevice;
        xLinkBedManager.subscribe(xDevice);
    }

    // 搜索绑定设备
    public void getSearchDevice() {
        // On each hit the 10 s refresh delay starts, the device is added unless its MAC is listed,
        // the view refreshes once searchFlag is set, and the searching dialog closes once the list
        // is non-empty.
        int res = XlinkAgent.getInstance().scanDeviceByProductId("YOUR_PRODUCT_ID", new ScanDeviceListener() {
            @Override
            public void onGotDeviceByScan(XDevice device) {
                try {
                    startTimer();
                    Log.d(TAG, "+++++收索到设备：" + new Gson().toJson(device));
                    if (!isDeviceExist(device)) {
                        devices.add(device);
                    }
                    if (searchFlag) {
                        iSearchBedsView.refreshSearchBedAdapter(devices);
                    }

                    if (devices.size() > 0) {
                        AlertDialogUtils.dismissSearch();
                        isShowDialog = false;
                    } else {
                        showDialogNow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The result code is only logged. -10 is logged as no network; for -4, logged as the LAN
        // service not being started, the agent is started when the phone is on Wi-Fi; any other
        // negative code is logged as a scan failure.
        switch (res) {
            case -10:
                Log.d(TAG, "+++++手机无网络/wifi环境+++++");
                break;
            case -4:
                Log.d(TAG, "+++++未开启局域网服务+++++");
                if (CommonUtils.isWifi(context)) {
                    XlinkAgent.getInstance().start();
                }
                break;
            default:
                if (res < 0)
                    Log.d(TAG, "+++++调用扫描失败,错误代码：" + res + "+++++");
                break;
        }
    }

    /**
     * Compares MAC strings with equals, one by one. A device whose MAC is null throws, and
     * onGotDeviceByScan catches it.
     */
    private boolean isDeviceExist(XDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            if (device.getMacAddress().equals(devices.get(i).getMacAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the given JSON under the xDevice preference.
     */
    public void save(String json) {
        sp.xDevice().put(json);
    }

    /**
     * Both paths close the search dialog and the general dialog. Code 0 leads to the main screen,
     * and any other code shows the offline toast.
     */
    public void subscribe(int result) {
        try {
            AlertDialogUtils.dismissSearch();
            isShowDialog = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == 0) {
            AlertDialogUtils.dismiss();
            iSearchBedsView.forwardMainActivity();
        } else {
            AlertDialogUtils.dismiss();
            iSearchBedsView.showToast("Bind failure.Device is offline,please wait for a while and bind again.");
        }
    }

    /**
     * The local Timer shadows the timer field, so stopConfigWifi does not cancel this one-shot
     * 10000 ms delay.
     */
    public void startTimer() {
        if (!delayFlag) {
            delayFlag = true;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    searchFlag = true;
                }
            }, 10000);

        }
    }

    /**
     * Blocking chain: turns Wi-Fi on (up to three tries, 500 ms apart), starts a scan, waits 1 s
     * for results, then runs step two. If Wi-Fi cannot be switched on, the chain stops here.
     * SystemClock.sleep holds the calling thread for the whole chain.
     */
    public void autoWifiConfigStepOne() {
        try {
            if (wifiSwitch(context, true)) {

                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.startScan();
                SystemClock.sleep(1000);
                autoWifiConfigStepTwo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureAction() {
    }

    public void autoWifiConfigStepTwo() {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean isFoundStockWifiConfig = false;
            // Rescans once a second until dongleApConfig returns true, which happens when no
            // hotspot matches or the scan list is empty, for at most ten rounds.
            int rounds = 0;
            while (!isFoundStockWifiConfig && rounds++ < 10) {
                isFoundStockWifiConfig = dongleApConfig();
                if (isFoundStockWifiConfig)
                    break;
                wifiManager.startScan();
                SystemClock.sleep(1000);
            }
            // A last scan and 1 s wait refresh the results, so step three looks for the home
            // network in fresh data.
            wifiManager.startScan();
            SystemClock.sleep(1000);
            autoWifiConfigStepThree();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void autoWifiConfigStepThree() {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // ssid must already be set by startConfigWifi; a null ssid throws on equals, and the
            // catch below ends the step.
            List<ScanResult> list = wifiManager.getScanResults();
            // Every result whose SSID matches the stored network is joined. Each match then cancels
            // the previous timer and starts a new search broadcast every 1000 ms in the timer field
            // that stopConfigWifi cancels.
            for (ScanResult result : list) {
                if (ssid.equals(result.SSID)) {
                    // Joins with the stored password and the security type read from the scan
                    // result. This blocks for up to 20 s.
                    connectSpecifiedWiFi(context, ssid, wifiPassword, getType(result));
                    AlertDialogUtils.dismiss();
                    configureAction();
                    if (timer != null) timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Log.d(TAG, "*****搜索设备");
                            context.sendBroadcast(new Intent("com.song.searchdevice"));
                        }
                    }, 100, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the direct configWifi calls made by startSimpleConfig.
     */
    private int fastConfig = 0;

    /**
     * @return false = 找到并连接了设备热点或出错,true = 没有找到设备热点
     */
    private synchronized boolean dongleApConfig() {
        // synchronized makes concurrent calls on the same presenter run one at a time, so they do
        // not join hotspots at once.
        boolean flag = false;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> list = wifiManager.getScanResults();
            // An empty scan list dismisses the dialog, shows a toast and returns true, the same as
            // finding no hotspot.
            if (list.size() == 0) {
                AlertDialogUtils.dismiss();
                iSearchBedsView.showToast("Search for no wifi signal.");
                flag = true;
            } else {
                List<ScanResult> scanResults = new ArrayList<>();
                for (ScanResult scanResult : list) {
                    // An SSID that starts with "BelririoAp" or "KS" is a bed's hotspot. Every match
                    // is joined in turn, with no password.
                    if (scanResult.SSID.startsWith("BelririoAp") || scanResult.SSID.startsWith("KS")) {
                        scanResults.add(scanResult);
                    }
                }
                // After hotspots are joined, flag stays false, so step two leaves its rescan loop.
                if (scanResults.size() != 0) {
                    for (ScanResult scanResult : scanResults) {
                        connectSpecifiedWiFi(context, scanResult.SSID, null, getType(scanResult));
                    }
                } else {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Function: 切换wifi开关
     *
     * @param isEnable true：打开wifi；false：关闭wifi
     * @return true:切换成功；false：切换失败
     */
    private boolean wifiSwitch(Context context, boolean isEnable) {
        boolean result = false;
        // When Wi-Fi is already in the wanted state, true is returned at once. Otherwise the three
        // tries give up after about 1.5 s.
        int timeout = 3;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled() != isEnable) {
                for (int i = 0; i < timeout; i++) {
                    wifiManager.setWifiEnabled(isEnable);
                    SystemClock.sleep(500);
                    if (wifiManager.isWifiEnabled() == isEnable) {
                        result = true;
                        break;
                    }
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 此处仅考虑：0代表无加密，1代表WEP加密，2代表WPA/WPA2加密
     */
    private int getType(ScanResult scanRet) {
        // WPA is checked first, so a capabilities string naming both gives 2; for example
        // "[WPA2-PSK-CCMP][ESS]" gives 2 and "[ESS]" gives 0.
        if (scanRet.capabilities.contains("WPA")) {
            return 2;
        } else if (scanRet.capabilities.contains("WEP")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Function:连接指定wifi
     *
     * @param wifiSSID      wifi名称
     * @param wifiPwd       wifi密码
     * @param type          wifi类型(标记为： 0代表无加密，1代表WEP加密，2代表WPA/WPA2加密）
     */
    private void connectSpecifiedWiFi(Context context, String wifiSSID, String wifiPwd, int type) {
        WifiConfiguration configuration = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //若之前已经添加过该网络的配置，则取之不做修改直接enable
        List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
        // Saved configurations hold the SSID in double quotes, so the name is quoted before
        // comparing.
        for (WifiConfiguration c : configList) {
            if (c.SSID.equals("\"" + wifiSSID + "\"")) {
                configuration = c;
                break;
            }
        }

        //若网络没有配置过，则进行配置
        if (null == configuration) {
            configuration = new WifiConfiguration();
            configuration.allowedAuthAlgorithms.clear();
            configuration.allowedGroupCiphers.clear();
            configuration.allowedKeyManagement.clear();
            configuration.allowedPairwiseCiphers.clear();
            configuration.allowedProtocols.clear();

            configuration.SSID = "\"" + wifiSSID + "\"";

            // Type 0 is an open network, as used for bed hotspots; types 1 and 2 also set
            // hiddenSSID and wrap the password in quotes.
            if (type == 0) {
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (type == 1) {
                configuration.hiddenSSID = true;
                configuration.wepKeys[0] = "\"" + wifiPwd + "\"";
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                configuration.wepTxKeyIndex = 0;
            } else if (type == 2) {
                configuration.preSharedKey = "\"" + wifiPwd + "\"";
                configuration.hiddenSSID = true;
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                configuration.status = WifiConfiguration.Status.ENABLED;
            }
        }

        // A reused configuration keeps its id. A new one has networkId -1 and is added first to
        // get an id.
        int networkId = configuration.networkId;

        if (networkId == -1) {
            networkId = wifiManager.addNetwork(configuration);
        }
        // Passing true disables the other networks, so the phone switches to this one. The loop
        // after this returns once the current SSID, which getWIFISSID gives without quotes, equals
        // the name, or after 20 s.
        wifiManager.enableNetwork(networkId, true);

        // 等待连接到指定wifi
        long end = SystemClock.elapsedRealtime() + 20000;
        while ((wifiManager.getConnectionInfo() == null
                || !wifiSSID.equals(CommonUtils.getWIFISSID((Activity) context)))
                && SystemClock.elapsedRealtime() < end) {
            SystemClock.sleep(100);
        }
    }

    public void disposeConnectSpecifiedWiFi(Intent intent) {
        // Only the CONNECTED state acts, passing the stored home credentials to configWifi.
        // DISCONNECTED and the detailed states do nothing.
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {

        } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
            Log.d(TAG, "*****发送配网请求");
            XLinkRestClient.configWifi(context, ssid, wifiPassword);
        } else {
            // 获取连接WiFi的情况
            NetworkInfo.DetailedState state = networkInfo.getDetailedState();
            if (state == NetworkInfo.DetailedState.CONNECTING) {
            } else if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
            } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            } else if (state == NetworkInfo.DetailedState.FAILED) {
            }
        }
    }

    /**
     * Tracks whether the searching dialog is up. Callers of AlertDialogUtils.dismissSearch clear
     * it directly.
     */
    private boolean isShowDialog = false;

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    public void showDialogNow() {
        // Shows the dialog only when it is not already up and the Activity is not finishing, so
        // repeated calls open at most one. A context that is not an Activity throws here.
        if (!isShowDialog() && !((Activity) context).isFinishing()) {
            iSearchBedsView.showDialog("Searching...", true);
            setShowDialog(true);
        }
    }

    public void dismissDialogNow() {
        // Mirrors showDialogNow: dismisses only when the flag says the dialog is up.
        if (isShowDialog() && !((Activity) context).isFinishing()) {
            iSearchBedsView.dismissDialog();
            setShowDialog(false);
        }
    }

    public void cleanList() {

        // clear empties the old list object, which the view may still hold, before a new list
        // replaces it. The restart below runs even if this block throws.
        try {
            AlertDialogUtils.dismissSearch();
            isShowDialog = false;
            devices.clear();
            devices = new ArrayList<XDevice>();
            iSearchBedsView.refreshSearchBedAdapter(devices);
            showDialogNow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            startConfigWifi(ssid, wifiPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
