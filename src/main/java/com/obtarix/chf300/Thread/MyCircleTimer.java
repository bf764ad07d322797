/*
 * Lazily created singleton that calls a callback on a java.util.Timer thread, first immediately
 * and then repeatedly with timeCycle milliseconds between runs. Every start cancels the earlier
 * Timer and task first, so a new start replaces any running schedule, and setTimerCancel stops it
 * entirely.
 */
package com.obtarix.chf300.Thread;

import java.util.Timer;
import java.util.TimerTask;

public class MyCircleTimer {
    private static MyCircleTimer myTimer;
    public Timer mTimer = null;
    public TimerTask mTimerTask = null;

    public interface TimerOutCallBack {
        void timerPeriod();
    }

    public static MyCircleTimer getInstance() {
        if (myTimer == null) {
            myTimer = new MyCircleTimer();
        }
        return myTimer;
    }

    /**
     * timeCycle must be positive, otherwise schedule throws IllegalArgumentException.
     */
    public void setCircleTimerStart(final TimerOutCallBack callBack, int timeCycle) {
        setTimerCancel();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The callback runs on the Timer thread, not the UI thread, and any exception it
                // throws ends this Timer.
                callBack.timerPeriod();
            }
        };
        /**
         * 下一次执行timerTask的开始时间
         * 下下次执行timerTask的开始时间 = 下次执行timerTask的开始时间 + timeCycle
         * ...以此类推
         */
        mTimer.schedule(mTimerTask, 0, timeCycle);
    }


    /**
     * 把计时器取消，并设为空
     */
    public void setTimerCancel() {
        if (mTimer != null) {
            // A cancelled Timer cannot be reused, so both fields are nulled and the next start
            // creates new ones.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

}
