// Stand-in for the xlink Wi-Fi SDK, which can't be had here (see XlinkAgent and the README).
package io.xlink.wifi.sdk.bean;

/** A device data point; the app only receives lists of them in a callback it leaves empty. */
public class DataPoint {
}
