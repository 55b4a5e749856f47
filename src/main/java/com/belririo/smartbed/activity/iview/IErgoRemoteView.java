/*
 * Declares on and off setters for three timer lengths: 10, 20 and 30 minutes.
 */
package com.belririo.smartbed.activity.iview;

public interface IErgoRemoteView {
    void set10MinOn();

    void set10MinOff();

    void set20MinOn();

    void set20MinOff();

    void set30MinOn();

    void set30MinOff();
}
