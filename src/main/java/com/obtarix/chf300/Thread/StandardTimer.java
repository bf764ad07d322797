/*
 * Runs a one-second countdown from one shared instance and publishes each value on EventBus as a
 * STANDARD_MODE_TIME event. Starting stops any running countdown and sets the count, and
 * setStandardTimerStop cancels it.
 */
package com.obtarix.chf300.Thread;

import android.os.Handler;

import com.obtarix.chf300.event.CommonEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import com.obtarix.chf300.event.EventCode;

public class StandardTimer {

    private static StandardTimer standardTimer = null;
    private Timer mTimer = null;
    private TimerTask mTimerTask;
    private int count;
    private long startTime = 0;
    private Handler mHandler;

    private StandardTimer() {
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public static StandardTimer getInstance() {
        if (standardTimer == null) {
            synchronized (StandardTimer.class) {
                standardTimer = new StandardTimer();
            }
        }
        return standardTimer;
    }

    // counts down from the given value, posting the current value once per second
    public synchronized void setStandardTimerStart(int time) {
        setStandardTimerStop();
        count = time;
        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CommonEvent<>(EventCode.STANDARD_MODE_TIME, count));
                // The value is posted before it is decremented, so starting at 3 posts 3, 2, 1, 0
                // at 0 to 3 seconds. Nothing here stops at zero, so later events carry negative
                // values until the timer is stopped.
                count--;
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public void setStandardTimerStop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = null;
    }
}
