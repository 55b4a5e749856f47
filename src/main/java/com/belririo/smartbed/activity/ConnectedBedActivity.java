/*
 * Lets the user pick a Wi-Fi network and enter its password before searching for beds. On every
 * resume the presenter is given this view again and fills the spinner through setWiFiList. The
 * connect button checks the input and asks the presenter to search, and forwardSearchBeds opens
 * SearchBedsActivity_ with the chosen ssid and password as extras.
 */
package com.belririo.smartbed.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbed.R;
import com.belririo.smartbed.activity.iview.IConnectedBedView;
import com.belririo.smartbed.persistent.ConnectedBedPresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_connectedbed)
public class ConnectedBedActivity extends AppCompatActivity implements IConnectedBedView {

    @Bean
    ConnectedBedPresenter connectedBedPresenter;
    @ViewById
    EditText et_password;
    @ViewById
    Spinner sp_ssid;
    @ViewById
    Toolbar tb_toolbar;

    @AfterViews
    void init() {
        tb_toolbar.setTitle("");
        tb_toolbar.setNavigationIcon(R.mipmap.icon_back);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Doing this on every resume reloads the network list, e.g. after the user comes back from
        // system settings.
        connectedBedPresenter.init(ConnectedBedActivity.this);
        connectedBedPresenter.setWifiList();
    }

    @Click(R.id.tv_connectbed_connect)
    void searchBeds(View view) {
        String password = getWifiPassword();
        // The search starts only when a real network is chosen instead of the prompt entry and the
        // trimmed password is non-empty; otherwise it returns without any message.
        if (getWiFi().equals("----- Select WiFi -----") || password.length()<=0)
            return;
        connectedBedPresenter.searchBeds(ConnectedBedActivity.this);
    }

    @Override
    public String getWifiPassword() {
        return et_password.getText().toString().trim();
    }

    @Override
    public void forwardSearchBeds(String ssid, String password) {
        Intent intent = new Intent(ConnectedBedActivity.this, SearchBedsActivity_.class);
        intent.putExtra("password", password);
        intent.putExtra("ssid", ssid);
        startActivity(intent);
    }

    @Override
    public void setWiFiList(String[] ssid) {
        // The closed spinner uses the platform item layout, while the open dropdown uses the app's
        // own row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ConnectedBedActivity.this, android.R.layout.simple_spinner_item, ssid);
        adapter.setDropDownViewResource(R.layout.spinner);
        sp_ssid.setAdapter(adapter);
    }

    @Override
    public String getWiFi() {
        // Returns null when the spinner has no items.
        return (String) sp_ssid.getSelectedItem();
    }

    @Override
    public void hintMessage(String msg) {
        Toast.makeText(ConnectedBedActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        connectedBedPresenter.disposeRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
