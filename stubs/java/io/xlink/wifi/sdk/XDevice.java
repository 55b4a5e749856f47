// Stand-in for the xlink Wi-Fi SDK, which can't be had here (see XlinkAgent and the README).
package io.xlink.wifi.sdk;

/**
 * A bed as the SDK knows it. Plain fields, so that it survives the app's Gson round trip.
 */
public class XDevice {
    String macAddress;
    int deviceID;
    int version;
    int mcuHardVersion;
    int mcuSoftVersion;
    String productID;
    int accessKey;
    int subKey;

    public String getMacAddress() {
        return macAddress;
    }

    public int getDeviceId() {
        return deviceID;
    }

    public int getVersion() {
        return version;
    }

    public int getAccessKey() {
        return accessKey;
    }

    public int getSubKey() {
        return subKey;
    }
}
