/*
 * Singleton that polls battery status by calling Protocol.getBatteryStatus on a Timer thread,
 * first after 200 ms and then every 15 seconds. Polls are skipped while Global reports a test in
 * progress. startBatteryTimer does nothing when a schedule already exists, and stopBatteryTimer
 * cancels and clears both fields so that a later start can build a new Timer.
 */
package com.obtarix.chf300.Thread;

import android.util.Log;

import com.obtarix.chf300.serialport.Protocol;
import com.obtarix.chf300.util.Global;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryTimer {
    private static BatteryTimer mTempTimer = null;
    private Timer mTimerT;
    private TimerTask task = null;
    private final long period = 15000L; //定时读取电量的周期（15s）

    public static BatteryTimer getInstance() {
        if (mTempTimer == null) {
            mTempTimer = new BatteryTimer();
        }
        return mTempTimer;
    }

    /**
     * 定时读取电量
     */
    public synchronized void startBatteryTimer() {
        // Both fields set means a schedule is active, so a second start returns instead of
        // doubling the polling rate.
        if (mTimerT != null && task != null) {
            Log.i("as", "startBatteryTimer has start......return");
            return;
        }
        // Otherwise any leftover Timer or task from a partial state is cancelled and cleared
        // before the new pair is built.
        if (mTimerT != null) {
            mTimerT.cancel();
        }
        mTimerT = null;
        if (task != null) {
            task.cancel();
        }
        task = null;
        Log.i("as", "startBatteryTimer");
        mTimerT = new Timer();
        task = new TimerTask() {
            public void run() {
                // While the test status is true the tick is skipped but the schedule keeps
                // running, so polling resumes on the next tick after the test ends.
                if (!Global.getInstance().getTestStatus()){
                    Protocol.getBatteryStatus();//读取电量
                }
            }
        };
        mTimerT.schedule(task, 200, period);
    }

    public void stopBatteryTimer() {
        Log.i("as", "stopBatteryTimer----");
        if (mTimerT != null) {
            mTimerT.cancel();
        }
        mTimerT = null;
        if (task != null) {
            task.cancel();
        }
        task = null;
    }

}
