/*
 * Shows live readings for a left and a right side, with heart rate, breath rate, turnover and
 * movement each in its own TextView. Raw device bytes passed to disposeDeviceMessage go to the
 * RealtimeDoublePersistent. Its readings reach the screen through the IRealtimeDoubleView setters
 * once init has registered this fragment with it. The views, the persistent object and sp are not
 * assigned here; RealtimeDoubleFragment_ assigns them.
 */
package com.belririo.smartbed.activity.fragment;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belririo.smartbed.activity.iview.IRealtimeDoubleView;
import com.belririo.smartbed.persistent.RealtimeDoublePersistent;
import com.belririo.smartbed.utils.SPUtils_;

public class RealtimeDoubleFragment extends Fragment implements IRealtimeDoubleView {
    TextView tv_heartRate_l;
    TextView tv_heartRate_r;
    TextView tv_breathRate_l;
    TextView tv_breathRate_r;
    TextView tv_turnover_l;
    TextView tv_turnover_r;
    TextView tv_movement_l;
    TextView tv_movement_r;

    RealtimeDoublePersistent realtimeDoublePersistent;

    SPUtils_ sp;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must run only after the TextViews are bound, because each setter below writes to its field
     * without a null check.
     */
    void init(){
        realtimeDoublePersistent.setIRealtimeDoubleView(this);
    }


    @Override
    public void setLeftHeartRate(String data) {
        tv_heartRate_l.setText(data);
    }

    @Override
    public void setRightHeartRate(String data) {
        tv_heartRate_r.setText(data);

    }

    @Override
    public void setLeftBreathRate(String data) {
        tv_breathRate_l.setText(data);

    }

    @Override
    public void setRightBreathRate(String data) {
        tv_breathRate_r.setText(data);

    }

    @Override
    public void setLeftTurnover(String data) {
        tv_turnover_l.setText(data);

    }

    @Override
    public void setRightTurnover(String data) {
        tv_turnover_r.setText(data);

    }

    @Override
    public void setLeftMovement(String data) {
        tv_movement_l.setText(data);

    }

    @Override
    public void setRightMovement(String data) {
        tv_movement_r.setText(data);

    }

    /**
     * Called once per received broadcast; message is null when the broadcast carried no byte array
     * under the expected key.
     */
    void disposeDeviceMessage(byte[] message) {
        realtimeDoublePersistent.dataRecvOperate(message);
    }

}
