/*
 * Handles broadcasts with the "com.song.connect" action by reading their "device" extra as a
 * String, which is not used further.
 */
package com.belririo.smartbed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GlobalBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.song.connect")) {
            String device = (String) intent.getCharSequenceExtra("device");
        }
    }
}
