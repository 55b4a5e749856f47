/*
 * Decodes realtime sensor packets for a two-sided bed and pushes each reading to the left or right
 * half of an IRealtimeDoubleView. Byte 1 selects the packet type, byte 11 the side, byte 12 the
 * kind of reading and byte 13 its value. Heart rate and breath rate are shown directly, while
 * turnover and movement events raise per-side counters kept here. The view must be set with
 * setIRealtimeDoubleView before packets arrive, and a clear event blanks one side's fields and
 * resets its counters.
 */
package com.belririo.smartbed.persistent;

import android.util.Log;

import com.belririo.smartbed.activity.iview.IRealtimeDoubleView;
import com.belririo.smartbed.utils.XlinkUtils;

public class RealtimeDoublePersistent {
    private static final String TAG = RealtimeDoublePersistent.class.getSimpleName();
    private IRealtimeDoubleView iRealtimeDoubleView;
    /**
     * These four counters last as long as the object and grow by one per event until a 0x4A clear
     * for that side.
     */
    private int leftTurnoverTimes = 0;
    private int rightTurnoverTimes = 0;
    private int leftMovementTime = 0;
    private int rightMovementTime = 0;
    public void setIRealtimeDoubleView(IRealtimeDoubleView iRealtimeDoubleView){
        this.iRealtimeDoubleView = iRealtimeDoubleView;
    }
    public void dataRecvOperate(byte[] value) {

    	Log.d(TAG, "+++++收到数据+++++ "+XlinkUtils.getHexBinString(value));
        // Java bytes are signed, so masking with 0xFF lets a byte holding 0x84, read as -124,
        // compare equal to 0x84. Other packet types are ignored.
        if (((0xFF & value[1]) == 0x84)) {
            // Side values other than 0 and 1 fall through with no effect.
            switch (value[11]) {
                case 0://左侧
                    switch (value[12]) {
                        case 0x01://心率
                            // The mask keeps values above 127 readable, so a byte of -56 is shown
                            // as "200".
                            iRealtimeDoubleView.setLeftHeartRate(String.valueOf(0xFF & value[13]));
                            break;
                        case 0x03://呼吸率
                        	iRealtimeDoubleView.setLeftBreathRate(String.valueOf(0xFF & value[13]));
                            break;
                        case 0x4D://翻身
                        	// Each event adds one, and byte 13 is not used for these counts, so
                        	// three left 0x4D packets show "3".
                        	leftTurnoverTimes += 1;
                        	iRealtimeDoubleView.setLeftTurnover(String.valueOf(leftTurnoverTimes));
                            break;
                        case 0x4B://体动
                        	leftMovementTime += 1;
                            iRealtimeDoubleView.setLeftMovement(String.valueOf(leftMovementTime));
                            break;
                        case 0x4A://清空数据
                        	// The view fields are set to empty strings, and both left counters
                        	// restart from 0.
                        	iRealtimeDoubleView.setLeftHeartRate("");
                        	iRealtimeDoubleView.setLeftBreathRate("");
                            iRealtimeDoubleView.setLeftTurnover("");
                            iRealtimeDoubleView.setLeftMovement("");
                            leftTurnoverTimes = 0;
                            leftMovementTime = 0;
                            break;
                        default:
                            break;
                    }
                    break;
                case 0x01://右侧
                    switch (value[12]) {
                        case 0x01://心率
                        	iRealtimeDoubleView.setRightHeartRate(String.valueOf(0xFF & value[13]));
                            break;
                        case 0x03://呼吸率
                        	iRealtimeDoubleView.setRightBreathRate(String.valueOf(0xFF & value[13]));
                            break;
                        case 0x4D://翻身
                        	rightTurnoverTimes += 1;
                        	iRealtimeDoubleView.setRightTurnover(String.valueOf(rightTurnoverTimes));
                            break;
                        case 0x4B://体动
                        	rightMovementTime += 1;
                            iRealtimeDoubleView.setRightMovement(String.valueOf(rightMovementTime));
                            break;
                        case 0x4A://清空数据
                            iRealtimeDoubleView.setRightHeartRate("");
                        	iRealtimeDoubleView.setRightBreathRate("");
                            iRealtimeDoubleView.setRightTurnover("");
                            iRealtimeDoubleView.setRightMovement("");
                            rightTurnoverTimes = 0;
                            rightMovementTime = 0;
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

}
