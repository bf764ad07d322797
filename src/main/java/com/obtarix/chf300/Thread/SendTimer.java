/*
 * Repeats a caller's send callback on a java.util.Timer, once at start and then every Time_Send
 * milliseconds, from one lazily created shared instance. On the third run the task cancels its
 * timer and posts a single error CommonEvent with code -1. Starting cancels any earlier loop and
 * resets the count.
 */
package com.obtarix.chf300.Thread;

import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.util.MyCallBack;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SendTimer {

    private static SendTimer sendTimer;

    private int TimeCount = 0;

    private TimerTask taskSend;
    private Timer mTimerSend;

    /**
     * Period in milliseconds, read only when a loop is scheduled.
     */
    private int Time_Send = 3000;

    public void setTime_Send(int time) {
        this.Time_Send = time;
    }

    public static SendTimer getInstance() {
        if (sendTimer == null) {
            sendTimer = new SendTimer();
        }
        return sendTimer;
    }

    // send data timer loop, every Time_Send ms; posts an error after 3 sends
    public synchronized void setSendTimeOutStart(final MyCallBack sendD) {
        setSendTimeOutCancel();
        TimeCount = 0;
        mTimerSend = new Timer();

        taskSend = new TimerTask() {
            public void run() {
                sendD.sendCallBack();
                // With the default 3000 ms the runs fall at 0, 3 and 6 seconds, and the error is
                // posted at 6 seconds.
                TimeCount++;
                if (TimeCount >= 3) {
                    if (mTimerSend != null) {
                        mTimerSend.cancel();
                    }
                    if (taskSend != null) {
                        taskSend.cancel();
                    }
                    EventBus.getDefault().post(new CommonEvent<String>(-1, "error"));
                }
            }
        };
        mTimerSend.schedule(taskSend, 0, Time_Send);
    }

    // cancel send data timer loop
    public synchronized void setSendTimeOutCancel() {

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
