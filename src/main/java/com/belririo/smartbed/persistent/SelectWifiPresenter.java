/*
 * Loads the saved SSID list from preferences as JSON, shows it in the view and opens the password
 * page for the chosen entry. init must run before goToPasswordsPage, and sp must be set by
 * SelectWifiPresenter_ before init.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belririo.smartbed.activity.iview.ISelectWifiView;
import com.belririo.smartbed.utils.SPUtils_;

import java.util.ArrayList;
import java.util.List;

public class SelectWifiPresenter {

    private ISelectWifiView iSelectWifiView;
    SPUtils_ sp;
    Context context;
    private ArrayList<String> ssids;

    public SelectWifiPresenter() {
        ssids = new ArrayList<String>();
    }

    public void init(ISelectWifiView iSelectWifiView) {
        this.iSelectWifiView = iSelectWifiView;

        // Replaces the constructor's empty list. When parsing yields null, the view is not
        // refreshed.
        ssids = new Gson().fromJson(sp.ssids().get(), new TypeToken<List<String>>() {
        }.getType());

        if (ssids != null) {
            iSelectWifiView.refreshWifiLists(ssids);
        }
    }

    public void goToPasswordsPage(int position) {
        // position indexes the list loaded in init; an out-of-range position throws
        // IndexOutOfBoundsException.
        String ssid = ssids.get(position);
        iSelectWifiView.goToPasswordsPageWithName(ssid);
    }

    public void onDestroy() {

    }
}
