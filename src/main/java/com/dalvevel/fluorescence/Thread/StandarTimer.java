/*
 * Countdown that sends message 18 to a Handler once a second, with the remaining time in
 * milliseconds in arg1. The starting count subtracts the whole seconds elapsed since setStartTime
 * from the given countdown, so setStartTime should be called before setStandarTimerStart.
 * getInstance keeps one instance and swaps in the latest handler.
 */
package com.dalvevel.fluorescence.Thread;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class StandarTimer {
	private Timer mTimer = null;
	private TimerTask mTimerTask;

	private int count;
	
	private Handler mHandler;
	
	private static StandarTimer standarTimer = null;
	public StandarTimer(Handler handler) {
		super();
		mHandler = handler;
	}
	
	private boolean toShort = false;
	private long startTime = 0;
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public boolean getTooShort(){
		return toShort;
	}
	
	public static StandarTimer getInstance(Handler handler){
		if(null==standarTimer){
			standarTimer = new StandarTimer(handler);
		}else {
			standarTimer.mHandler=handler;
		}
		return standarTimer;
	}
	
	public synchronized void setStandarTimerStart(int countdowntime, boolean tooShort) {
		setStandarTimerStop();
		// Example: a countdown of 600 with a start time 125.4 s ago gives count 475, so the first
		// message carries 475000.
		count = (countdowntime - (int)((System.currentTimeMillis() - startTime)/1000));
		toShort = tooShort;
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(18);
				msg.arg1 = count*1000;
				mHandler.sendMessage(msg);
				// Nothing here stops at zero: messages continue until setStandarTimerStop.
				count --;
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	public void setStandarTimerStop() {
		if (null!=mTimer) {
			mTimer.cancel();
		}
		mTimer = null;
		if (null!=mTimerTask) {
			mTimerTask.cancel();
		}
		mTimerTask = null;
	}

}
