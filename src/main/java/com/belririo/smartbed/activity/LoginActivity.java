/*
 * Login screen that hands the actual login work to LoginPersistent. It reads the typed name and
 * password through the ILoginView getters and receives callbacks to show or hide a loading dialog,
 * show hints or move to the home screen. Pressing back twice within two seconds exits, using an
 * exit flag kept on loginPersistent. Its fields are filled in by LoginActivity_.
 */
package com.belririo.smartbed.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.belririo.smartbed.activity.iview.ILoginView;
import com.belririo.smartbed.persistent.LoginPersistent;
import com.belririo.smartbed.utils.AlertDialogUtils;
import com.belririo.smartbed.utils.CustomerView;
import com.belririo.smartbed.utils.XlinkUtils;

public class LoginActivity extends AppCompatActivity implements ILoginView {

    EditText et_loginName;
    EditText et_password;
    LoginPersistent loginPersistent;

    /**
     * Registers this screen as the presenter's view; it must run before login() so the presenter
     * can read fields and call back.
     */
    void init() {
        loginPersistent.setILoginView(this);
    }

    void login() {
        loginPersistent.login();
    }

    void forwardRegister(View view) {
        startActivity(new Intent(this, RegisterActivity_.class));
    }

    void forget() {
        startActivity(new Intent(this, ForgetPasswordActivity_.class));
    }

    @Override
    public String getLoginName() {
        // Leading and trailing spaces are removed, so " bob " is sent as "bob"; the password below
        // is trimmed the same way.
        return et_loginName.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return et_password.getText().toString().trim();
    }

    @Override
    public void forwardHome() {
        // Finishing here removes the login screen from the back stack, so back on the home screen
        // does not return to it.
        startActivity(new Intent(this, MainActivity_.class));
        finish();
    }

    @Override
    public void showLoadingDialog() {
        AlertDialogUtils.loadDialog(this, "");
    }

    @Override
    public void dismissDialog() {
        AlertDialogUtils.dismiss();
    }

    @Override
    public void showHint(String hint) {
        CustomerView.showToast(this, hint);
    }

    /**
     * Any delayed message clears the exit flag, closing the two-second window for a second back
     * press.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loginPersistent.setExit(false);
        }
    };

    @Override
    public void exit() {
        // The first press sets the flag and schedules its reset after 2000 ms; a second press
        // before the reset finishes the screen and ends the process.
        if (!loginPersistent.isExit()) {
            loginPersistent.setExit(true);
            XlinkUtils.shortTips("Press the exit procedure again");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * 监听手机虚拟按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // The back key always goes to exit(), and the superclass never sees it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The loading dialog is closed first so it does not stay on screen whatever the presenter
     * decides about the response.
     */
    void disposeLogin(int status, String responseString) {
        dismissDialog();
        loginPersistent.disposeLogin(status, responseString);
    }
}
