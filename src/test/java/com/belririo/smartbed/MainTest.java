/*
 * Checks the main screen built by main(style): what it shows on resume, the drawer's navigation
 * and logout, the light button's frame, and how device data reaches its views. Device input enters
 * in two ways, as direct onRecvPipe calls on the application object or as a
 * "com.song.devicemessage" broadcast carrying the raw bytes. The reading helper uses the
 * broadcast. The realtime fragment is hosted alone in a plain AppCompatActivity, so its readings
 * can be checked apart from the main screen.
 */
package com.belririo.smartbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belririo.smartbed.activity.AllBedActivity_;
import com.belririo.smartbed.activity.LoginActivity_;
import com.belririo.smartbed.activity.MainActivity_;
import com.belririo.smartbed.activity.PersonalActivity_;
import com.belririo.smartbed.activity.SettingsActivity_;
import com.belririo.smartbed.activity.fragment.ErgoRemoteFragment1_;
import com.belririo.smartbed.activity.fragment.ErgoRemoteFragment2_;
import com.belririo.smartbed.activity.fragment.ErgoRemoteFragment3_;
import com.belririo.smartbed.activity.fragment.RealtimeDoubleFragment_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInRunner;

/** The main screen, the light, device messages and realtime readings. */
public class MainTest extends AppTestBase {

