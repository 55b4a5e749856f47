// Stand-in for the xlink Wi-Fi SDK, which can't be had here (see XlinkAgent and the README).
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface SubscribeDeviceListener {
    void onSubscribeDevice(XDevice xDevice, int status);
}
