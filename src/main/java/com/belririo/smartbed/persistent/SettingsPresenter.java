/*
 * Shows the stored remote style, lets the user pick L, M or H by position and saves the choice,
 * and asks XLinkRestClient to change the password using the stored current one. sp and context
 * come from SettingsPresenter_, and init must run before selectRemoteStyle so the view is set.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.belririo.smartbed.activity.iview.ISettingsView;
import com.belririo.smartbed.utils.SPUtils_;
import com.belririo.smartbed.utils.XLinkRestClient;

public class SettingsPresenter {

    private ISettingsView iSettingsView;
    SPUtils_ sp;
    private String remoteStyle[] = {"L", "M", "H"};
    Context context;

    /**
     * 初始化remote的风格
     */
    public void init(ISettingsView iSettingsView) {

        this.iSettingsView = iSettingsView;

        this.iSettingsView.setRemoteStyle(sp.remoteStyle().get());

    }

    /**
     * 获取remote Style 列表
     */
    public String[] getRemoteStyle() {
        // Returns the array itself, so a caller that writes into it changes this presenter's
        // choices.
        return remoteStyle;
    }

    /**
     * 获取remote Style 列表数量
     */
    public int getRemoteStyleSize() {
        return remoteStyle.length;
    }

    /**
     * 选择Remote样式
     */
    public void selectRemoteStyle(int position) {
        // The fixed three-entry array makes this test always true. Positions 0 to 2 map to L, M
        // and H; any other position throws before the dialog is dismissed.
        if (remoteStyle.length > 0) {
            String selectRemoteStyle = remoteStyle[position];
            sp.remoteStyle().put(selectRemoteStyle);
            iSettingsView.setRemoteStyle(selectRemoteStyle);
        }
        iSettingsView.dismissSelectRemoteStyleDialog();
    }

    public void requestChangePassword(String changePassword) {
        XLinkRestClient.changePassword(context, sp.password().get(), changePassword);
    }
}
