package com.belririo.smartbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.belririo.smartbed.activity.GuideActivity_;
import com.belririo.smartbed.activity.LoginActivity_;
import com.belririo.smartbed.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTestBase {

    private GuideActivity_ startAndGrant() {
        GuideActivity_ guide = Robolectric.buildActivity(GuideActivity_.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        assertNotNull("permissions asked", request);
        int[] granted = new int[request.requestedPermissions.length];
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        for (int i = 0; i < granted.length; i++) granted[i] = PackageManager.PERMISSION_GRANTED;
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return guide;
    }

    @Test
    public void withoutSavedLoginTheLoginScreenOpens() {
        next(startAndGrant(), LoginActivity_.class);
    }

    @Test
    public void withSavedLoginTheMainScreenOpens() throws Exception {
        savedLogin();
        next(startAndGrant(), MainActivity_.class);
    }
}
