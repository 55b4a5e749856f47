/*
 * Manages the list of beds registered to the stored user and which of them is bound on this phone.
 * A device list request goes out through XLinkRestClient with the saved user ID, and
 * disposeRequestDevices turns a JSON array string into XDevice objects in beds, position for
 * position, then asks the view to redraw. Binding saves the chosen device as Gson JSON in
 * sp.xDevice() and connects to it, unbinding saves an empty string, and both isUsing methods
 * compare MAC addresses against that saved value. init must run before the permission methods, and
 * disposeRequestDevices before unsubscribe or the no-argument isUsing, because those use
 * permissionsUtils and index into beds.
 */
package com.belririo.smartbed.persistent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.belririo.smartbed.activity.iview.IAllBedView;
import com.belririo.smartbed.utils.PermissionsUtils;
import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkBedManager;
import com.belririo.smartbed.utils.XLinkRestClient;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AllBedPresenter {

    /**
     * context, xLinkBedManager and sp are package-private and never set in this class;
     * AllBedPresenter_ fills them in init_, so on a plain instance they stay null and every method
     * that uses them fails.
     */
    Context context;
    XLinkBedManager xLinkBedManager;
    SPUtils_ sp;

    // permission requestCode
    private static final int requestCode = 1001;

    /**
     * Created in init; until then connectNewBed and disposeRequestPermissionsResult have nothing
     * to call.
     */
    private PermissionsUtils permissionsUtils;

    // permission
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private IAllBedView iAllBedView;

    /**
     * Holds one entry per element of the last array given to disposeRequestDevices, in the same
     * order. A list taken earlier from getBeds does not see later loads, because each load assigns
     * a new list instead of clearing this one.
     */
    private List<XDevice> beds;

    /**
     * Set by unsubscribe so that the no-argument isUsing later checks the same bed the request
     * was sent for.
     */
    private int deleteIndex = 0;

    private static final String TAG = AllBedPresenter.class.getSimpleName();

    /**
     * Returns false when nothing is saved. Otherwise it rebuilds the saved device from its JSON
     * and compares only MAC addresses, so two objects for the same bed with different names or
     * versions still count as bound.
     */
    public boolean isUsing(XDevice xDevice) {
        Log.d(TAG, "++++待绑定的设备：" + new Gson().toJson(xDevice));
        if (!StringUtils.isEmpty(sp.xDevice().get())) {
            Log.d(TAG, "++++已绑定的设备：" + sp.xDevice().get());
            XDevice boundDevice = new Gson().fromJson(sp.xDevice().get(), XDevice.class);
            if (xDevice.getMacAddress().equals(boundDevice.getMacAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same MAC test as the overload, but the device comes from beds at deleteIndex, so beds must
     * already be loaded and that position must still exist.
     */
    public boolean isUsing() {
        XDevice xDevice = beds.get(deleteIndex);
        if (!StringUtils.isEmpty(sp.xDevice().get())) {
            XDevice boundDevice = new Gson().fromJson(sp.xDevice().get(), XDevice.class);
            if (xDevice.getMacAddress().equals(boundDevice.getMacAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run first: it creates the PermissionsUtils that both permission methods pass their
     * callbacks to.
     */
    public void init(IAllBedView view) {
        iAllBedView = view;
        permissionsUtils = new PermissionsUtils();
    }

    public void requestDevices() {
        XLinkRestClient.getDevices(context, sp.userID().get());
    }

    /**
     * If the string is not a JSON array, the constructor throws before beds is reassigned. The old
     * list stays, the view is not refreshed, and the exception is only printed. An empty array
     * gives an empty beds list and still refreshes the view.
     */
    public void disposeRequestDevices(String string) {
        try {
            JSONArray jsonArray = new JSONArray(string);
            beds = new ArrayList<>();
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A missing field reads as 0 or empty. A record that still fails to convert
                    // adds null, which keeps the list positions aligned with the JSON array.
                    XDevice xDevice = json2XDevice(jsonArray.getJSONObject(i));
                    beds.add(xDevice);
                }
            }

            iAllBedView.refreshView(jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindDevice(JSONObject jsonObject) {
        XDevice xDevice = json2XDevice(jsonObject);
        // Stored before connecting, so isUsing already sees this device as bound.
        sp.xDevice().put(new Gson().toJson(xDevice));
        xLinkBedManager.connectDevice(xDevice);
    }

    public void unbindDevice() {

        // The empty string is the "nothing bound" value that isUsing tests for.
        sp.xDevice().put("");
    }

    /**
     * beds.get throws IndexOutOfBoundsException before any request is sent if index is outside the
     * loaded list.
     */
    public void unsubscribe(int index) {
        deleteIndex = index;
        XLinkRestClient.unsubscribeDevice(context, beds.get(index).getDeviceId(), sp.userID().get());
    }

    public void showChangeDeviceNameDialog(XDevice xDevice) {
        iAllBedView.showChangeDialog(xDevice);
    }

    public void showBindDialog(JSONObject jsonObject) {
        iAllBedView.showBindDialog(jsonObject);
    }

    public void changeDeviceName(XDevice xDevice, String name) {
        // Appending "" turns the int device ID into the String the REST call takes.
        XLinkRestClient.changeDeviceName(context, xDevice.getDeviceId() + "", name);
    }

    public void disposeChangeDeviceName(String string) {

        // The response body is ignored; the whole list is fetched again so the view shows the new
        // name.
        requestDevices();
    }

    /**
     * Creates an empty list on first use, so callers get an empty list rather than null before any
     * load.
     */
    public List<XDevice> getBeds() {

        if (beds == null) {
            beds = new ArrayList<>();
        }
        return beds;
    }

    /**
     * 自定义XDevice
     */
    private XDevice json2XDevice(JSONObject jsonObject) {
        // Copies the server's field names into the keys passed to XlinkAgent.JsonToDevice, inside
        // a wrapper {"protocol":1,"device":{...}} with version fixed at 2. For example
        // {"mac":"AABB","id":7} gives macAddress "AABB", deviceID 7, productID "" and 0 for the
        // other numbers. Any exception is printed and null is returned.
        XDevice xDevice = null;
        try {
            int mcu_version = jsonObject.optInt("mcu_version");
            int firmware_version = jsonObject.optInt("firmware_version");
            String mac = jsonObject.optString("mac");
            String product_id = jsonObject.optString("product_id");
            int id = jsonObject.optInt("id");
            int access_key = jsonObject.optInt("access_key");

            JSONObject m = new JSONObject();
            JSONObject d = new JSONObject();

            d.put("macAddress", mac);
            d.put("deviceID", id);
            d.put("version", 2);
            d.put("mcuHardVersion", mcu_version);
            d.put("mucSoftVersion", firmware_version);
            d.put("productID", product_id);
            d.put("accesskey", access_key);
            m.put("protocol", 1);
            m.put("device",d);
            xDevice = XlinkAgent.JsonToDevice(m);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return xDevice;
    }

    public void connectNewBed(Activity activity) {
        // Runtime permission requests exist only from API 23 (M), so older devices go straight to
        // the connect screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsUtils.requestPermissions(activity, permissions, requestCode, new PermissionsUtils.OnRequestPermissions() {
                @Override
                public void onSuccess() {
                    iAllBedView.forwardConnectedBedActivity();
                }

                @Override
                public void onReject(String[] permissions) {
                    iAllBedView.hintMessage("You need to manually allow the application to get the location permissions");
                }
            });
        } else {
            iAllBedView.forwardConnectedBedActivity();
        }
    }

    public void disposeRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Feeds the Activity's permission result back to permissionsUtils with the same success
        // and reject handling as connectNewBed.
        permissionsUtils.requestPermissionsResult(requestCode, permissions, grantResults, new PermissionsUtils.OnRequestPermissions() {
            @Override
            public void onSuccess() {
                iAllBedView.forwardConnectedBedActivity();
            }

            @Override
            public void onReject(String[] permissions) {
                iAllBedView.hintMessage("You need to manually allow the application to get the location permissions");
            }
        });
    }

}
