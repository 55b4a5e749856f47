package com.belririo.smartbed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.belririo.smartbed.activity.MainActivity_;
import com.belririo.smartbed.utils.CommonUtils;
import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager_;
import com.google.gson.Gson;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInRunner;

/** Helpers for the tests: the app under Robolectric against the stand-in server. */
@RunWith(StandInRunner.class)
public abstract class AppTestBase {
    private static int accounts;

    protected App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected SPUtils_ sp() {
        return new SPUtils_(app());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("condition not reached");
    }

    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static boolean toastShown(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The activity that was started last, leaving out the permission requests; null for none. */
    protected static Intent started(Activity from) {
        Intent last = null;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()) && last == null) last = i;
        }
        return last;
    }

    /** The activity that the given one started, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = started(from);
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Answers the activity's last permission request, all granted or all refused; null when it asked none. */
    protected ShadowActivity.PermissionsRequest answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return null;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request;
    }

    /** The phone is on the Wi-Fi network with this name. */
    protected void onWifi(String ssid) {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** The main screen, with this remote style saved first. */
    protected MainActivity_ main(String style) {
        sp().remoteStyle().put(style);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idleFor(100);
        return main;
    }

    /** The remote that the main screen shows. */
    protected static Fragment remote(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.ll_main_fragmentcontainer);
    }

    /** A device frame of this length with byte 11 and one other byte set. */
    protected static byte[] deviceFrame(int length, int byte11, int index, int value) {
        byte[] bytes = new byte[length];
        bytes[11] = (byte) byte11;
        bytes[index] = (byte) value;
        return bytes;
    }

    protected static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /** A new account on the stand-in server; returns the answer of its /v2/user_auth. */
    protected static JSONObject newAccount(String password) throws Exception {
        String email = "user" + (++accounts) + "-" + System.nanoTime() + "@example.com";
        call("POST", "/v2/user_register", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        JSONObject auth = new JSONObject(call("POST", "/v2/user_auth",
                "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"));
        return auth.put("email", email);
    }

    /** A saved login, as the Login screen leaves it. */
    protected JSONObject savedLogin() throws Exception {
        JSONObject auth = newAccount("secret1");
        sp().edit().userID().put(auth.getInt("user_id")).authorize().put(auth.getString("authorize"))
                .accessToken().put(auth.getString("access_token")).refreshToken().put(auth.getString("refresh_token"))
                .loginName().put(auth.getString("email")).password().put("secret1").apply();
        return auth;
    }

    /** The bed is sent Wi-Fi credentials at its set-up address and joins that network. */
    protected static void bedJoinsWifi() throws Exception {
        call("POST", "/", "Ssid=home&Security+Type=wpa2-aes&Password=homepass");
    }

    /** The bed as the cloud lists it, the way AllBedPresenter turns it into an XDevice. */
    protected static XDevice bed() throws Exception {
        JSONObject d = new JSONObject().put("macAddress", StandInRunner.MAC).put("deviceID", 1).put("version", 2)
                .put("productID", "YOUR_PRODUCT_ID").put("accesskey", 0);
        return XlinkAgent.JsonToDevice(new JSONObject().put("protocol", 1).put("device", d));
    }

    /** The app started again with a saved login and a saved bed on Wi-Fi: it logs in and reconnects the bed. */
    protected JSONObject restartWithBoundBed() throws Exception {
        JSONObject auth = savedLogin();
        bedJoinsWifi();
        sp().xDevice().put(new Gson().toJson(bed()));
        app().onCreate();
        idleUntil(() -> devicesOf(auth).length() == 1);
        return auth;
    }

    /** The account's beds on the stand-in server. */
    protected static JSONArray devicesOf(JSONObject auth) {
        try {
            return new JSONArray(call("GET", "/v2/user/" + auth.getInt("user_id") + "/subscribe/devices", null,
                    auth.getString("access_token")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The frames the bed received, as hex. */
    protected static List<String> frames() {
        return StandInRunner.server.frames();
    }

    protected static String frame(int value) {
        return CommonUtils.bytesToHexString(
                XLinkBedManager_.getInstance_(RuntimeEnvironment.getApplication()).buildInstruct(value));
    }

    /** Clicks the button with this text in the dialog shown last. */
    protected static void clickInLatestDialog(String text) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (button == null) fail("no " + text + " button");
        button.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String call(String method, String path, String body) throws Exception {
        return call(method, path, body, null);
    }

    protected static String call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInRunner.server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Access-Token", token);
        if (body == null) return read(c);
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream is = c.getInputStream()) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
