// Stand-in for the xlink Wi-Fi SDK, which can't be had here (see XlinkAgent and the README).
package io.xlink.wifi.sdk.bean;

/** A cloud event notice; the app only receives it in a callback it leaves empty. */
public class EventNotify {
}
