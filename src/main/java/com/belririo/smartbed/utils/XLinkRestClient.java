/*
 * Sends account and device requests to a remote REST service, plus one form post to a local setup
 * address, all through a single shared asynchronous HTTP client. Request methods build a JSON or
 * form body, start the request without blocking, and return at once. Result handlers report
 * outcomes as broadcast Intents. The action names the operation, and the "status" extra is 0 on
 * success, with the raw body under "responseString", or 1 on failure. Headers added to the shared
 * client, including the access token, travel with every later request from any method here, so
 * receivers registered for these actions are how callers learn results.
 */
package com.belririo.smartbed.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XLinkRestClient {
    private static final String TAG = XLinkRestClient.class.getSimpleName();
    /**
     * Default host only: getAbsoluteUrl prefers the smartbed.base.url system property and falls
     * back to this value when the property is absent.
     */
    private static final String BASE_URL = "https://api2.xlink.cn";

    /**
     * One client for the whole process, so headers added here and in setAccessToken apply to every
     * request, and stopConfigs cancels everything queued on it, not just setup calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static{
        // Runs once when the class loads, so every request carries this header by default without
        // each method setting it.
        client.addHeader("Content-Type", "application/json");
    }

    /**
     * Save access token into header for the rest api verify.
     * @param token access token from XLink log in return
     */
    public static void setAccessToken(String token){
        // Adds to the shared client's headers, so the token goes out with all later requests from
        // every method in this class, not only the caller's next one.
        client.addHeader("Access-Token", token);
    }

    /**
     * register a new account with the mail address(account) and password
     * @param requestParams email and password in JSONObject
     */
    public static void register(final Context context, JSONObject requestParams){
        // Exceptions from put or from building the entity are only printed here; no broadcast is
        // sent then, so receivers hear nothing for that call.
        try {
            // Writes into the caller's JSONObject, adding or overwriting these keys, so an object
            // reused after this call still carries them.
            requestParams.put("nickname", "android user");
            requestParams.put("corp_id", "YOUR_CORP_ID");
            requestParams.put("source", "2");
            // The body is encoded as UTF-8 so non-ASCII characters in the email or password
            // survive, and the method returns before either callback runs.
            client.post(context, getAbsoluteUrl("/v2/user_register"), new StringEntity(requestParams.toString(), "utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            Log.d(TAG, "+++++ use /v2/user_register fail+++++" + responseString);
                            // A failure broadcast carries only status 1 and no response body, so
                            // receivers cannot see the server's error text.
                            context.sendBroadcast(getFailIntent("com.song.register"));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Log.d(TAG, "+++++ use /v2/user_register success+++++" + responseString);
                            context.sendBroadcast(inPackage(context, getSuccessIntent("com.song.register", responseString)));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * log in with account and password
     * @param requestParams email and password in JSONObject
     */
    public static void login(final Context context, JSONObject requestParams){
        try {
            // Like register, this adds fields to the caller's object before posting, but the fixed
            // field here is named resource rather than source, and no nickname is added.
            requestParams.put("corp_id", "YOUR_CORP_ID");
            requestParams.put("resource", "1");
            client.post(context, getAbsoluteUrl("/v2/user_auth"), new StringEntity(requestParams.toString(), "utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            Log.d(TAG, "+++++ use use /v2/user_auth fail+++++" + responseString);
                            context.sendBroadcast(getFailIntent("com.song.login"));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            // the response carries the tokens, so it is not logged
                            Log.d(TAG, "+++++ use use /v2/user_auth success+++++");
                            context.sendBroadcast(inPackage(context, getSuccessIntent("com.song.login", responseString)));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's object unchanged to the same endpoint as login, so the body is exactly
     * what was passed in; success is broadcast under its own action so receivers can tell it apart
     * from a login.
     */
    public static void refresh(final Context context, JSONObject requestParams){
        try {
            client.post(context, getAbsoluteUrl("/v2/user_auth"), new StringEntity(requestParams.toString(), "utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // Nothing is broadcast on failure, so a receiver waiting for
                            // com.song.refresh gets no signal when this call fails.
                            Log.d(TAG, "+++++ use /v2/user_auth fail+++++" + responseString);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            // the response carries the tokens, so it is not logged
                            Log.d(TAG, "+++++ use /v2/user_auth success for refresh+++++");
                            context.sendBroadcast(inPackage(context, getSuccessIntent("com.song.refresh", responseString)));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopConfigs(){
        // Passing false lets requests already running finish rather than interrupting them; any
        // exception is caught and printed, so callers never see one.
        try { client.cancelAllRequests(false); } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Get all the devices belong to this account
     */
    public static void getDevices(final Context context, int userId){
        // The userId is joined into the path, so 42 gives /v2/user/42/subscribe/devices; no JSON
        // body is built, which is why this method has no try block.
        client.get(context, getAbsoluteUrl("/v2/user/" + userId + "/subscribe/devices"),
                null,
                "application/json",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Log.d(TAG, "+++++ /v2/user/{user_id}/subscribe/devices fail+++++" + responseString);
                        context.sendBroadcast(getFailIntent("com.song.devices"));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        Log.d(TAG, "+++++ /v2/user/{user_id}/subscribe/devices success+++++" + responseString);
                        context.sendBroadcast(inPackage(context, getSuccessIntent("com.song.devices", responseString)));
                    }
                });
    }

    /**
     * Unsubscribe a device by id
     */
    public static void unsubscribeDevice(final Context context, int deviceId, int userId) {
        try {
            JSONObject requestParams = new JSONObject();
            // The device id goes in the JSON body as a number, while userId forms the path, e.g.
            // userId 7 posts to /v2/user/7/unsubscribe.
            requestParams.put("device_id", deviceId);
            client.post(context, getAbsoluteUrl("/v2/user/" + userId+ "/unsubscribe"), new StringEntity(requestParams.toString(), "utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            Log.d(TAG, "+++++ use /v2/user/{user_id}/unsubscribe fail+++++" + responseString);
                            context.sendBroadcast(getFailIntent("com.song.unsubscribe"));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Log.d(TAG, "+++++ use /v2/user/{user_id}/unsubscribe success+++++" + responseString);
                            context.sendBroadcast(inPackage(context, getSuccessIntent("com.song.unsubscribe", responseString)));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * You need an email address to reset your password
     */
    public static void forgetPassword(final Context context, String email){
        try {
            JSONObject requestParams = new JSONObject();
            // Only the fixed corp_id and the email are sent; the result arrives as a
            // com.song.forget broadcast with the server text on success.
            requestParams.put("corp_id", "YOUR_CORP_ID");
            requestParams.put("email", email);
            client.post(context, getAbsoluteUrl("/v2/user/password/forgot"), new StringEntity(requestParams.toString(), "utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            Log.d(TAG, "+++++ use /v2/user/password/forgot fail+++++" + responseString);
                            context.sendBroadcast(getFailIntent("com.song.forget"));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Log.d(TAG, "+++++ use /v2/user/password/forgot success+++++" + responseString);
                            context.sendBroadcast(inPackage(context, getSuccessIntent("com.song.forget", responseString)));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * You can use change password method when user has logged in.
     * @param oldPassword
     * @param newPassword
     */
    public static void changePassword(final Context context, String oldPassword, String newPassword){
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("old_password", oldPassword);
            requestParams.put("new_password", newPassword);
            // Sent as PUT rather than POST; the body names no user, so any identity the request
            // carries comes from headers on the shared client, such as one added by
            // setAccessToken.
            client.put(context, getAbsoluteUrl("/v2/user/password/reset"), new StringEntity(requestParams.toString(), "utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            Log.d(TAG, "+++++ use /v2/user/password/reset fail+++++" + responseString);
                            context.sendBroadcast(getFailIntent("com.song.changepassword"));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Log.d(TAG, "+++++ use /v2/user/password/reset success+++++" + responseString);
                            context.sendBroadcast(inPackage(context, getSuccessIntent("com.song.changepassword", responseString)));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Change the device's name by the id of device and new name you want to change to.
     * @param deviceId
     * @param name
     */
    public static void changeDeviceName(final Context context, String deviceId, String name){
        try {
            // The body is built with a Map and Gson rather than JSONObject; a name of Bedroom
            // serialises to {"name":"Bedroom"}.
            Map<String, String> names = new HashMap<String, String>();
            names.put("name", name);
            // Here deviceId is a String appended straight into the product device path, unlike the
            // int ids used by the other device methods.
            client.put(context, getAbsoluteUrl("/v2/product/YOUR_PRODUCT_ID/device/"+deviceId), new StringEntity(new Gson().toJson(names), "utf-8"), "application/json",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            Log.d(TAG, "+++++ use /v2/product/{product_id}/device/{device_id} fail+++++" + responseString);
                            context.sendBroadcast(getFailIntent("com.song.changedevicename"));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Log.d(TAG, "+++++ use /v2/product/{product_id}/device/{device_id} success+++++" + responseString);
                            context.sendBroadcast(inPackage(context, getSuccessIntent("com.song.changedevicename", responseString)));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void subscribeUsers(final Context context, String devices){
    }

    public static void configWifi(Context context, String ssid, String pw){
        // Uri.encode escapes the SSID and password so characters such as & or = cannot split the
        // form fields; an SSID of my&net is sent as my%26net.
        String post = "Ssid=" + Uri.encode(ssid) + "&Security+Type=wpa2-aes&Password=" + Uri.encode(pw);
        // Takes its target from the smartbed.setup.url system property with a local default rather
        // than from getAbsoluteUrl; both outcomes are only logged, so no broadcast reaches
        // callers.
        client.post(context, System.getProperty("smartbed.setup.url", "http://192.168.1.1"), new StringEntity(post, "UTF-8"), "UTF-8",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        Log.d(TAG, "[debug] +++++use AP to configure wifi failure");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d(TAG, "[debug] +++++use AP to configure wifi success");
                    }
                });
    }

    private static String getAbsoluteUrl(String relativeUrl){
        // The property is read on every call, so setting smartbed.base.url at runtime redirects
        // later requests; with no property, /v2/user_auth resolves against BASE_URL.
        return System.getProperty("smartbed.base.url", BASE_URL) + relativeUrl;
    }

    /**
     * Status 1 marks failure and no responseString extra is added, so receivers should check
     * status before reading the body.
     */
    public static Intent getFailIntent(String action){
        Intent intent = new Intent(action);
        intent.putExtra("status", 1);
        return intent;
    }

    /**
     * Status 0 marks success, and the raw server text is stored unparsed, leaving any JSON
     * decoding to the receiver.
     */
    public static Intent getSuccessIntent(String action, String responseString){
        Intent intent = new Intent(action);
        intent.putExtra("status", 0);
        intent.putExtra("responseString", responseString);
        return intent;
    }

    /**
     * Sets the target package to this app so only its own receivers get the broadcast, which
     * matters because success intents carry the server response; the same Intent is changed and
     * returned.
     */
    private static Intent inPackage(Context context, Intent intent){
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @SuppressWarnings("unused")
    private static Intent getIntent(String action, Bundle b){
        Intent intent = new Intent(action);
        intent.putExtras(b);
        return intent;
    }

    public static void registerDevice(final Context context, JSONObject requestParams) {
    }

    public static void requestPhoneVerifycode(final Context context, String phone){
    }
}
