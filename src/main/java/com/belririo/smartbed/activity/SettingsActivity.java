/*
 * Settings screen offering feedback, an about page, a password change and a remote-style picker,
 * all backed by SettingsPresenter, which calls back through the ISettingsView methods. The views
 * and the presenter are assigned from outside before init styles the toolbar, and the presenter is
 * initialised again on every resume. A new password is checked locally in a popup and then sent to
 * the presenter, and the outcome arrives later through changePassword(int, String). The
 * remote-style dialog is filled from the presenter's list and closed through
 * dismissSelectRemoteStyleDialog.
 */
package com.belririo.smartbed.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.belririo.smartbed.R;
import com.belririo.smartbed.activity.iview.ISettingsView;
import com.belririo.smartbed.persistent.SettingsPresenter;
import com.belririo.smartbed.utils.XlinkUtils;

import org.apache.commons.lang3.StringUtils;

public class SettingsActivity extends AppCompatActivity implements ISettingsView {

    Toolbar tb_toolbar;

    TextView tv_remoteStyle;

    SettingsPresenter settingsPresenter;

    /**
     * The open password popup; set to null after a submit or a cancel, so each open builds a new
     * one.
     */
    private PopupWindow popupWindow;
    /**
     * The open remote-style dialog, replaced each time the picker is opened.
     */
    private AlertDialog dialog;


    void init(){
        tb_toolbar.setTitle("");
        setSupportActionBar(tb_toolbar);
        tb_toolbar.setNavigationIcon(R.mipmap.icon_back1);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is initialised on every return to the screen, not only the first time it
        // is created.
        settingsPresenter.init(this);
    }

    void forwardFeedback(View view){
        Intent intent = new Intent(SettingsActivity.this, FeedbackActivity_.class);
        startActivity(intent);
    }

    void forwardAbout(View view){
        Intent intent = new Intent(SettingsActivity.this, AboutActivity_.class);
        startActivity(intent);
    }

    /**
     * Builds a new popup on each tap. The true focusable flag lets the EditText take input. The
     * background drawable together with outside-touchable lets a tap outside the popup dismiss it.
     */
    void changePassword(View view){
        View popView= getLayoutInflater().inflate(R.layout.popup_changepassword, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
        EditText et_password = popView.findViewById(R.id.et_changepassword_password);
        TextView tv_cancel = popView.findViewById(R.id.tv_changepassword_cancel);
        TextView tv_ok = popView.findViewById(R.id.tv_changepassword_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input is checked before any request: if it is empty or shorter than
                // six characters, the popup closes with a tip and nothing is sent. For example, "
                // abc12 " trims to "abc12", which has five characters and is rejected.
                String password = et_password.getText().toString().trim();
                if(StringUtils.isEmpty(password)){
                    popupWindow.dismiss();
                    XlinkUtils.shortTips("password is empty!");
                    return;
                }
                if(password.length() < 6){
                    popupWindow.dismiss();
                    XlinkUtils.shortTips("Password length must be greater than 6 characters");
                    return;
                }
                // Only input of six or more characters reaches the presenter; the result comes
                // back later through changePassword(int, String).
                settingsPresenter.requestChangePassword(password);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // Shown centred on the window's decor view, with no offset.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    void selectRemoteStyle(){
        showSelectRemoteStyleDialog();
    }

    /**
     * Status 0 shows a success tip and opens the login screen; any other value shows a failure
     * tip. responseString is not read.
     */
    void changePassword(int status, String responseString){
        if(status == 0){
            XlinkUtils.shortTips("Change password success!");
            Intent intent = new Intent(this,LoginActivity_.class);
            startActivity(intent);
        }else{
            XlinkUtils.shortTips("Failed to change the password, please try again later!");
        }
    }

    @Override
    public void showSelectRemoteStyleDialog() {
        dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_remote_style, null);
        NumberPickerView npv = view.findViewById(R.id.np_dialog_remote_style);
        // When the size is 0, the picker is left without any displayed values.
        int size = settingsPresenter.getRemoteStyleSize();
        if(size >0){
            String[] content = settingsPresenter.getRemoteStyle();
            npv.setDisplayedValues(content);
            // The maximum index is size-1 because indices start at 0, so three styles give the
            // range 0 to 2.
            npv.setMinAndMaxShowIndex(0,size-1);
        }
        TextView tv_cancel = view.findViewById(R.id.tv_dialog_remote_style_cancel);
        TextView tv_ok = view.findViewById(R.id.tv_dialog_remote_style_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the picker's selected value. The dialog stays open until
                // dismissSelectRemoteStyleDialog is called.
                settingsPresenter.selectRemoteStyle(npv.getValue());
            }
        });
        dialog.show();
        // The view is set after show, because an AlertDialog installs its own layout when it is
        // first shown, and that layout would replace a view set earlier.
        dialog.getWindow().setContentView(view);
    }

    @Override
    public void dismissSelectRemoteStyleDialog() {
        // Clears the reference, so the next open builds a new dialog.
        dialog.dismiss();
        dialog = null;
    }

    @Override
    public void setRemoteStyle(String remoteStyle) {
        tv_remoteStyle.setText(remoteStyle);
    }



}
