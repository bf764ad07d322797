/*
 * One-shot timer with a delay chosen by the caller: setTimerStart cancels any pending one, then
 * calls timerOver once after timeOut milliseconds on a Timer thread. TimerOutCallBack is the
 * single-method interface that callers implement.
 */
package com.dalvevel.fluorescence.Thread;

import java.util.Timer;
import java.util.TimerTask;

public class WifiResetTimer {
	public Timer mTimer = null;
	public TimerTask mTimerTask = null;
	
	private static WifiResetTimer myTimer;

	public static WifiResetTimer getInstance() {
		if (null == myTimer) {
			myTimer = new WifiResetTimer();
		}
		return myTimer;
	}

	public void setTimerStart(final TimerOutCallBack callBack , int timeOut) {
		setTimerCancel();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			public void run() {
				callBack.timerOver();
			}
		};
		// timeOut must not be negative, because Timer.schedule throws IllegalArgumentException for
		// a negative delay.
		mTimer.schedule(mTimerTask, timeOut);
	}

	// 停止超时计时器
	public void setTimerCancel() {
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		if (null != mTimerTask) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	
	public interface TimerOutCallBack {
		void timerOver();
	}
}
