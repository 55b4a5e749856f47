package com.belririo.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belririo.smartbed.activity.iview.IGuideView;
import com.belririo.smartbed.persistent.GuidePresenter;
import com.belririo.smartbed.utils.SPUtils_;

/**
 * Start screen without a layout: it asks for the permissions, then goes home with a saved login
 * or to the login screen without one. sp and guidePresenter are set by GuideActivity_.
 */
public class GuideActivity extends AppCompatActivity implements IGuideView {

    SPUtils_ sp;
    GuidePresenter guidePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guidePresenter.init(this);
        guidePresenter.requestPermission(this);
    }

    @Override
    public void forwardHome() {
        startActivity(new Intent(this, MainActivity_.class));
        finish();
    }

    @Override
    public void forwardLogin() {
        startActivity(new Intent(this, LoginActivity_.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        guidePresenter.disposeRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
