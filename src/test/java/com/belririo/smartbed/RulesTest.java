/*
 * Tests the presenters and the frame builder that the screens rest on, with the views replaced by
 * recorders. recorder makes a dynamic proxy for a view interface. Each call on it appends the
 * method name, plus its arguments when it has any, to the shared calls list, so a test asserts the
 * exact sequence of view calls. Other tests check frame strings, Wi-Fi name filtering, permission
 * results and the hotspot Wi-Fi set-up. The set-up runs on its own thread and is watched through
 * the Phone activity, which counts search broadcasts.
 */
package com.belririo.smartbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.belririo.smartbed.activity.iview.IAllBedView;
import com.belririo.smartbed.activity.iview.IConnectedBedView;
import com.belririo.smartbed.activity.iview.IErgoRemoteView;
import com.belririo.smartbed.activity.iview.IMainView;
import com.belririo.smartbed.activity.iview.ISearchBedsView;
import com.belririo.smartbed.persistent.AllBedPresenter_;
import com.belririo.smartbed.persistent.ConnectedBedPresenter_;
import com.belririo.smartbed.persistent.ErgoRemotePresenter_;
import com.belririo.smartbed.persistent.MainPersistent_;
import com.belririo.smartbed.persistent.SearchBedsPresenter_;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowScanResult;

import androidx.appcompat.app.AppCompatActivity;

/** The rules that the screens rest on: frames, device messages, the bed list, permission refusals and Wi-Fi set-up. */
public class RulesTest extends AppTestBase {
    /**
     * Shared by every recorder in a test. JUnit makes a new instance per test, so it starts empty,
     * and tests clear it after set-up calls they do not check.
     */
    private final List<String> calls = new ArrayList<>();

    /** A view that records the calls it gets, with their arguments. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> view) {
        return (T) Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
            // Arguments are printed with Arrays.deepToString, so a call such as hintMessage("x")
            // is recorded as hintMessage[x].
            calls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
            // A String result is "" so callers get text; any other result is null, which a method
            // with a primitive return type would fail to unbox.
            return method.getReturnType() == String.class ? "" : null;
        });
    }

    @Test
    public void framesCarryTheValueAndBothChecksums() {
        assertEquals("AA03000F00122334450000040100000000FA4055", frame(0));
        assertEquals("AA03000F00122334450000040100200008D24055", frame(0x2000));
        assertEquals("AA03000F001223344500000401800000007A4055", frame(0x80));
        assertEquals("AA03000F001223344500000401000080007A4055", frame(0x08000000));
        assertEquals("AA03000F00122334450000040100000001F94055", frame(0x10000000));
        // frame(3) equals frame(0), so a value that is not a known command falls back to the zero
        // frame.
        assertEquals("an unlisted value is the zero frame", frame(0), frame(3));
    }

    @Test
    public void theLightStateIsReadFromByte24Or23() {
        MainPersistent_ main = MainPersistent_.getInstance_(app());
        main.init(recorder(IMainView.class));
        // init may already call the view, so those calls are dropped before the messages under
        // test.
        calls.clear();
        // Six inputs give four calls, so two of them leave no call. The first frame, type 0x0F
        // with 64 at byte 24, turns the light on.
        main.disposeDeviceMessage(deviceFrame(31, 0x0F, 24, 64));
        main.disposeDeviceMessage(deviceFrame(28, 0x0F, 23, 64));
        main.disposeDeviceMessage(deviceFrame(28, 0x0E, 23, 64));
        main.disposeDeviceMessage(deviceFrame(31, 0x0E, 24, 64));
        main.disposeDeviceMessage(deviceFrame(30, 0x0F, 24, 64));
        main.disposeDeviceMessage(null);
        assertEquals(Arrays.asList("setLightOn", "setLightOff", "setLightOn", "setLightOff"), calls);
    }

    @Test
    public void theTimerIndicatorsAreReadFromByte25Or24() {
        ErgoRemotePresenter_ remote = ErgoRemotePresenter_.getInstance_(app());
        remote.setiErgoRemoteView(recorder(IErgoRemoteView.class));
        // Four frames give nine calls, three per answered frame. Value 1 at byte 25 turns 10
        // minutes on and value 3 at byte 24 turns 30 minutes on. Of the last two frames, one turns
        // all three off and the other leaves no call.
        remote.disposeDeviceMessage(deviceFrame(31, 0x0F, 25, 1));
        remote.disposeDeviceMessage(deviceFrame(28, 0x0E, 24, 3));
        remote.disposeDeviceMessage(deviceFrame(28, 0x0E, 25, 2));
        remote.disposeDeviceMessage(deviceFrame(29, 0x0F, 25, 2));
        assertEquals(Arrays.asList("set10MinOn", "set20MinOff", "set30MinOff", "set10MinOff", "set20MinOff", "set30MinOn",
                "set10MinOff", "set20MinOff", "set30MinOff"), calls);
    }

    @Test
    public void aBadBedListKeepsTheOldOne() {
        AllBedPresenter_ beds = AllBedPresenter_.getInstance_(app());
        beds.init(recorder(IAllBedView.class));
        // The valid list reaches the view once. The error object after it must neither call the
        // view nor replace the stored beds.
        beds.disposeRequestDevices("[{\"id\":1,\"mac\":\"AB\",\"product_id\":\"p\",\"access_key\":1,\"mcu_version\":1,\"firmware_version\":1}]");
        beds.disposeRequestDevices("{\"error\":{\"code\":4031002}}");
        assertEquals(1, calls.size());
        assertEquals("AB", beds.getBeds().get(0).getMacAddress());
    }

    @Test
    public void eachRefusedPermissionGetsItsHint() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConnectedBedPresenter_ connect = ConnectedBedPresenter_.getInstance_(activity);
        connect.init(recorder(IConnectedBedView.class));
        connect.searchBeds(activity);
        // The call list is cleared so only the handling of the permission results below is
        // recorded.
        calls.clear();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        connect.disposeRequestPermissionsResult(999, asked, new int[]{-1, -1, -1});
        // A foreign request code still reads the Wi-Fi password and name, but shows no hint.
        assertEquals("another request code is not ours", 2, calls.size());
        // With code 1000 only fine location is granted. The refused storage and coarse location
        // permissions each add one hint after the same two reads.
        connect.disposeRequestPermissionsResult(1000, asked, new int[]{-1, PackageManager.PERMISSION_GRANTED, -1});
        assertEquals(Arrays.asList("getWifiPassword", "getWiFi", "getWifiPassword", "getWiFi",
                "hintMessage[You need to manually allow the application to read and write external storage permissions]",
                "hintMessage[You need to manually allow the application to get the location permissions]"), calls);
    }

    @Test
    public void aBedWithMissingFieldsIsDeletedAndAFailedDeleteIsReportedAsSuch() {
        AllBedPresenter_ beds = AllBedPresenter_.getInstance_(app());
        beds.init(recorder(IAllBedView.class));
        beds.disposeRequestDevices("[{\"id\":1,\"mac\":\"AB\",\"product_id\":\"p\"}]");
        beds.unsubscribe(0); // no account is logged in, so the server refuses
        // The wait ends on the first unsubscribe broadcast. By then no devices broadcast has been
        // sent, so the failed delete is reported without a list refresh.
        idleUntil(() -> broadcasts("com.song.unsubscribe") == 1);
        assertEquals(0, broadcasts("com.song.devices"));
    }

    private int broadcasts(String action) {
        // Counts the broadcasts Robolectric recorded for the application that carry the given
        // action.
        int n = 0;
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) n++;
        }
        return n;
    }

    /** A screen that counts the search broadcasts sent from it. */
    public static class Phone extends AppCompatActivity {
        /**
         * Atomic, since the set-up runs on its own thread while the test thread reads the count.
         */
        final AtomicInteger searches = new AtomicInteger();

