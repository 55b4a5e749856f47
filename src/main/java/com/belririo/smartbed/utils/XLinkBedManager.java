/*
 * Drives one smart-bed device through the XLink Wi-Fi SDK. It logs the user in, connects and
 * subscribes the device, builds 20-byte command frames, and sends them once, five times, or on a
 * repeating timer. The device lives in two places: as JSON in sp.xDevice() and in the xDevice
 * field. connectDevice and subscribe can write both, while sendMessage reloads the field from
 * preferences before every send, so a device must be stored before anything is sent. Each SDK call
 * reports twice, first as an immediate return code and later as a listener status, and both are
 * turned into logs, broadcasts, EventBus toast events or retries.
 */
package com.belririo.smartbed.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.listener.ConnectDeviceListener;
import io.xlink.wifi.sdk.listener.GetSubscribeKeyListener;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.SubscribeDeviceListener;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class XLinkBedManager {
    private static final String TAG = XLinkBedManager.class.getSimpleName();
    /**
     * context and sp are used without null checks by the login, send, connect and subscribe paths,
     * so both must be assigned before those methods run.
     */
    Context context;
    SPUtils_ sp;
    /**
     * Last known device. sendMessage replaces it from preferences, and SDK callbacks replace it
     * too, possibly after the method that started them has returned.
     */
    private XDevice xDevice = null;
    private Timer timer;
    /**
     * Status carried by the "com.song.subscribe" broadcast at the end of connectDevice. It starts
     * at -1 and becomes 0 only after a cloud-connection callback, and nothing here sets it back.
     */
    private int subscribe = -1;
    /**
     * Gates the "device offline" toast event in sendMessage, which posts only while this is 0.
     * singleSend and circularlySend reset it, so a loop sending every 200 ms produces one toast
     * per command rather than one per frame.
     */
    private int showCount = 0;

    /**
     * 启动Xlink服务，用户登录
     */
    public void startXLinkService() {
        XlinkAgent.getInstance().start();
        // User ID and authorize value come from preferences; the login outcome is not checked
        // here.
        XlinkAgent.getInstance().login(sp.userID().get(), sp.authorize().get());
    }

    /**
     * 发送数据
     */
    public void sendMessage(byte[] buf) {
        // An empty stored device means nothing has been saved by connectDevice or subscribe yet.
        // This path only logs, whereas singleSend and circularlySend also post a toast event for
        // the same case.
        if (StringUtils.isEmpty(sp.xDevice().get())) {
            Log.d(TAG, "+++++木有设备+++++");
            return;
        }
        // Reloaded on every call, so any device object a callback placed on the field is
        // overwritten by the stored JSON.
        xDevice = new Gson().fromJson(sp.xDevice().get(), XDevice.class);
        // The return value reports local failures immediately (negative codes handled below). The
        // listener reports the delivery outcome later.
        int result = XlinkAgent.getInstance().sendPipeData(xDevice, buf, new SendPipeListener() {
            public void onSendLocalPipeData(XDevice aDevice, int status, int packetID) {
                xDevice = aDevice;
                switch (status) {
                    case -100:
                        Log.d(TAG, "+++++发送数据超时+++++");
                        break;
                    case 0:
                        Log.d(TAG, "+++++发送数据成功+++++");
                        break;
                    case 5:
                        Log.d(TAG, "+++++控制设备失败,当前帐号未订阅此设备，请重新订阅+++++");
                        // Status 5 starts a fresh subscription with the device's current subscribe
                        // key. The result is only logged, and the failed frame is not resent.
                        XlinkAgent.getInstance().subscribeDevice(xDevice, xDevice.getSubKey(), new SubscribeDeviceListener() {
                            @Override
                            public void onSubscribeDevice(XDevice xDevice, int status) {
                                Log.d(TAG, "+++++订阅状态+++++" + status);
                            }
                        });
                        break;
                    case 10:
                        Log.d(TAG, "+++++设备不在线+++++");
                        if (showCount == 0) {
                            EventBus.getDefault().post(new EventMessage("com.f.showtoast", 0));
                            showCount++;
                        }
                        break;
                    default:
                        context.sendBroadcast(new Intent());
                        Log.d(TAG, "+++++控制设备其他错误码+++++");
                        break;
                }
            }
        });

        // Only negative return codes are handled; zero or positive results fall through with no
        // action.
        if (result < 0) {
            switch (result) {
                case -4:
                    Log.d(TAG, "+++++发送数据失败，手机未连接服务器+++++");
                    // For -4, login is re-run so later sends can reach the server. The frame that
                    // failed is not retried.
                    startXLinkService();
                    context.sendBroadcast(new Intent());
                    break;
                case -6:
                    Log.d(TAG, "+++++未找到设备+++++");
                    break;
                case -9:
                    Log.d(TAG, "+++++无效的设备ID+++++" + result);
                    // For -9, the device is re-registered with the SDK and the full connectDevice
                    // sequence runs. On success that sequence stores the device JSON again.
                    XlinkAgent.getInstance().initDevice(xDevice);
                    connectDevice(xDevice);
                    break;
                case -10:
                    Log.d(TAG, "+++++当前网络不可用,发送数据失败+++++");
                    break;
                default:
                    Log.d(TAG, "+++++发送数据失败+++++" + result);
                    // Every unlisted negative code also falls back to connectDevice.
                    connectDevice(xDevice);
                    break;
            }
        }
    }

    /**
     * This module is for building Instruction
     *
     * @param value function value
     */
    public byte[] buildInstruct(int value) {
        // Fresh 20-byte template on each call, so callers can keep the returned array. Only bytes
        // 13–16 depend on value; bytes 17 and 18 are computed below.
        byte[] BaseInstruction = new byte[]{
                (byte) 0xAA, (byte) 0x03, (byte) 0x00, (byte) 0x0F,
                (byte) 0x00, (byte) 0x12, (byte) 0x23, (byte) 0x34, (byte) 0x45,
                (byte) 0x00, (byte) 0x00, (byte) 0x04, (byte) 0x01, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x55,
        };

        // Each listed value writes its own pattern into bytes 13–16, so follow the table rather
        // than assume a byte-order rule; for example, 0x2000 also sets byte 16. Any unlisted
        // value, such as 0x40000, hits default and yields the same frame as 0.
        switch (value) {
            case 0x00000000:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000001:
                BaseInstruction[13] = 0x01;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000002:
                BaseInstruction[13] = 0x02;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000004:
                BaseInstruction[13] = 0x04;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000008:
                BaseInstruction[13] = 0x08;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000010:
                BaseInstruction[13] = 0x10;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000020:
                BaseInstruction[13] = 0x20;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000040:
                BaseInstruction[13] = 0x40;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000080:
                BaseInstruction[13] = (byte) 0x80;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000100:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x01;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000200:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x02;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000400:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x04;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00000800:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x08;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00001000:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x10;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00002000:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x20;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x08;
                break;
            case 0x00004000:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x40;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x08;
                break;
            case 0x00008000:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = (byte) 0x80;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x00;
                break;
            case 0x00020000:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x02;
                BaseInstruction[16] = 0x00;
                break;
            case 0x08000000:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = (byte) 0x80;
                BaseInstruction[16] = 0x00;
                break;
            case 0x10000000:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x01;
                break;
            case 0x80000000:
                BaseInstruction[13] = 0x00;
                BaseInstruction[14] = 0x00;
                BaseInstruction[15] = 0x00;
                BaseInstruction[16] = 0x08;
                break;
            default:
                break;
        }
        // 校验和：按位取反
        int dataSum = 0;
        for (int i = 11; i < 17; i++) {
            dataSum += BaseInstruction[i];
        }
        BaseInstruction[17] = (byte) ~dataSum;
        // The second sum covers bytes 1–17, including the data checksum just written. It must
        // therefore run after byte 17 is set, or the frame checksum would not match.
        int frameSum = 0;
        for (int i = 1; i < 18; i++) {
            frameSum += BaseInstruction[i];
        }
        BaseInstruction[18] = (byte) ~frameSum;
        BaseInstruction[19] = (byte) 0x55;
        return BaseInstruction;
    }

    /**
     * 单次发送指令
     *
     * @param buf 指令
     */
    public void singleSend(byte[] buf) {
        // Unlike sendMessage, an empty stored device here also posts the toast event so the user
        // sees why nothing happened.
        if (StringUtils.isEmpty(sp.xDevice().get())) {
            EventBus.getDefault().post(new EventMessage("com.f.showtoast", 0));
            return;
        }
        Log.d(TAG, "+++++sp.xDevice().get()+++++:" + sp.xDevice().get());
        //重置提示次数
        showCount = 0;
        sendMessage(buf);
    }

    /**
     * 设备连接
     *
     * @param xDevice
     */
    public void connectDevice(XDevice xDevice) {
        // The field is replaced here, and the listeners below may replace it again with the SDK's
        // updated object.
        this.xDevice = xDevice;
        XlinkAgent.getInstance().initDevice(this.xDevice);
        // An access key of zero or less is treated as unset and is set to 1. Only a successful
        // callback (status 0) adopts the updated device.
        if (this.xDevice.getAccessKey() <= 0) {
            XlinkAgent.getInstance().setDeviceAccessKey(this.xDevice, 1, new SetDeviceAccessKeyListener() {
                @Override
                public void onSetLocalDeviceAccessKey(XDevice xDevice, int status, int packetID) {
                    if (status == 0) {
                        Log.d(TAG, "+++++set AccessKey success+++++" + new Gson().toJson(xDevice));
                        XLinkBedManager.this.xDevice = xDevice;
                    }
                }
            });
        }
        // Subscribe keys are fetched only for devices of version 3 or later that have no key yet.
        if (this.xDevice.getVersion() >= 3 && this.xDevice.getSubKey() <= 0) {
            XlinkAgent.getInstance().getDeviceSubscribeKey(this.xDevice, this.xDevice.getAccessKey(), new GetSubscribeKeyListener() {

                @Override
                public void onGetSubscribekey(XDevice xDevice, int status, int packetID) {
                    Log.d(TAG, "+++++getDeviceSubscribeKey+++++" + new Gson().toJson(xDevice));
                    XLinkBedManager.this.xDevice = xDevice;
                }
            });

        }
        // Sends a probe to the device before subscribing and connecting.
        checkOnline(this.xDevice);
        // The later calls read this.xDevice when they run, so they use keys from the callbacks
        // above only if those have already fired.
        XlinkAgent.getInstance().subscribeDevice(this.xDevice, this.xDevice.getSubKey(), new SubscribeDeviceListener() {
            @Override
            public void onSubscribeDevice(XDevice xDevice, int status) {
                Log.d(TAG, status + "+++++开始订阅设备+++++" + new Gson().toJson(xDevice));
                XLinkBedManager.this.xDevice = xDevice;

            }
        });
        int result = XlinkAgent.getInstance().connectDevice(this.xDevice, this.xDevice.getAccessKey(), this.xDevice.getSubKey(), new ConnectDeviceListener() {
            @Override
            public void onConnectDevice(XDevice xDevice, int status) {
                switch (status) {
                    case 0:
                        Log.d(TAG, "+++连接设备成功 设备处于内网+++" + new Gson().toJson(xDevice));
                        break;
                    case 1:
                        Log.d(TAG, "+++连接设备成功 设备处于云端+++" + new Gson().toJson(xDevice));
                        // Only a cloud connection (status 1) stores the device JSON and broadcasts
                        // subscribe status 0. A LAN connection (status 0) is only logged.
                        sp.xDevice().put(new Gson().toJson(xDevice));
                        subscribe = 0;
                        Intent intent = new Intent("com.song.subscribe");
                        intent.putExtra("status", subscribe);
                        context.sendBroadcast(intent);
                        break;
                    case 13:
                        Log.d(TAG, "+++设备已经被订阅");
                        break;
                    case 102:
                        Log.d(TAG, "+++设备授权码错误");
                        break;
                    case 104:
                        Log.d(TAG, "+++连接设备失败，服务器内部错误");
                        break;
                    case 111:
                        Log.d(TAG, "+++连接设备失败，设备未在局域网内，且当前手机只有局域网环境");
                        break;
                    case 200:
                        Log.d(TAG, "+++连接设备超时了，（设备未应答，或者服务器未应答）");
                        break;
                    case 110:
                        Log.d(TAG, "+++设备不在线");
                        break;
                    default:
                        Log.d(TAG, "+++连接设备失败，其他错误码+++" + status);
                        break;
                }
            }
        });
        // Immediate failures are only logged, except -6, which re-registers the device so a later
        // attempt can find it.
        if (result < 0) {
            switch (result) {
                case -4:
                    Log.d(TAG, "+++连接设备失败，手机未连接服务器");
                    break;
                case -6:
                    Log.d(TAG, "+++未找到设备");
                    XlinkAgent.getInstance().initDevice(this.xDevice);
                    break;
                case -9:
                    Log.d(TAG, "+++无效的设备ID，请先联网激活设备");
                    break;
                case -10:
                    Log.d(TAG, "+++当前网络不可用,无法连接设备");
                    break;
                case -7:
                    Log.d(TAG, "+++重复调用");
                    break;
                default:
                    Log.d(TAG, "+++连接设备失败");
                    break;
            }
        } else if (result == 0) {
            // A zero return means the request was accepted. The device is stored and
            // "com.song.connectsuccess" is broadcast without waiting for the listener.
            sp.xDevice().put(new Gson().toJson(this.xDevice));
            context.sendBroadcast(new Intent("com.song.connectsuccess"));
        }
        // Broadcast on every call whatever the result, carrying the current subscribe value: -1
        // until a cloud callback has set 0.
        Intent intent = new Intent("com.song.subscribe");
        intent.putExtra("status", subscribe);
        context.sendBroadcast(intent);
    }

    /**
     * 设备订阅
     *
     * @param xDevice
     */
    public void subscribe(XDevice xDevice) {
        // Prepares access and subscribe keys exactly as connectDevice does, but then only
        // subscribes, with no connect call.
        this.xDevice = xDevice;
        XlinkAgent.getInstance().initDevice(this.xDevice);
        if (this.xDevice.getAccessKey() <= 0) {
            XlinkAgent.getInstance().setDeviceAccessKey(this.xDevice, 1, new SetDeviceAccessKeyListener() {
                @Override
                public void onSetLocalDeviceAccessKey(XDevice xDevice, int status, int packetID) {
                    if (status == 0) {
                        Log.d(TAG, "+++++set AccessKey success+++++" + new Gson().toJson(xDevice));
                        XLinkBedManager.this.xDevice = xDevice;
                    }
                }
            });
        }
        if (this.xDevice.getVersion() >= 3 && this.xDevice.getSubKey() <= 0) {
            XlinkAgent.getInstance().getDeviceSubscribeKey(this.xDevice, this.xDevice.getAccessKey(), new GetSubscribeKeyListener() {
                @Override
                public void onGetSubscribekey(XDevice xDevice, int status, int packetID) {
                    Log.d(TAG, "+++++getDeviceSubscribeKey+++++" + new Gson().toJson(xDevice));
                    XLinkBedManager.this.xDevice = xDevice;
                }
            });
        }
        checkOnline(this.xDevice);
        int result = XlinkAgent.getInstance().subscribeDevice(this.xDevice, this.xDevice.getSubKey(), new SubscribeDeviceListener() {
            @Override
            public void onSubscribeDevice(XDevice xDevice, int status) {
                Log.d(TAG, status + "+++++开始订阅设备+++++" + new Gson().toJson(xDevice));
                // The device is stored only when the subscription succeeds (status 0), but the SDK
                // status is broadcast in every case so listeners see failures too.
                if (status == 0) {
                    XLinkBedManager.this.xDevice = xDevice;
                    sp.xDevice().put(new Gson().toJson(XLinkBedManager.this.xDevice));
                }
                Intent intent = new Intent("com.song.subscribe");
                intent.putExtra("status", status);
                context.sendBroadcast(intent);
            }
        });
        // A non-zero immediate result broadcasts -1 at once. This is separate from the status the
        // listener may broadcast later.
        if (result != 0) {
            Intent intent = new Intent("com.song.subscribe");
            intent.putExtra("status", -1);
            context.sendBroadcast(intent);

            // -4：手机未连接服务器，重新登录
            if (result == -4) {
                // -4 re-runs login so a later subscribe attempt can reach the server; this call is
                // not retried.
                startXLinkService();
            }
        }
    }


    /**
     * 连续发送5次0指令
     */
    public void zeroSend() {
        // Runs on its own thread so the five 200 ms sleeps do not block the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    try {
                        // The sleep comes before each send, so frames go out at about 200, 400,
                        // 600, 800 and 1000 ms. An interrupt skips only that iteration's send, and
                        // the loop carries on.
                        Thread.sleep(200);
                        sendMessage(buildInstruct(0));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 循环发送指令
     *
     * @param buf 指令
     */
    public void circularlySend(final byte[] buf) {
        if (StringUtils.isEmpty(sp.xDevice().get())) {
            EventBus.getDefault().post(new EventMessage("com.f.showtoast", 0));
            return;
        }
        //重置提示次数
        showCount = 0;
        // The Timer runs the task on its own background thread. stopSend cancels only the timer
        // stored in this field.
        timer = new Timer();
        // The first send happens after 100 ms, then one every 200 ms until stopSend. Each run goes
        // through sendMessage, which reloads the stored device.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                sendMessage(buf);
            }
        }, 100, 200); // 延时0.1s后执行，每隔0.2s执行一次
    }

    /**
     * 停止发送指令
     */
    public void stopSend() {
        // The null check makes stopSend safe to call when no loop is running. Clearing the field
        // makes a second call a no-op.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //检查设备是否在线
    public boolean checkOnline(XDevice xDevice) {
        // Returns true only when sendProbe returns 0; any other code gives false.
        return XlinkAgent.getInstance().sendProbe(xDevice) == 0;
    }

}
