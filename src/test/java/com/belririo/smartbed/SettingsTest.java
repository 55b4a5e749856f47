/*
 * Exercises the settings screen and the about and feedback screens opened from it. Dialogs and
 * popups are found through ShadowDialog and the application's latest popup window, filled in and
 * confirmed. Results are then checked in preferences, toasts, started intents or on the server.
 * The remote style chosen here is the one a main screen reads when it starts.
 */
package com.belririo.smartbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belririo.smartbed.activity.AboutActivity_;
import com.belririo.smartbed.activity.FeedbackActivity_;
import com.belririo.smartbed.activity.LoginActivity_;
import com.belririo.smartbed.activity.MainActivity_;
import com.belririo.smartbed.activity.SettingsActivity_;
import com.belririo.smartbed.activity.fragment.ErgoRemoteFragment3_;
import com.belririo.smartbed.utils.XLinkRestClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Settings, about and feedback. */
public class SettingsTest extends AppTestBase {

    private SettingsActivity_ settings() {
        return Robolectric.buildActivity(SettingsActivity_.class).setup().get();
    }

    @Test
    public void theChosenRemoteStyleIsSavedShownAndUsedByTheMainScreen() {
        SettingsActivity_ settings = settings();
        settings.findViewById(R.id.ll_settings_remotestyle).performClick();
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.np_dialog_remote_style);
        // The picker has three styles, values 0 to 2, and value 0 saves L.
        assertEquals(2, picker.getMaxValue());
        picker.setValue(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_remote_style_ok).performClick();
        assertEquals("L", sp().remoteStyle().get());
        assertEquals("L", ((TextView) settings.findViewById(R.id.tv_setting_remote_style)).getText().toString());
        // Confirming closes the dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // A new main screen reads the saved style, so L gives ErgoRemoteFragment3_.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idleFor(100);
        assertTrue(remote(main) instanceof ErgoRemoteFragment3_);
    }

    private void changePassword(SettingsActivity_ settings, String password) {
        settings.findViewById(R.id.ll_settings_changepassword).performClick();
        // Takes the latest popup the application opened, so each call relies on the click just
        // above opening a fresh one.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_changepassword_password)).setText(password);
        popup.getContentView().findViewById(R.id.tv_changepassword_ok).performClick();
    }

    @Test
    public void thePasswordIsChangedWithTheSavedOneOrRefused() throws Exception {
        JSONObject auth = savedLogin();
        // The settings screen is built without logging in, so the REST client gets the saved
        // login's token here.
        XLinkRestClient.setAccessToken(auth.getString("access_token"));
        SettingsActivity_ settings = settings();
        // A single space counts as empty and five characters is too short; both are refused before
        // any request.
        changePassword(settings, " ");
        assertTrue(toastShown("password is empty!"));
        changePassword(settings, "abcde");
        assertTrue(toastShown("Password length must be greater than 6 characters"));
        // The request uses the saved password as the current one: a wrong saved value makes the
        // server refuse, and the right one succeeds.
        sp().password().put("not-the-password");
        changePassword(settings, "newsecret");
        idleUntil(() -> toastShown("Failed to change the password, please try again later!"));
        sp().password().put("secret1");
        changePassword(settings, "newsecret");
        idleUntil(() -> toastShown("Change password success!"));
        // Success opens the login screen, and logging in on the server with the new password
        // confirms the change.
        next(settings, LoginActivity_.class);
        call("POST", "/v2/user_auth", "{\"email\":\"" + auth.getString("email") + "\",\"password\":\"newsecret\"}");
    }

    @Test
    public void aboutShowsTheContactsAndTheirLinks() {
        SettingsActivity_ settings = settings();
        settings.findViewById(R.id.ll_settings_about).performClick();
        AboutActivity_ about = next(settings, AboutActivity_.class);
        assertEquals("1-555-010-0199", ((TextView) about.findViewById(R.id.tv_about_phone)).getText().toString());
        assertEquals("info@vendor.example", ((TextView) about.findViewById(R.id.tv_about_email)).getText().toString());
        assertEquals("www.vendor.example", ((TextView) about.findViewById(R.id.tv_about_web)).getText().toString());
        Spanned guide = (Spanned) ((TextView) about.findViewById(R.id.tv_about_guide)).getText();
        // The guide's text is not compared; only the URL of its first link span is.
        assertEquals("https://www.vendor.example/wifi", guide.getSpans(0, guide.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void feedbackGoesToTheSupportAddress() {
        SettingsActivity_ settings = settings();
        settings.findViewById(R.id.ll_settings_feedback).performClick();
        FeedbackActivity_ feedback = next(settings, FeedbackActivity_.class);
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        // An empty message is refused with a toast.
        assertTrue(toastShown("Please enter your feedback"));
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("The head motor hums.");
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does. The mail
        // intent is addressed by a mailto URI and holds the typed text.
        Intent mail = started(feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:info@vendor.example", mail.getDataString());
        assertEquals("The head motor hums.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
