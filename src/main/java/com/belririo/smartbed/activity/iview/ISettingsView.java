/*
 * Shows or dismisses the remote-style picker and applies a chosen style.
 */
package com.belririo.smartbed.activity.iview;

public interface ISettingsView {
    void showSelectRemoteStyleDialog();
    void dismissSelectRemoteStyleDialog();
    void setRemoteStyle(String style);
}
