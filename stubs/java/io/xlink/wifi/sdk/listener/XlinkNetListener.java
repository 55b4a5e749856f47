// Stand-in for the xlink Wi-Fi SDK, which can't be had here (see XlinkAgent and the README).
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;

import java.util.List;

public interface XlinkNetListener {
    void onStart(int errorId);

    void onLogin(int errorId);

    void onLocalDisconnect(int reason);

    void onDisconnect(int reason);

    void onDeviceStateChanged(XDevice xDevice, int state);

    void onEventNotify(EventNotify eventNotify);

    void onDataPointUpdate(XDevice xDevice, List<DataPoint> dataPoints, int channel);

    void onRecvPipeData(short packetId, XDevice xDevice, byte[] data);

    void onRecvPipeSyncData(short packetId, XDevice xDevice, byte[] data);
}
