/*
 * Builds the app's dialogs in code. One progress layout from progressDialog serves both the
 * blocking loading dialog and the Wi-Fi search dialog. Each of those two is kept in its own static
 * field, and a new call first dismisses the earlier one of the same kind. Success, Info and Error
 * each show a fresh CustomizeDialog that is not tracked, so several can be open at once. All calls
 * create and show views, so they belong on the UI thread.
 */
package com.belririo.smartbed.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's dialogs. At most one loading dialog and one search dialog are shown at a time.
 */
public class AlertDialogUtils {
    /**
     * Null whenever dismiss has run since the last loadDialog. The static reference keeps the
     * dialog, and through it its Context, until then.
     */
    private static Dialog loadingDialog;
    /**
     * Set by loadSearchDialog. A user cancel closes the dialog but leaves this field set until
     * dismissSearch or the next loadSearchDialog.
     */
    private static Dialog searchDialog;

    public static void loadDialog(Context context, String message) {
        // Closes any earlier loading dialog first, so the field never drops a showing dialog it
        // could no longer dismiss.
        dismiss();
        loadingDialog = progressDialog(context, message);
        // Back presses and outside taps don't close it, so only dismiss() ends it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void loadSearchDialog(Context context, String message, boolean cancelable,
                                        DialogInterface.OnDismissListener onDismissListener, String ssid) {
        dismissSearch();
        // The SSID goes on its own line. For example, message "Searching" with ssid "home" shows
        // "Searching\nWiFi: home". A null ssid prints as "null".
        searchDialog = progressDialog(context, message + "\nWiFi: " + ssid);
        searchDialog.setCancelable(cancelable);
        // The listener runs on every close, whether by a user cancel or by dismissSearch.
        searchDialog.setOnDismissListener(onDismissListener);
        searchDialog.show();
    }

    public static void dismissSearch() {
        if (searchDialog != null) {
            searchDialog.dismiss();
            searchDialog = null;
        }
    }

    public static void SuccessDialog(Context context, String message, OnCustomizeDialogClickListener listener) {
        new CustomizeDialog(context, "Success", message, listener).show();
    }

    public static void InfoDialog(Context context, String message, OnCustomizeDialogClickListener listener) {
        new CustomizeDialog(context, "Info", message, listener).show();
    }

    /**
     * Passes no listener, so OK just closes the dialog.
     */
    public static void ErrorDialog(Context context, String message) {
        new CustomizeDialog(context, "Error", message, null).show();
    }

    /**
     * Puts a spinner and the message side by side, using LinearLayout's default horizontal
     * orientation. Callers set cancelability and show the dialog.
     */
    private static Dialog progressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * A message with an OK button. Without a listener, OK only closes the dialog.
     */
    public static class CustomizeDialog extends Dialog {

        CustomizeDialog(Context context, String title, String message, final OnCustomizeDialogClickListener listener) {
            super(context);
            setTitle(title);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
            Button ok = new Button(context);
            ok.setText("OK");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a listener, OK does not close the dialog; the listener gets the dialog
                    // and must dismiss it itself.
                    if (listener != null) {
                        listener.onClick(CustomizeDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
            layout.addView(ok);
            setContentView(layout);
        }
    }

    /**
     * Receives the dialog so the handler can dismiss it or keep it open.
     */
    public interface OnCustomizeDialogClickListener {
        void onClick(CustomizeDialog dialog);
    }
}
