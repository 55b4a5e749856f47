/*
 * Runs a Wi-Fi provisioning search for beds, lists the devices found, and drives binding through
 * SearchBedsPresenter, which calls back through the ISearchBedsView methods. The views, ssid,
 * password and presenter are assigned from outside before init runs, and init then hands the
 * activity to the presenter. Configuration starts on each resume and stops on pause and destroy,
 * so leaving the screen halts the search. The entry points searchDevice, saveDevice and subscribe
 * feed the presenter, and subscribe passes through a Handler before reaching it.
 */
package com.belririo.smartbed.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbed.R;
import com.belririo.smartbed.activity.adapter.SearchBedAdapter;
import com.belririo.smartbed.activity.iview.ISearchBedsView;
import com.belririo.smartbed.persistent.SearchBedsPresenter;
import com.belririo.smartbed.utils.AlertDialogUtils;

import io.xlink.wifi.sdk.XDevice;

import java.util.List;

public class SearchBedsActivity extends AppCompatActivity implements ISearchBedsView {

    /**
     * Wi-Fi credentials passed to startConfigWifi on every resume; they stay null if nothing
     * assigned them.
     */
    String password;

    String ssid;

    Toolbar tb_toolbar;

    RecyclerView rv_beds;

    SearchBedsPresenter searchBedsPresenter;

    private SearchBedAdapter adapter;
    private boolean isShow = false;

    /**
     * Needs tb_toolbar, rv_beds and searchBedsPresenter to be set already, or it throws
     * NullPointerException. The adapter gets the presenter so that item actions can reach it
     * directly.
     */
    void init(){
        tb_toolbar.setTitle("");
        setSupportActionBar(tb_toolbar);
        tb_toolbar.setNavigationIcon(R.mipmap.icon_back);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_beds.setLayoutManager(layoutManager);
        adapter = new SearchBedAdapter(this,searchBedsPresenter,this);
        rv_beds.setAdapter(adapter);
        // The view is registered last, after the adapter exists, so a call to
        // refreshSearchBedAdapter always finds a non-null adapter.
        searchBedsPresenter.setISearchBedsView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts configuration each time the screen returns to the foreground, pairing with
        // stopConfigWifi in onPause.
        searchBedsPresenter.startConfigWifi(ssid, password);
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchBedsPresenter.stopConfigWifi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchBedsPresenter.stopConfigWifi();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showBindDialog(final XDevice xDevice) {
        AlertDialogUtils.InfoDialog(this, "Do you want to bind ID:" + xDevice.getMacAddress(), new AlertDialogUtils.OnCustomizeDialogClickListener() {
            @Override
            public void onClick(AlertDialogUtils.CustomizeDialog dialog) {
                dialog.dismiss();
                AlertDialogUtils.loadDialog(SearchBedsActivity.this,"");
                searchBedsPresenter.subscribeDevice(xDevice);
            }
        });
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void forwardMainActivity() {
        AlertDialogUtils.dismiss();
        Intent intent = new Intent(this, MainActivity_.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity_ in the task and removes the
        // activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void refreshSearchBedAdapter(List<XDevice> beds){
       adapter.setBeds(beds);
       adapter.notifyDataSetChanged();
    }

    @Override
    public void showDialog(String message, boolean isSSID) {
        AlertDialogUtils.dismissSearch();
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShow = false;
            }
        };
        if(isSSID){
            isShow = true;
        }
        AlertDialogUtils.loadSearchDialog(this, message, isSSID,onDismissListener,ssid);
    }

    @Override
    public void dismissDialog() {
        AlertDialogUtils.dismissSearch();
    }

    /**
     * Starts the simple config first and then requests the search results.
     */
    void searchDevice(){
        System.out.println("searchDevice 实际开始");
        searchBedsPresenter.startSimpleConfig();
        searchBedsPresenter.getSearchDevice();
    }

    void saveDevice(String device){
        searchBedsPresenter.save(device);
    }

    /**
     * Packs the status into arg1 of a message with code 1, so the presenter's subscribe runs on
     * the handler's thread instead of the caller's.
     */
    void subscribe(int status){
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = status;
        handler.sendMessage(message);
    }

    // Forwards the subscribe status from the broadcast to the presenter on the main thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 is acted on; other codes are ignored.
            if(msg.what == 1){
                searchBedsPresenter.subscribe(msg.arg1);
            }
        }
    };
}
