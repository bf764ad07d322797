/*
 * Keeps one shared one-shot timeout. setTimerStart cancels any pending one, then calls timerOver
 * once after timerTick milliseconds on the Timer's background thread, unless setTimerCancel runs
 * first.
 */
package com.dalvevel.fluorescence.Thread;

import java.util.Timer;
import java.util.TimerTask;

public class MyReceiveTimer {
    private static MyReceiveTimer myTimer;
    public Timer mTimer = null;
    public TimerTask mTimerTask = null;
    public static MyReceiveTimer getInstance() {
        if (myTimer == null) {
            myTimer = new MyReceiveTimer();
        }
        return myTimer;
    }
    public void setTimerStart(final TimerOutCallBack myTimerOutCallBack, int timerTick) {
        setTimerCancel();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                myTimerOutCallBack.timerOver();
            }
        };
        // A negative timerTick makes Timer.schedule throw IllegalArgumentException, and zero fires
        // at once.
        mTimer.schedule(mTimerTask, timerTick);
    }
    /**
     * Stops any pending timeout; with no timer set it does nothing.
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
        public void timerOver();  //超时通知
    }
}
