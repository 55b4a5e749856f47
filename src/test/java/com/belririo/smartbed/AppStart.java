package com.belririo.smartbed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belririo.smartbed.activity.GuideActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInRunner;

/**
 * The app's start (README: mvn test -Pstart), not part of the test run: App_ from the manifest,
 * the launcher, its permissions granted, each started activity in turn; then the screen it rests
 * on is printed, and the stand-in server stops.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(GuideActivity_.class).setup().get();
        while (true) {
            if (!activity.isFinishing()) answerPermissions(activity, true);
            idleFor(500);
            Intent next = started(activity);
            if (next == null) break;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        StandInRunner.server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            System.out.println("  field [" + ((EditText) view).getHint() + "]: " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