        @Override
        public void sendBroadcast(Intent intent) {
            // No broadcast reaches super, so every broadcast sent from this screen goes nowhere
            // and only search broadcasts are counted.
            if ("com.song.searchdevice".equals(intent.getAction())) searches.incrementAndGet();
        }
    }

    private Phone phoneOn(String ssid) {
        // The phone's network is set before the screen is built, so presenters made from it see
        // that network.
        onWifi(ssid);
        return Robolectric.buildActivity(Phone.class).setup().get();
    }

    @Test
    public void aBedHotspotIsNotAHomeNetwork() {
        // Both bed-style hotspot names fail the check; an ordinary name passes.
        assertFalse(SearchBedsPresenter_.getInstance_(phoneOn("BelririoAp01")).checkNetWork());
        assertFalse(SearchBedsPresenter_.getInstance_(phoneOn("KS123456")).checkNetWork());
        assertTrue(SearchBedsPresenter_.getInstance_(phoneOn("home")).checkNetWork());
    }

    @Test
    public void theHotspotSetUpJoinsOnlyTheBedThenHomeAndEnds() throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // The scans hold the bed hotspot, an unrelated network and two cabin entries on different
        // channels.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("BelririoAp01", "02:00:00:00:00:01", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("PARKS", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("cabin", "02:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("cabin", "02:00:00:00:00:04", "[WPA2-PSK-CCMP][ESS]", -60, 5180)));
        Phone phone = phoneOn("home");
        SearchBedsPresenter_ search = SearchBedsPresenter_.getInstance_(phone);
        search.setISearchBedsView(recorder(ISearchBedsView.class));
        search.startConfigWifi("cabin", "cabinpass");
        // the bed's hotspot stays in the scans and the phone never joins a network
        Thread setUp = new Thread(search::autoWifiConfigStepTwo);
        // Step two blocks, so it runs on its own thread. join with a 10 s limit then shows that it
        // ends even though the phone never joins a network.
        setUp.start();
        setUp.join(10000);
        assertFalse("the set-up ends", setUp.isAlive());
        List<String> joined = new ArrayList<>();
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) joined.add(c.SSID);
        // Only the bed hotspot and cabin are configured, in that order and quoted as
        // WifiConfiguration stores SSIDs. PARKS and the second cabin entry add nothing.
        assertEquals(Arrays.asList("\"BelririoAp01\"", "\"cabin\""), joined);
        sleep(1500);
        search.stopConfigWifi();
        sleep(100);
        int searches = phone.searches.get();
        assertTrue("the set-up searches", searches > 0);
        // Waiting 2.5 s with no new search broadcast shows the searches sent during set-up stop
        // with stopConfigWifi.
        sleep(2500);
        assertEquals("no search broadcasts after the stop", searches, phone.searches.get());
    }
}
