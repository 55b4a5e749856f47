// Stand-in for the xlink Wi-Fi SDK, which can't be had here (see XlinkAgent and the README).
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface ConnectDeviceListener {
    void onConnectDevice(XDevice xDevice, int status);
}
