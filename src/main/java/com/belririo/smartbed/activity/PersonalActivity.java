/*
 * Shows the account name from stored preferences under a toolbar whose back arrow closes the
 * screen. init runs once PersonalActivity_ has bound the views and created sp.
 */
package com.belririo.smartbed.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbed.R;
import com.belririo.smartbed.utils.SPUtils_;

/**
 * Personal page: the signed-in account. The views and sp are set by PersonalActivity_.
 */
public class PersonalActivity extends AppCompatActivity {

    Toolbar tb_toolbar;
    TextView tv_account;
    SPUtils_ sp;

    void init() {
        tb_toolbar.setTitle("");
        tb_toolbar.setNavigationIcon(R.mipmap.icon_back);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The login name is read from preferences on each init, so it shows the value stored at
        // the moment the screen opens.
        tv_account.setText(sp.loginName().get());
    }
}
