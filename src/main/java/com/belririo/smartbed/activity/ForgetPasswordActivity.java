/*
 * Collects an e-mail address and asks the presenter to start a password reset. init registers this
 * activity with the presenter, which reads the address back through getUsername. forget checks the
 * address before any request is made. The outcome arrives later through disposeForget rather than
 * as a return value.
 */
package com.belririo.smartbed.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbed.R;
import com.belririo.smartbed.activity.iview.IForgetPassword;
import com.belririo.smartbed.persistent.ForgetPasswordPresenter;

/**
 * Forgotten password screen. The views and forgetPasswordPresenter are set by
 * ForgetPasswordActivity_; the result arrives through disposeForget.
 */
public class ForgetPasswordActivity extends AppCompatActivity implements IForgetPassword {

    Toolbar tb_toolbar;
    EditText et_username;
    ForgetPasswordPresenter forgetPasswordPresenter;

    void init() {
        tb_toolbar.setTitle("");
        tb_toolbar.setNavigationIcon(R.mipmap.icon_back);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This must run before forget, because the presenter calls back into this view for the
        // address.
        forgetPasswordPresenter.setiForgetPassword(this);
    }

    void forget() {
        // An empty address shows a prompt and sends no request.
        if (forgetPasswordPresenter.isUsernameEmpty()) {
            showToast("Please enter your e-mail address");
        } else {
            forgetPasswordPresenter.requestForgetPassword();
        }
    }

    void disposeForget(int status, String responseString) {
        // Only status 0 counts as success and closes the screen; any other value keeps the screen
        // open so the address can be corrected. responseString is not read.
        if (status == 0) {
            showToast("Please check your e-mail to reset the password");
            finish();
        } else {
            showToast("Failed to reset the password, please check the e-mail address");
        }
    }

    @Override
    public String getUsername() {
        // Surrounding spaces are removed before the presenter sees the address.
        return et_username.getText().toString().trim();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
