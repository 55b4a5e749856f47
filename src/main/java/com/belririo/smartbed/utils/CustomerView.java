/*
 * Shows a short toast with the given message through the given Context.
 */
package com.belririo.smartbed.utils;

import android.content.Context;
import android.widget.Toast;

public class CustomerView {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
