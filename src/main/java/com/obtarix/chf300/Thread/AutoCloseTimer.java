/*
 * Lazily created singleton that runs a callback on a java.util.Timer thread, once at once and then
 * repeatedly with timeCycle milliseconds between runs. Each start first cancels the previous
 * Timer, so a new start replaces any running schedule, and setTimerCancel stops it and clears both
 * references.
 */
package com.obtarix.chf300.Thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动关机定时器
 */
public class AutoCloseTimer {
    private static AutoCloseTimer myTimer;
    public Timer mTimer = null;
    public TimerTask mTimerTask = null;

    public interface TimerOutCallBack {
        void timerPeriod();
    }

    public static AutoCloseTimer getInstance() {
        if (myTimer == null) {
            myTimer = new AutoCloseTimer();
        }
        return myTimer;
    }

    /**
     * timeCycle must be greater than zero, otherwise schedule throws IllegalArgumentException.
     */
    public void setCircleTimerStart(final TimerOutCallBack callBack, int timeCycle) {
        setTimerCancel();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The callback runs on the Timer's background thread, not the UI thread, and an
                // exception thrown from it ends that Timer.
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
            // A cancelled Timer cannot take new tasks, so both references are nulled and the next
            // start builds a fresh pair.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

}
