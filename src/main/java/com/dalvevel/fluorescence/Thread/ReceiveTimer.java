/*
 * One-shot timeout: setGetTimeOutStart cancels any pending timeout, then calls the callback once
 * after 300 ms on a Timer thread, unless setGetTimeOutCancel runs first.
 */
package com.dalvevel.fluorescence.Thread;

import com.dalvevel.fluorescence.util.MyCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class ReceiveTimer {
	private Timer mTimerGet;
	private TimerTask taskGet;
	
	private static ReceiveTimer receiveTimer = null;
	private int Time_Get = 300;
	
	public static ReceiveTimer getInstance(){
		if(null==receiveTimer){
			receiveTimer = new ReceiveTimer();
		}
		return receiveTimer;
	}
	
	/**
	 * Restarting resets the full 300 ms delay, because the old timer is cancelled before the new
	 * one is scheduled.
	 */
	public void setGetTimeOutStart(final MyCallBack callBack) {
		setGetTimeOutCancel();
		mTimerGet = new Timer();
		taskGet = new TimerTask() {
			public void run() {
				callBack.sendCallBack();
			}
		};
		mTimerGet.schedule(taskGet, Time_Get);
	}

	// 停止超时计时器
	public void setGetTimeOutCancel() {
		if (null != mTimerGet) {
			mTimerGet.cancel();
			mTimerGet = null;
		}

		if (null != taskGet) {
			taskGet.cancel();
			taskGet = null;
		}
	}
}
