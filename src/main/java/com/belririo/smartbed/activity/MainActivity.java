/*
 * Home screen that shows the bed's remote-control panel, light toggle and device id, with a
 * navigation drawer. MainPersistent does the work and calls back through IMainView to set text and
 * icons, pick a remote fragment or show toasts. Each onResume re-initialises the presenter,
 * refreshes it, shows the device id and subscribes to EventBus. onPause unsubscribes. SSID
 * handling is posted through a Handler so it runs later on the main thread.
 */
package com.belririo.smartbed.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belririo.smartbed.R;
import com.belririo.smartbed.activity.fragment.ErgoRemoteFragment1_;
import com.belririo.smartbed.activity.fragment.ErgoRemoteFragment2_;
import com.belririo.smartbed.activity.fragment.ErgoRemoteFragment3_;
import com.belririo.smartbed.activity.iview.IMainView;
import com.belririo.smartbed.persistent.MainPersistent;
import com.belririo.smartbed.utils.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements IMainView {

    private static final String TAG = MainActivity.class.getSimpleName();
    DrawerLayout dl_container;
    ImageView iv_light;
    Toolbar tb_toolbar;
    TextView tv_deviceID;
    private ActionBarDrawerToggle toggle;
    private Fragment remoteFragment, homeFragment, instantFragment, reportFragment;
    MainPersistent mainPersistent;

    /**
     * Only message code 1 is acted on; it is posted by requestSSID, so disposeWifiSSID runs after
     * the current call returns rather than inside it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mainPersistent.disposeWifiSSID();
            }
        }
    };

    /**
     * The title is cleared before the toolbar becomes the action bar; the toggle is then synced to
     * the drawer's current state and added as a listener so its icon follows later opens and
     * closes.
     */
    void init() {
        tb_toolbar.setTitle("");
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toggle = new ActionBarDrawerToggle(this, dl_container, tb_toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        toggle.syncState();
        dl_container.addDrawerListener(toggle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter gets this view on every resume, before refresh and showDeviceID need it.
        mainPersistent.init(this);
        mainPersistent.refresh();
        mainPersistent.showDeviceID();
        //将此activity注册到eventbus中
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //将此activity从eventbus中反注册
        EventBus.getDefault().unregister(this);
    }

    //加此注解就可以显示执行下面函数体
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeOperation(EventMessage eventMessage) {
        // The payload must be an Integer or the cast throws; only the "com.f.showtoast" type is
        // handled, and other types are ignored.
        int num = (Integer) eventMessage.getEventMessage();
        String eventType = eventMessage.getEventType();
        switch (eventType) {
            case "com.f.showtoast":
                Toast.makeText(this, "Please connect a device.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The user is already on the home screen, so this only closes the drawer.
     */
    void forwardHome(View view) {
        dl_container.closeDrawers();
    }

    void forwardAllBed(View view) {
        startActivity(new Intent(this, AllBedActivity_.class));
    }

    void forwardPersonal(View view) {
        startActivity(new Intent(this, PersonalActivity_.class));
    }

    void forwardSettings(View view) {
        startActivity(new Intent(this, SettingsActivity_.class));
    }

    /**
     * The presenter logs out before this screen finishes and the login screen opens.
     */
    void logout(View view) {
        mainPersistent.logout();
        finish();
        startActivity(new Intent(this, LoginActivity_.class));
    }

    void light(View view) {
        mainPersistent.sendLight();
    }

    void disposeDeviceMessage(byte[] bytes) {
        Log.d(TAG, "++++++主页收到设备消息");
        mainPersistent.disposeDeviceMessage(bytes);
    }

    /**
     * A press sends the head-up command and a release or cancel sends zero, so the motor command
     * lasts only while the control is held; other actions such as moves send nothing.
     */
    void headMassageUp(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mainPersistent.sendHeadMassageUp();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            mainPersistent.sendZero();
        }
    }

    /**
     * Only status 0 reaches the presenter; any other status drops the response.
     */
    void disposeRefresh(int status, String responseString) {
        if (status == 0) {
            mainPersistent.disposeRefresh(responseString);
        }
    }

    @Override
    public void setDeviceID(String string) {
        tv_deviceID.setText(string);
    }

    @Override
    public void setLightOn() {
        iv_light.setBackgroundResource(R.mipmap.icon_light_on);
    }

    @Override
    public void setLightOff() {
        iv_light.setBackgroundResource(R.mipmap.icon_light_off);
    }

    @Override
    public void requestSSID() {
        // Runs through the handler with code 1 instead of calling disposeWifiSSID directly.
        handler.sendEmptyMessage(1);
    }

    /**
     * Index 1, 2 or 3 puts a new fragment instance in the container; any other index commits an
     * empty transaction and leaves the container unchanged.
     */
    @Override
    public void showRemote(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 1:
                fragmentTransaction.replace(R.id.ll_main_fragmentcontainer,new ErgoRemoteFragment1_());
                break;
            case 2:
                fragmentTransaction.replace(R.id.ll_main_fragmentcontainer,new ErgoRemoteFragment2_());
                break;
            case 3:
                fragmentTransaction.replace(R.id.ll_main_fragmentcontainer,new ErgoRemoteFragment3_());
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    public void showToast(String string) {
        Toast.makeText(this,string,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void isLightBtnShow(boolean b) {
        // GONE also frees the icon's space in the layout, unlike INVISIBLE.
        if (b){
            iv_light.setVisibility(View.VISIBLE);
        }else {
            iv_light.setVisibility(View.GONE);
        }
    }
}
