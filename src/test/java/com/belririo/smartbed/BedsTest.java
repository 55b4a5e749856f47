/*
 * Robolectric tests that drive the bed screens against StandInRunner.server over HTTP. They list,
 * bind, rename and delete a subscribed bed in AllBedActivity_, and check the permission and Wi-Fi
 * handling on the connect screen. They also run the search that sends the bed its Wi-Fi
 * credentials and binds it. Each test builds the account it needs through AppTestBase helpers,
 * clicks views, and then waits with idleUntil or idleFor for the main looper to process server
 * answers. Lists go through layOut before rows are read, because a list that has not been laid out
 * has no child rows.
 */
package com.belririo.smartbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbed.activity.AllBedActivity_;
import com.belririo.smartbed.activity.ConnectedBedActivity_;
import com.belririo.smartbed.activity.MainActivity_;
import com.belririo.smartbed.activity.SearchBedsActivity_;
import com.belririo.smartbed.utils.XLinkRestClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInRunner;

/** All beds, connecting a new bed, finding and binding it. */
public class BedsTest extends AppTestBase {

    /**
     * Saves a login and subscribes the bed's MAC to that account directly on the server. It then
     * hands the access token to XLinkRestClient before any screen starts.
     */
    private JSONObject subscribedBed() throws Exception {
        JSONObject auth = savedLogin();
        call("POST", "/sdk/subscribe", new JSONObject().put("user_id", auth.getInt("user_id"))
                .put("authorize", auth.getString("authorize")).put("mac", StandInRunner.MAC).toString());
        XLinkRestClient.setAccessToken(auth.getString("access_token"));
        return auth;
    }

    /** Lays the view out on a phone-sized screen, so that its rows exist. */
    private static <T extends View> T layOut(T view) {
        // EXACTLY specs of 480×800 fix the size whatever the content asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static ListView list(AllBedActivity_ beds) {
        // Re-measured on every call, so rows loaded since the last call appear as children.
        return layOut(beds.findViewById(R.id.smlv_allbed_beds));
    }

    private static String rowText(ListView list, int id) {
        // Reads the first row only, since these tests subscribe a single bed.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void aBedIsListedBoundAndDeleted() throws Exception {
        JSONObject auth = subscribedBed();
        AllBedActivity_ beds = Robolectric.buildActivity(AllBedActivity_.class).setup().get();
        // Waits until the device list request has returned the one subscribed bed.
        idleUntil(() -> list(beds).getChildCount() == 1);
        ListView list = list(beds);
        assertEquals(StandInRunner.MAC, rowText(list, R.id.tv_item_allbed_mac));
        // No bed is saved as in use yet, so the in-use mark is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_item_allbed_inuse).getVisibility());
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        // The row's first child is its content. Clicking it opens a confirm dialog, and OK binds
        // the bed and saves it to xDevice.
        clickInLatestDialog("OK");
        assertTrue(sp().xDevice().get().contains(StandInRunner.MAC));
        idleUntil(() -> list(beds).getChildAt(0).findViewById(R.id.tv_item_allbed_inuse).getVisibility() == View.VISIBLE);

        // swipe the row to the left, then tap the delete item
        list = list(beds);
        // Goes down at x=400, moves to 200, then lifts at 100, while y moves by only 2. This 300
        // px leftward drag opens the row's menu.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 22, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 22, 0));
        list = list(beds);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("the delete item shows", 2, row.getChildCount());
        row.getChildAt(1).performClick();
        // Waits for both the server and the list to drop the bed.
        idleUntil(() -> devicesOf(auth).length() == 0 && list(beds).getChildCount() == 0);
        assertEquals("the bed in use is unbound", "", sp().xDevice().get());
    }

    @Test
    public void aBedIsRenamed() throws Exception {
        subscribedBed();
        AllBedActivity_ beds = Robolectric.buildActivity(AllBedActivity_.class).setup().get();
        idleUntil(() -> list(beds).getChildCount() == 1);
        list(beds).getChildAt(0).findViewById(R.id.tv_item_allbed_rename).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // Confirming with an empty name only shows a toast.
        popup.getContentView().findViewById(R.id.tv_changedevicename_ok).performClick();
        assertTrue(toastShown("device name is empty!"));
        list(beds).getChildAt(0).findViewById(R.id.tv_item_allbed_rename).performClick();
        popup = shadowOf(app()).getLatestPopupWindow();
        // A unique name on each run, so the final wait cannot pass on a name left over from an
        // earlier run.
        String name = "Bed " + System.nanoTime();
        ((EditText) popup.getContentView().findViewById(R.id.et_changedevicename_deviceName)).setText(name);
        popup.getContentView().findViewById(R.id.tv_changedevicename_ok).performClick();
        // Waits for the dialog that follows the rename, then closes it with OK.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        clickInLatestDialog("OK");
        idleUntil(() -> rowText(list(beds), R.id.tv_item_allbed_name).equals(name));
    }

