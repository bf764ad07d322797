/*
 * Sends an empty message with the given what code to a Handler at once, then every 100 ms until
 * setTimerCancel is called. Each start cancels the previous timer, so each instance has only one
 * live schedule.
 */
package com.dalvevel.fluorescence.Thread;

import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SetTimeLongTimer {
	private Timer mTimerSend;
	private TimerTask taskSend;
	private static SetTimeLongTimer sendTimer = null;

	public static SetTimeLongTimer getInstance() {
		if (null == sendTimer) {
			sendTimer = new SetTimeLongTimer();
		}
		return sendTimer;
	}

	public synchronized void setTimerStart(final Handler handler , final int what) {
		setTimerCancel();
		mTimerSend = new Timer();
		taskSend = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(what);
				Log.i("as", "handler:"+what);
			}
		};
		// There is no repeat limit here, unlike SendTimer's three calls.
		mTimerSend.schedule(taskSend, 0, 100);
	}

	// 停止超时计时器
	public void setTimerCancel() {
		if (null != mTimerSend) {
			mTimerSend.cancel();
			mTimerSend = null;
		}

		if (null != taskSend) {
			taskSend.cancel();
			taskSend = null;
		}
	}
}
