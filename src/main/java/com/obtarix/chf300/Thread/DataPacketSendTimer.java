/*
 * Repeats a caller's send callback on a java.util.Timer, once at start and then every Time_Send
 * milliseconds, from one lazily created shared instance. After the tenth run the task cancels its
 * own timer. It then posts two EventBus events: an error CommonEvent and one with
 * EventCode.UPDATE_ERROR. Starting a loop cancels the previous one. Callers stop it with
 * setSendTimeOutCancel before the tenth run to avoid the events.
 */
package com.obtarix.chf300.Thread;

import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.util.MyCallBack;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import com.obtarix.chf300.event.EventCode;

public class DataPacketSendTimer {

    private static DataPacketSendTimer sendTimer;

    private int TimeCount = 0;

    private TimerTask taskSend;
    private Timer mTimerSend;

    /**
     * Period in milliseconds, read only when a loop is scheduled, so setTime_Send affects later
     * starts only.
     */
    private int Time_Send = 3000;

    public void setTime_Send(int time) {
        this.Time_Send = time;
    }

    public static DataPacketSendTimer getInstance() {
        if (sendTimer == null) {
            sendTimer = new DataPacketSendTimer();
        }
        return sendTimer;
    }

    // send data timer loop, every Time_Send ms; posts an error after 10 sends
    public synchronized void setSendTimeOutStart(final MyCallBack sendD) {
        setSendTimeOutCancel();
        TimeCount = 0;
        mTimerSend = new Timer();

        taskSend = new TimerTask() {
            public void run() {
                sendD.sendCallBack();
                // With the default 3000 ms the runs fall at 0, 3, ..., 27 seconds, and the tenth
                // run, at 27 seconds, reaches the limit.
                TimeCount++;
                if (TimeCount >= 10) {
                    if (mTimerSend != null) {
                        mTimerSend.cancel();
                    }
                    if (taskSend != null) {
                        taskSend.cancel();
                    }
                    EventBus.getDefault().post(new CommonEvent<String>(-1, "error"));
                    EventBus.getDefault().post(new CommonEvent(EventCode.UPDATE_ERROR));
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
