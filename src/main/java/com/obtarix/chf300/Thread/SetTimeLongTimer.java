/*
 * Sends an empty message with the given code to a Handler every 100 milliseconds from a shared
 * Timer until setTimerCancel is called. Starting again cancels the previous loop first, so one
 * loop runs at a time.
 */
package com.obtarix.chf300.Thread;

import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SetTimeLongTimer {

    private static SetTimeLongTimer sendTimer;

    private TimerTask taskSend;
    private Timer mTimerSend;

    public static SetTimeLongTimer getInstance() {
        if (sendTimer == null) {
            sendTimer = new SetTimeLongTimer();
        }
        return sendTimer;
    }

    // timer loop, sends the message to the handler every 100ms
    public synchronized void setTimerStart(final Handler handler, final int userCallBack) {
        setTimerCancel();
        mTimerSend = new Timer();

        taskSend = new TimerTask() {
            public void run() {
                // The message is sent from the timer thread and handled on the Handler's own
                // looper thread.
                handler.sendEmptyMessage(userCallBack);
                Log.i("as", "handler:" + userCallBack);
            }
        };
        mTimerSend.schedule(taskSend, 0, 100);
    }

    // cancel timer loop
    public void setTimerCancel() {

        if (mTimerSend != null) {
            mTimerSend.cancel();
            mTimerSend = null;
        }
        if (taskSend != null) {
            taskSend.cancel();
            taskSend = null;
        }
    }

}
