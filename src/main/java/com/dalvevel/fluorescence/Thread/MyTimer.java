/*
 * Keeps a shared one-shot timeout, separate from the MyReceiveTimer one, so both can run at once.
 * setTimerStart replaces any pending timeout and calls timerOver once after timerTick
 * milliseconds, on the Timer's background thread.
 */
package com.dalvevel.fluorescence.Thread;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer {
    private static MyTimer myTimer;
    public Timer mTimer = null;
    public TimerTask mTimerTask = null;
    public static MyTimer getInstance() {
        if (myTimer == null) {
            myTimer = new MyTimer();
        }
        return myTimer;
    }
    /**
     * Starting again before the timeout fires cancels the earlier one, so only the latest callback
     * runs.
     */
    public void setTimerStart(final TimerOutCallBack myTimerOutCallBack, int timerTick) {
        setTimerCancel();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                myTimerOutCallBack.timerOver();
            }
        };
        // A negative timerTick makes Timer.schedule throw IllegalArgumentException.
        mTimer.schedule(mTimerTask, timerTick);
    }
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
        public void timerOver();  //超时通知
    }
}