    /**
     * Opens the connect screen from the bed list. On refusal it returns null after answering the
     * permission request. On grant it also grants the two storage permissions before the connect
     * screen is built.
     */
    private ConnectedBedActivity_ connectScreen(boolean grant) {
        AllBedActivity_ beds = Robolectric.buildActivity(AllBedActivity_.class).setup().get();
        beds.findViewById(R.id.tv_allbed_connect).performClick();
        answerPermissions(beds, grant);
        if (!grant) return null;
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return next(beds, ConnectedBedActivity_.class);
    }

    @Test
    public void theWifiListComesFromTheHistoryOrTheCurrentNetwork() {
        // A refused location permission leaves the bed list showing only the toast.
        assertNull(connectScreen(false));
        assertTrue(toastShown("You need to manually allow the application to get the location permissions"));
        onWifi("office");
        Spinner ssids = connectScreen(true).findViewById(R.id.sp_ssid);
        // With no saved history the spinner holds the placeholder plus the current network: 2
        // items.
        assertEquals(2, ssids.getCount());
        assertEquals("office", ssids.getItemAtPosition(1));
        // A saved history replaces the current network. The placeholder plus two saved names make
        // 3, so office is absent.
        sp().ssids().put("[\"home\",\"cabin\"]");
        ssids = connectScreen(true).findViewById(R.id.sp_ssid);
        assertEquals(3, ssids.getCount());
        assertEquals("----- Select WiFi -----", ssids.getItemAtPosition(0));
        assertEquals("cabin", ssids.getItemAtPosition(2));
    }

    @Test
    public void connectOpensTheSearchWithTheChosenWifi() {
        // One saved network puts "home" at position 1, after the placeholder.
        sp().ssids().put("[\"home\"]");
        ConnectedBedActivity_ connect = connectScreen(true);
        EditText password = connect.findViewById(R.id.et_password);
        password.setText("homepass");
        connect.findViewById(R.id.tv_connectbed_connect).performClick();
        assertNull("the placeholder is no network", started(connect));
        ((Spinner) connect.findViewById(R.id.sp_ssid)).setSelection(1);
        password.setText("");
        connect.findViewById(R.id.tv_connectbed_connect).performClick();
        assertNull("no password, no search", started(connect));
        password.setText("homepass");
        connect.findViewById(R.id.tv_connectbed_connect).performClick();
        Intent search = started(connect);
        // With both network and password set, the chosen SSID and password pass to
        // SearchBedsActivity_ as extras.
        assertEquals(SearchBedsActivity_.class.getName(), search.getComponent().getClassName());
        assertEquals("home", search.getStringExtra("ssid"));
        assertEquals("homepass", search.getStringExtra("password"));
    }

    @Test
    public void theSearchSetsUpTheBedFindsItAndBindsIt() throws Exception {
        JSONObject auth = savedLogin();
        // The SSID and password contain &, spaces and +, so the ssid assertion shows they reach
        // the bed intact through its form-encoded set-up request.
        Intent intent = new Intent(app(), SearchBedsActivity_.class).putExtra("ssid", "cabin & co").putExtra("password", "cabin+pass");
        SearchBedsActivity_ search = Robolectric.buildActivity(SearchBedsActivity_.class, intent).setup().get();
        RecyclerView found = search.findViewById(R.id.rv_searchbeds_beds);
        idleFor(10500); // found beds are listed after the first 10 s
        // Then waits for the single found bed to be listed.
        idleUntil(() -> found.getAdapter().getItemCount() == 1);
        layOut(found);
        // Each found row is a TextView showing the bed's MAC.
        assertEquals(StandInRunner.MAC, ((TextView) found.getChildAt(0)).getText().toString());
        assertEquals("the bed was sent the Wi-Fi credentials", "cabin & co", StandInRunner.server.ssid());
        // the start logged the SDK in without an account: the first bind fails and logs in again
        found.getChildAt(0).performClick();
        clickInLatestDialog("OK");
        idleUntil(() -> toastShown("Bind failure.Device is offline,please wait for a while and bind again."));
        // Gives the repeated login time to finish before the second bind.
        idleFor(300);
        found.getChildAt(0).performClick();
        clickInLatestDialog("OK");
        // A successful bind finishes the search and starts the main screen. The bed is then
        // subscribed to the account and saved as in use.
        idleUntil(search::isFinishing);
        next(search, MainActivity_.class);
        assertEquals(1, devicesOf(auth).length());
        assertTrue(sp().xDevice().get().contains(StandInRunner.MAC));
    }
}