    /** The realtime view, shown in an activity of its own. */
    private static RealtimeDoubleFragment_ realtime() {
        // commitNow adds the fragment at once, so its view exists when this returns and readings
        // can be checked straight away.
        RealtimeDoubleFragment_ realtime = new RealtimeDoubleFragment_();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, realtime).commitNow();
        return realtime;
    }

    private static int drawn(ImageView view, boolean background) {
        // Returns the resource id the shown drawable was created from, taking the background when
        // background is true and the image drawable otherwise, so tests compare against mipmap
        // ids.
        return shadowOf(background ? view.getBackground() : view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onResumeTheTokensAreRefreshedTheBedShownTheRemoteChosenAndTheWifiKept() throws Exception {
        // restartWithBoundBed returns the auth data saved before the restart. The wait ends when
        // the saved access token differs from it, which shows the tokens were refreshed on resume.
        JSONObject auth = restartWithBoundBed();
        onWifi("home");
        MainActivity_ main = main("L");
        idleUntil(() -> !sp().accessToken().get().equals(auth.optString("access_token")));
        assertEquals(StandInRunner.MAC, ((TextView) main.findViewById(R.id.tv_deviceID)).getText().toString());
        // Style L picks ErgoRemoteFragment3_, M picks ErgoRemoteFragment1_ and H picks
        // ErgoRemoteFragment2_. The light icon is hidden for L and visible for H.
        assertTrue(remote(main) instanceof ErgoRemoteFragment3_);
        assertEquals(View.GONE, main.findViewById(R.id.iv_light).getVisibility());
        // The current Wi-Fi name is kept in preferences as a JSON array.
        assertEquals("[\"home\"]", sp().ssids().get());
        assertTrue(remote(main("M")) instanceof ErgoRemoteFragment1_);
        main = main("H");
        assertTrue(remote(main) instanceof ErgoRemoteFragment2_);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_light).getVisibility());
    }

    @Test
    public void theDrawerLeadsToEachScreenAndLogoutClearsTheLogin() throws Exception {
        savedLogin();
        MainActivity_ main = main("M");
        main.findViewById(R.id.tv_main_allbed).performClick();
        // The all-bed and settings items are checked only through the recorded start intent.
        // Personal is followed with next, so its account field can be compared with the saved
        // login name.
        assertEquals(AllBedActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_main_settings).performClick();
        assertEquals(SettingsActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_main_personal).performClick();
        PersonalActivity_ personal = next(main, PersonalActivity_.class);
        assertEquals(sp().loginName().get(), ((TextView) personal.findViewById(R.id.tv_personal_account)).getText().toString());
        main.findViewById(R.id.tv_main_home).performClick();
        // Logout finishes the main screen, empties the saved login name and starts the login
        // screen.
        main.findViewById(R.id.tv_main_logout).performClick();
        assertTrue(main.isFinishing());
        assertEquals("", sp().loginName().get());
        next(main, LoginActivity_.class);
    }

    @Test
    public void theLightButtonSendsItsFrameToTheBoundBed() throws Exception {
        MainActivity_ main = main("M");
        main.findViewById(R.id.iv_light).performClick();
        // With no bound bed the click only warns; idleFor lets the posted toast appear.
        idleFor(100);
        assertTrue(toastShown("Please connect a device."));
        restartWithBoundBed();
        // Counting frames before the second click means only the frame this click adds is
        // compared, whatever was sent earlier.
        int before = frames().size();
        main.findViewById(R.id.iv_light).performClick();
        idleUntil(() -> frames().size() == before + 1);
        assertEquals(frame(0x20000), frames().get(before));
    }

    @Test
    public void pipeDataReachesTheMainScreenTheRemoteAndTheRealtimeView() {
        MainActivity_ main = main("M");
        RealtimeDoubleFragment_ realtime = realtime();
        // This is the frame that RulesTest expects to turn the light on. Setting byte 25 to 2 then
        // makes the 20-minute indicator the one shown on, while 10 minutes stays off.
        byte[] lightAnd20Min = deviceFrame(31, 0x0F, 24, 64);
        lightAnd20Min[25] = 2;
        app().onRecvPipeSyncData((short) 2, null, lightAnd20Min);
        // Byte 1 set to 0x84, kind 0x01 at byte 12 and 72 at byte 13 form a side-0 reading, which
        // shows as the left heart rate.
        byte[] heartRate = deviceFrame(20, 0, 12, 0x01);
        heartRate[1] = (byte) 0x84;
        heartRate[13] = 72;
        app().onRecvPipeData((short) 3, null, heartRate);
        // Lets the UI updates posted by both handlers run before the views are read.
        idleFor(100);
        assertEquals(R.mipmap.icon_light_on, drawn(main.findViewById(R.id.iv_light), true));
        View remote = remote(main).getView();
        assertEquals(R.mipmap.blue_ball_on, drawn(remote.findViewById(R.id.iv_remote_20min), false));
        assertEquals(R.mipmap.blue_ball_off, drawn(remote.findViewById(R.id.iv_remote_10min), false));
        assertEquals("72", ((TextView) realtime.getView().findViewById(R.id.tv_realtimedouble_lheartrate)).getText().toString());
    }

    private void reading(int side, int kind, int value) {
        // deviceFrame takes the side as its second argument and puts the kind at byte 12. Byte 1
        // is set to 0x84 and byte 13 holds the value.
        byte[] bytes = deviceFrame(20, side, 12, kind);
        bytes[1] = (byte) 0x84;
        bytes[13] = (byte) value;
        // Delivered as a broadcast limited to the app's own package. idleFor(20) lets the receiver
        // and the view update run before the next reading.
        Intent intent = new Intent("com.song.devicemessage").setPackage(app().getPackageName()).putExtra("message", bytes);
        app().sendBroadcast(intent);
        idleFor(20);
    }

    @Test
    public void realtimeReadingsCountPerSideAndClear() {
        View view = realtime().getView();
        // Read from the asserts, 0x03 sets breath rate, 0x01 heart rate, 0x4D adds one to turning
        // and 0x4B adds one to movement, each on its own side. Two 0x4D readings on side 0 give 2.
        reading(0, 0x03, 200);
        reading(1, 0x01, 65);
        reading(0, 0x4D, 0);
        reading(0, 0x4D, 0);
        reading(1, 0x4B, 0);
        reading(0, 0x4B, 0);
        assertEquals("200", text(view, R.id.tv_realtimedouble_lbreathrate));
        assertEquals("65", text(view, R.id.tv_realtimedouble_rheartrate));
        assertEquals("2", text(view, R.id.tv_realtimedouble_lturning));
        assertEquals("1", text(view, R.id.tv_realtimedouble_rmovement));
        // 0x4A clears side 0 only: the left fields become empty and the turning count restarts, so
        // the next 0x4D gives 1. The right heart rate keeps 65.
        reading(0, 0x4A, 0);
        assertEquals("", text(view, R.id.tv_realtimedouble_lbreathrate));
        assertEquals("", text(view, R.id.tv_realtimedouble_lmovement));
        assertEquals("65", text(view, R.id.tv_realtimedouble_rheartrate));
        reading(0, 0x4D, 0);
        assertEquals("1", text(view, R.id.tv_realtimedouble_lturning));
        // A reading for side 2 leaves the left turning count at 1.
        reading(2, 0x4D, 0);
        assertEquals("1", text(view, R.id.tv_realtimedouble_lturning));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
