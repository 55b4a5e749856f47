/*
 * Checks under Robolectric which screen follows the guide once permissions are granted: login
 * without a saved login, main with one. It also checks how the app answers the SDK's disconnect
 * callbacks. Each start goes through startAndGrant, which fails the test unless answerPermissions
 * gives something for the guide. The third test listens on the SDK agent through a Recorder that
 * keeps only onStart and onLogin codes as text. It then calls the app's disconnect handlers
 * directly and waits for those codes to arrive.
 */
package com.belririo.smartbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import com.belririo.smartbed.activity.GuideActivity_;
import com.belririo.smartbed.activity.LoginActivity_;
import com.belririo.smartbed.activity.MainActivity_;
import com.google.gson.Gson;

import standin.StandInRunner;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, and the SDK's reconnects. */
public class StartTest extends AppTestBase {

    private GuideActivity_ startAndGrant() {
        GuideActivity_ guide = Robolectric.buildActivity(GuideActivity_.class).setup().get();
        assertNotNull("permissions asked", answerPermissions(guide, true));
        return guide;
    }

    @Test
    public void withoutSavedLoginTheLoginScreenOpens() {
        next(startAndGrant(), LoginActivity_.class);
    }

    @Test
    public void withSavedLoginTheSdkLogsInTheBedIsReconnectedAndTheMainScreenOpens() throws Exception {
        restartWithBoundBed();
        // The saved device is Gson JSON, so reading it back as an XDevice must give the MAC the
        // runner started the server's bed with.
        assertEquals(StandInRunner.MAC, new Gson().fromJson(sp().xDevice().get(), XDevice.class).getMacAddress());
        next(startAndGrant(), MainActivity_.class);
    }

    @Test
    public void cloudDisconnectLogsInAgainAndLocalDisconnectRestartsTheSdk() throws Exception {
        List<String> events = new ArrayList<>();
        XlinkAgent.getInstance().addXlinkListener(new Recorder(events));
        idleFor(1500); // the start's own onStart and refused onLogin
        // Clearing drops the events of the app's own start, so only reactions to the calls below
        // are counted.
        events.clear();
        app().onDisconnect(-3);
        app().onLocalDisconnect(-1);
        idleFor(300);
        assertTrue("no login without a saved one, no restart for -1", events.isEmpty());
        // Once a login is saved, the same kinds of calls must lead to exactly one login and one
        // restart. idleUntil stops when two events are in, and the two contains checks then
        // require one "login 0" and one "start 0".
        savedLogin();
        app().onDisconnect(-1);
        app().onDisconnect(-3);
        app().onLocalDisconnect(-2);
        idleUntil(() -> events.size() == 2);
        assertTrue(events.contains("login 0"));
        assertTrue(events.contains("start 0"));
    }

    /**
     * Turns onStart and onLogin into text such as "start 0" or "login 1" in the test's list. For
     * example, onLogin(0) adds "login 0". Every other callback is ignored, so nothing else reaches
     * the list.
     */
    static class Recorder implements XlinkNetListener {
        final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        public void onStart(int errorId) { events.add("start " + errorId); }
        public void onLogin(int errorId) { events.add("login " + errorId); }
        public void onLocalDisconnect(int reason) { }
        public void onDisconnect(int reason) { }
        public void onDeviceStateChanged(XDevice xDevice, int state) { }
        public void onEventNotify(EventNotify eventNotify) { }
        public void onDataPointUpdate(XDevice xDevice, List<DataPoint> dataPoints, int channel) { }
        public void onRecvPipeData(short packetId, XDevice xDevice, byte[] data) { }
        public void onRecvPipeSyncData(short packetId, XDevice xDevice, byte[] data) { }
    }
}
