/*
 * Receives the left and right readings as display strings: heart rate, breath rate, turnover and
 * movement. RealtimeDoubleFragment implements it.
 */
package com.belririo.smartbed.activity.iview;

public interface IRealtimeDoubleView {
    void setLeftHeartRate(String msg);
    void setRightHeartRate(String msg);
    void setLeftBreathRate(String msg);
    void setRightBreathRate(String msg);
    void setLeftTurnover(String msg);
    void setRightTurnover(String msg);
    void setLeftMovement(String msg);
    void setRightMovement(String msg);
}
