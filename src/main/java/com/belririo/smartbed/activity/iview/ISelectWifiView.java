/*
 * Refreshes the Wi-Fi name list and opens the password page for one name.
 */
package com.belririo.smartbed.activity.iview;

import java.util.ArrayList;

public interface ISelectWifiView{
    /**
     * 刷新wifi列表
     */
    void refreshWifiLists(ArrayList<String> wifiLists);
    void goToPasswordsPageWithName(String wifiName);
}
