/*
 * One-shot timeout singleton. setTimerStart cancels any pending timeout and calls timerOver once,
 * after timeOut milliseconds, on a Timer thread. Calling setTimerCancel before the delay passes
 * prevents the callback.
 */
package com.obtarix.chf300.Thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 接收数据超时定时器
 */
public class MyReceiveTimer {
    private static MyReceiveTimer myTimer;
    public Timer mTimer = null;
    public TimerTask mTimerTask = null;

    public interface TimerOutCallBack {
        void timerOver();
    }

    public static MyReceiveTimer getInstance() {
        if (myTimer == null) {
            myTimer = new MyReceiveTimer();
        }
        return myTimer;
    }

    /**
     * Starting again restarts the countdown from zero instead of adding a second timeout.
     */
    public void setTimerStart(final TimerOutCallBack callBack, int timeOut) {
        setTimerCancel();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                callBack.timerOver();
            }
        };
        // A negative timeOut throws IllegalArgumentException. After the callback fires, the
        // Timer's thread stays idle until setTimerCancel or the next start cancels it.
        mTimer.schedule(mTimerTask, timeOut);
    }


    /**
     * 把计时器取消，并设为空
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

}
