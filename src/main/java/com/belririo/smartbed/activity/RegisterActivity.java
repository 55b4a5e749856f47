/*
 * Collects a login name and two passwords and passes them to the presenter for registration. init
 * registers this activity as the presenter's view. The IRegisterView methods let the presenter
 * read and set the three fields, show messages, and report the password-length and mismatch
 * errors. The server's answer comes back asynchronously through disposeRegister.
 */
package com.belririo.smartbed.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbed.R;
import com.belririo.smartbed.activity.iview.IRegisterView;
import com.belririo.smartbed.persistent.RegisterPresenter;

/**
 * Registration screen. The views and registerPresenter are set by RegisterActivity_; the result
 * arrives through disposeRegister.
 */
public class RegisterActivity extends AppCompatActivity implements IRegisterView {

    Toolbar tb_toolbar;
    EditText et_loginName;
    EditText et_password;
    EditText et_repassword;
    RegisterPresenter registerPresenter;

    void init() {
        tb_toolbar.setTitle("");
        tb_toolbar.setNavigationIcon(R.mipmap.icon_back);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This must run before register, because the presenter reads the fields back through this
        // view.
        registerPresenter.setIRegisterView(this);
    }

    void register() {
        // checkPassword decides whether a request is made; when it returns false, nothing is sent.
        if (registerPresenter.checkPassword()) {
            registerPresenter.register();
        }
    }

    void disposeRegister(int status, String responseString) {
        // Only status 0 counts as success; any other value leaves the screen and its input in
        // place so the user can retry. responseString is not read.
        if (status == 0) {
            showToast("Register success, please log in");
            // Login started this screen and is still below it.
            finish();
        } else {
            showToast("Register failure");
        }
    }

    @Override
    public String getLoginName() {
        // Surrounding spaces are removed before the presenter sees the name.
        return et_loginName.getText().toString().trim();
    }

    @Override
    public void setLoginName(String loginName) {
        et_loginName.setText(loginName);
    }

    @Override
    public String getPassword() {
        // The password is trimmed like the name, so surrounding spaces never reach the presenter's
        // checks.
        return et_password.getText().toString().trim();
    }

    @Override
    public void setPassword(String password) {
        et_password.setText(password);
    }

    @Override
    public String getRepassword() {
        // The confirmation is trimmed the same way, so the two passwords are compared after
        // trimming.
        return et_repassword.getText().toString().trim();
    }

    @Override
    public void setRepassword(String repassword) {
        et_repassword.setText(repassword);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void passwordLengthError() {
        showToast("Password length must be at least 6 characters");
    }

    @Override
    public void passwordUnequalError() {
        showToast("The two passwords are not the same");
    }
}
