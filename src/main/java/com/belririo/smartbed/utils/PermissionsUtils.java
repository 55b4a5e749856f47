/*
 * Requests only the permissions not yet granted, then filters the Activity's result by the request
 * code saved on this instance. So one instance must handle both halves of a request. If nothing is
 * missing, onSuccess runs at once and no system request is made. Otherwise the Activity must
 * forward its onRequestPermissionsResult to requestPermissionsResult.
 */
package com.belririo.smartbed.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted and reports the answer to its own request code.
 */
public class PermissionsUtils {
    /**
     * Stays -1 until the first request. A later request overwrites it, so only the newest
     * request's result is handled.
     */
    private int requestCode = -1;

    public void requestPermissions(Activity activity, String[] permissions, int requestCode, OnRequestPermissions onRequestPermissions) {
        this.requestCode = requestCode;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here and succeeds at once.
        if (missing.isEmpty()) {
            onRequestPermissions.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, OnRequestPermissions onRequestPermissions) {
        // Results carrying another request code are ignored, and neither callback runs.
        if (requestCode != this.requestCode) {
            return;
        }
        List<String> refused = new ArrayList<>();
        // Treats permissions and grantResults as parallel arrays of equal length, which is how the
        // platform delivers them.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        // empty results mean the request was cancelled: nothing was granted
        if (refused.isEmpty() && grantResults.length > 0) {
            onRequestPermissions.onSuccess();
        } else {
            // On a cancelled request, refused is empty, so onReject gets an empty array.
            onRequestPermissions.onReject(refused.toArray(new String[0]));
        }
    }

    public interface OnRequestPermissions {
        void onSuccess();

        void onReject(String[] permissions);
    }
}
