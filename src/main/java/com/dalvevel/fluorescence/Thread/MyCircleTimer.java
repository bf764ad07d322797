/*
 * Keeps one shared periodic timer. setCircleTimerStart cancels any earlier timer, then calls
 * timerPeriod at once and again every timerTick milliseconds, on the Timer's own background
 * thread, until setTimerCancel runs.
 */
package com.dalvevel.fluorescence.Thread;

import java.util.Timer;
import java.util.TimerTask;

public class MyCircleTimer {
    private static MyCircleTimer myTimer;
    public Timer mTimer = null;
    public TimerTask mTimerTask = null;
    public static MyCircleTimer getInstance() {
        if (myTimer == null) {
            myTimer = new MyCircleTimer();
        }
        return myTimer;
    }
    public void setCircleTimerStart(final TimerOutCallBack myTimerOutCallBack, int timerTick) {
        setTimerCancel();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                myTimerOutCallBack.timerPeriod();
            }
        };
        // A delay of 0 makes the first call immediate; java.util.Timer throws
        // IllegalArgumentException when the period is zero or negative.
        mTimer.schedule(mTimerTask, 0, timerTick);
    }
    /**
     * Does nothing when no timer is set, and nulls both fields so that a later start begins from
     * nothing.
     */
    public void setTimerCancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    /**
     * 创建回调通知接口
     *
     */
    public interface TimerOutCallBack {
        public void timerPeriod();  //定时任务
    }
}
