/*
 * One-shot overall timeout: 25 s after setTimerTotalStart, the handler receives empty message 17
 * unless setTimerTotalCancel runs first. Each start cancels the previous timer, so repeated starts
 * push the deadline back by a full 25 s.
 */
package com.dalvevel.fluorescence.Thread;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TotalTimer {
    /**
     * These fields are public, so outside code can read or replace them directly.
     */
    public Timer mTimerTotal = null;
    public TimerTask mTimerTotalTask = null;
    private int Total_TimeOut = 25000;
    private static TotalTimer totalTimer;
    
    public static TotalTimer getInstance(){
    	if(null==totalTimer){
    		totalTimer = new TotalTimer();
    	}
    	return totalTimer;
    }
    
    public synchronized void setTimerTotalStart(final Handler handler) {
    	setTimerTotalCancel();
        mTimerTotal = new Timer();
        mTimerTotalTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(17); 
            }
        };
        mTimerTotal.schedule(mTimerTotalTask, Total_TimeOut);
    }

    // 停止超时计时器
    public void setTimerTotalCancel() {
        if (null != mTimerTotal) {
            mTimerTotal.cancel();
            mTimerTotal = null;
        }
        if (null != mTimerTotalTask) {
        	mTimerTotalTask.cancel();
        	mTimerTotalTask = null;
        }
    }
}
