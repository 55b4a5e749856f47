/*
 * Lists the user's beds and lets them switch, rename, remove or add one, leaving the data work to
 * AllBedPresenter through the IAllBedView callbacks it implements. Requests go out through the
 * presenter and results come back as broadcasts whose status extra is 0 on success; the three
 * @Receiver methods pass those results back to the presenter. onResume asks for the device list
 * each time the screen shows, and refreshView swaps the new array into the adapter. Swiping a row
 * left reveals a single delete item that unsubscribes that bed, and a successful unsubscribe
 * reloads the list.
 */
package com.belririo.smartbed.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belririo.smartbed.R;
import com.belririo.smartbed.activity.adapter.AllBedAdapter;
import com.belririo.smartbed.activity.iview.IAllBedView;
import com.belririo.smartbed.persistent.AllBedPresenter;
import com.belririo.smartbed.utils.AlertDialogUtils;
import com.belririo.smartbed.utils.CommonUtils;

import io.xlink.wifi.sdk.XDevice;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_allbed)
public class AllBedActivity extends AppCompatActivity implements IAllBedView {

    /**
     * Set before the layout loads, so initView can already hand it this activity as its view.
     */
    @Bean
    AllBedPresenter allBedPresenter;
    @ViewById(R.id.smlv_allbed_beds)
    SwipeMenuListView smlv_beds;
    @ViewById(R.id.tb_allbed_toolbar)
    Toolbar tb_toolbar;
    /**
     * Created in initView; refreshView needs it, so list updates can only be shown once the views
     * are bound.
     */
    private AllBedAdapter adapter;
    /**
     * Holds the rename popup while it is open; cancel and a successful OK clear it again.
     */
    private PopupWindow popupWindow;

    @AfterViews
    void initView() {
        tb_toolbar.setTitle("");
        tb_toolbar.setNavigationIcon(R.mipmap.icon_back);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The presenter gets its view before any request, so callbacks such as refreshView have a
        // target.
        allBedPresenter.init(AllBedActivity.this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(AllBedActivity.this);
                delete.setIcon(R.mipmap.icon_delete);
                delete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 50 dp converted to pixels for the screen density, e.g. 150 px at density 3.0.
                delete.setWidth(CommonUtils.dp2px(getBaseContext(), 50));
                menu.addMenuItem(delete);
            }
        };
        smlv_beds.setMenuCreator(creator);
        // Only a leftward swipe opens the menu.
        smlv_beds.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // listen for menu item clicks
        smlv_beds.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item, the only item the creator adds; position is the
                // tapped row in the adapter.
                if (index == 0) {
                    allBedPresenter.unsubscribe(position);
                }
                // Returning false lets the list close the menu after the tap.
                return false;
            }
        });
        // Starts empty so the list can show before the first response arrives; refreshView fills
        // it.
        adapter = new AllBedAdapter(this, allBedPresenter, new JSONArray());
        smlv_beds.setAdapter(adapter);
    }

    //连接新床按钮
    @Click(R.id.tv_allbed_connect)
    void connectNewBed(View view) {
        allBedPresenter.connectNewBed(AllBedActivity.this);
    }

    @Receiver(actions = "com.song.devices")
    void getDevices(@Receiver.Extra("status") int status, @Receiver.Extra("responseString") final String responseString) {
        // A non-zero status is ignored and the list keeps its previous rows.
        if (status == 0)
            allBedPresenter.disposeRequestDevices(responseString);
    }

    @Receiver(actions = "com.song.unsubscribe")
    void unsubscribe(@Receiver.Extra("status") int status, @Receiver.Extra("responseString") final String responseString) {
        // A failed removal changes nothing on screen.
        if (status == 0) {
            // When isUsing() is true, the binding is dropped before the list is reloaded.
            if (allBedPresenter.isUsing())
                allBedPresenter.unbindDevice();
            // Reloading after the removal takes the deleted bed out of the list.
            allBedPresenter.requestDevices();
        }
    }

    @Receiver(actions = "com.song.changedevicename")
    void changeDeviceName(@Receiver.Extra("status") int status, @Receiver.Extra("responseString") final String responseString) {
        if (status == 0) {
            // The response is applied only when the user taps the success dialog, so the list
            // changes after that tap.
            AlertDialogUtils.SuccessDialog(AllBedActivity.this, "Change name success!", new AlertDialogUtils.OnCustomizeDialogClickListener() {
                @Override
                public void onClick(AlertDialogUtils.CustomizeDialog dialog) {
                    allBedPresenter.disposeChangeDeviceName(responseString);
                    dialog.dismiss();
                }
            });
        } else {
            AlertDialogUtils.ErrorDialog(AllBedActivity.this, "Change name fail!");
        }
    }

    @Override
    public void refreshView(JSONArray jsonArray) {
        // Replaces the whole array rather than merging, and notifyDataSetChanged redraws every
        // row.
        adapter.setBeds(jsonArray);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBindDialog(final JSONObject jsonObject) {
        AlertDialogUtils.InfoDialog(AllBedActivity.this, "Use this bed", new AlertDialogUtils.OnCustomizeDialogClickListener() {
            @Override
            public void onClick(AlertDialogUtils.CustomizeDialog dialog) {
                // The list is requested again right after binding so it reflects the newly chosen
                // bed.
                allBedPresenter.bindDevice(jsonObject);
                allBedPresenter.requestDevices();
                dialog.dismiss();
            }
        });

    }

    @Override
    public void showChangeDialog(final XDevice xDevice) {
        View changeNameView = getLayoutInflater().inflate(R.layout.popup_changedevicename, null);
        // Focusable is true so the EditText inside can take keyboard input.
        popupWindow = new PopupWindow(changeNameView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable, even one without a bitmap, is what lets a tap outside
        // dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        final EditText et_deviceName = changeNameView.findViewById(R.id.et_changedevicename_deviceName);
        TextView cancelText = changeNameView.findViewById(R.id.tv_changedevicename_cancel);
        TextView okText = changeNameView.findViewById(R.id.tv_changedevicename_ok);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String deviceName = et_deviceName.getText().toString().trim();
                // An empty name after trimming closes the popup and shows a toast without sending
                // a request.
                if (StringUtils.isEmpty(deviceName)) {
                    popupWindow.dismiss();
                    Toast.makeText(AllBedActivity.this, "device name is empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                popupWindow.dismiss();
                // The result comes back as a com.song.changedevicename broadcast, handled by
                // changeDeviceName.
                allBedPresenter.changeDeviceName(xDevice, deviceName);
                popupWindow = null;
            }
        });
        // Shown centred over the activity's window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void forwardConnectedBedActivity() {
        startActivity(new Intent(AllBedActivity.this, ConnectedBedActivity_.class));
    }

    @Override
    public void hintMessage(String msg) {
        Toast.makeText(AllBedActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen becomes visible again, e.g. when returning from the
        // connect flow.
        allBedPresenter.requestDevices();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go straight to the presenter.
        allBedPresenter.disposeRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
