// Stand-in for the xlink Wi-Fi SDK, which can't be had here. It holds the SDK's state (started,
// logged in, the devices it was given) and asks the stand-in server (stubs/server), at the address
// of the setting smartbed.base.url, for what the cloud and the bed answer. Calls return the SDK's
// codes (0 accepted, -4 not logged in or not started, -6 device unknown); listeners are called on
// the main thread with a status (0 ok, 1 refused, 5 not subscribed, 10 or 110 offline, 1 cloud).
package io.xlink.wifi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.xlink.wifi.sdk.listener.ConnectDeviceListener;
import io.xlink.wifi.sdk.listener.GetSubscribeKeyListener;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.SubscribeDeviceListener;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XlinkAgent {
    // one worker, so that calls reach the server in the order they were made
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static XlinkAgent instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<XlinkNetListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, XDevice> devices = new ConcurrentHashMap<>();
    private final AtomicInteger packetId = new AtomicInteger();
    private volatile boolean started;
    private volatile int userId;
    private volatile String authorize;

    public static void init(Context context) {
        // The context is ignored in this stub and a fresh agent simply replaces any earlier one,
        // unlike the xlink SDK, whose init uses the context to set itself up on the device.
        instance = new XlinkAgent();
    }

    public static XlinkAgent getInstance() {
        return instance;
    }

    public static XDevice JsonToDevice(JSONObject json) throws JSONException {
        JSONObject d = json.getJSONObject("device");
        XDevice device = new XDevice();
        device.macAddress = d.getString("macAddress");
        device.deviceID = d.getInt("deviceID");
        device.version = d.getInt("version");
        device.mcuHardVersion = d.optInt("mcuHardVersion");
        device.mcuSoftVersion = d.optInt("mucSoftVersion");
        device.productID = d.getString("productID");
        device.accessKey = d.optInt("accesskey");
        return device;
    }

    public void addXlinkListener(XlinkNetListener listener) {
        listeners.add(listener);
    }

    public int start() {
        started = true;
        main.post(() -> {
            for (XlinkNetListener l : listeners) l.onStart(0);
        });
        return 0;
    }

    /** Calls made after this one count as logged in, until the server refuses the login. */
    public int login(final int userId, final String authorize) {
        this.userId = userId;
        this.authorize = authorize;
        WORKER.execute(() -> {
            String answer = post("login", fields(userId, authorize));
            if (answer == null && authorize.equals(this.authorize)) this.authorize = null;
            main.post(() -> {
                for (XlinkNetListener l : listeners) l.onLogin(answer == null ? 1 : 0);
            });
        });
        return 0;
    }

    public int initDevice(XDevice device) {
        devices.put(device.macAddress, device);
        return 0;
    }

    public int sendProbe(XDevice device) {
        // This stub only checks that initDevice was given the device. It sends nothing and calls
        // no listener, unlike the xlink SDK, which sends a probe packet to the device.
        return devices.containsKey(device.macAddress) ? 0 : -6;
    }

    public int setDeviceAccessKey(final XDevice device, final int key, final SetDeviceAccessKeyListener listener) {
        if (!devices.containsKey(device.macAddress)) return -6;
        int id = packetId.incrementAndGet();
        WORKER.execute(() -> {
            String answer = post("accesskey", put(new JSONObject(), "mac", device.macAddress, "access_key", key));
            if (answer != null) device.accessKey = key;
            main.post(() -> listener.onSetLocalDeviceAccessKey(device, answer == null ? 1 : 0, id));
        });
        return id;
    }

    public int getDeviceSubscribeKey(final XDevice device, final int accessKey, final GetSubscribeKeyListener listener) {
        if (!devices.containsKey(device.macAddress)) return -6;
        int id = packetId.incrementAndGet();
        WORKER.execute(() -> {
            String answer = post("subkey", put(new JSONObject(), "mac", device.macAddress, "access_key", accessKey));
            if (answer != null) device.subKey = number(answer, "sub_key", 0);
            main.post(() -> listener.onGetSubscribekey(device, answer == null ? 1 : 0, id));
        });
        return id;
    }

    public int subscribeDevice(final XDevice device, int subKey, final SubscribeDeviceListener listener) {
        int code = check(device);
        if (code == 0) WORKER.execute(() -> {
            String answer = post("subscribe", put(fields(userId, authorize), "mac", device.macAddress, "sub_key", subKey));
            main.post(() -> listener.onSubscribeDevice(device, answer == null ? 1 : 0));
        });
        return code;
    }

    public int connectDevice(final XDevice device, int accessKey, int subKey, final ConnectDeviceListener listener) {
        int code = check(device);
        if (code == 0) WORKER.execute(() -> {
            String answer = post("connect", put(fields(userId, authorize), "mac", device.macAddress, "sub_key", subKey));
            int status = number(answer, "status", 104);
            main.post(() -> listener.onConnectDevice(device, status));
        });
        return code;
    }

    public int sendPipeData(final XDevice device, byte[] data, final SendPipeListener listener) {
        int code = check(device);
        if (code != 0) return code;
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02X", b & 0xFF));
        int id = packetId.incrementAndGet();
        WORKER.execute(() -> {
            String answer = post("pipe", put(fields(userId, authorize), "mac", device.macAddress, "data", hex.toString()));
            int status = number(answer, "status", -100);
            main.post(() -> listener.onSendLocalPipeData(device, status, id));
        });
        return id;
    }

    public int scanDeviceByProductId(final String productId, final ScanDeviceListener listener) {
        if (!started) return -4;
        WORKER.execute(() -> {
            String answer = post("scan", put(new JSONObject(), "product_id", productId, "mac", null));
            try {
                JSONArray beds = new JSONArray(answer == null ? "[]" : answer);
                for (int i = 0; i < beds.length(); i++) {
                    JSONObject bed = beds.getJSONObject(i);
                    JSONObject d = put(new JSONObject(), "macAddress", bed.getString("mac"), "deviceID", bed.getInt("id"));
                    put(d, "version", 2, "productID", bed.getString("product_id"));
                    put(d, "accesskey", bed.getInt("access_key"), "mucSoftVersion", bed.getInt("firmware_version"));
                    XDevice device = JsonToDevice(put(new JSONObject(), "device", d, "protocol", 1));
                    main.post(() -> listener.onGotDeviceByScan(device));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        return 0;
    }

    /** -4 without a login, -6 for a device that initDevice was not given. */
    private int check(XDevice device) {
        if (authorize == null) return -4;
        return devices.containsKey(device.macAddress) ? 0 : -6;
    }

    /** The number under key in the server's answer, or otherwise when there is no answer. */
    private static int number(String answer, String key, int otherwise) {
        try {
            return answer == null ? otherwise : new JSONObject(answer).getInt(key);
        } catch (JSONException e) {
            return otherwise;
        }
    }

    private static JSONObject fields(int userId, String authorize) {
        return put(new JSONObject(), "user_id", userId, "authorize", authorize);
    }

    private static JSONObject put(JSONObject json, String k1, Object v1, String k2, Object v2) {
        try {
            return json.put(k1, v1).put(k2, v2);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The answer's body, or null when the server refused or could not be reached. */
    private static String post(String call, JSONObject body) {
        try {
            String base = System.getProperty("smartbed.base.url", "https://api2.xlink.cn");
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/sdk/" + call).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) return null;
            try (InputStream is = c.getInputStream()) {
                return new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
