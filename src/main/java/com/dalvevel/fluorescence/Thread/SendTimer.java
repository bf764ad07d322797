/*
 * Repeating send trigger: setSendTimeOutStart calls the callback at once and then every Time_Send
 * milliseconds (1000 by default). The task cancels its own timer after the third call.
 * setSendTimeOutCancel stops it early, and setTime_Send only affects timers started afterwards.
 */
package com.dalvevel.fluorescence.Thread;

import android.util.Log;

import com.dalvevel.fluorescence.util.MyCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class SendTimer {
	private Timer mTimerSend;
	private TimerTask taskSend;
	private int TimeCount = 0;
	private static SendTimer sendTimer = null;
	private int Time_Send = 1000;

	public void setTime_Send(int time_Send) {
		Time_Send = time_Send;
	}

	public static SendTimer getInstance() {
		if (null == sendTimer) {
			sendTimer = new SendTimer();
		}
		return sendTimer;
	}

	public synchronized void setSendTimeOutStart(final MyCallBack callBack) {
		setSendTimeOutCancel();
		TimeCount = 0;
		mTimerSend = new Timer();
		taskSend = new TimerTask() {
			public void run() {
				Log.i("Time", "_______TimeCount:" + TimeCount);
				callBack.sendCallBack();
				TimeCount++;
				// With the default 1000 ms period, the callback runs at 0, 1000 and 2000 ms;
				// TimeCount then reaches 3 and the timer stops.
				if (TimeCount >= 3) {
					if (null != mTimerSend) {
						mTimerSend.cancel();
					}
					if (null != taskSend) {
						taskSend.cancel();
					}
					Log.i("as", "_____Cancel Timer.");
				}
			}
		};
		mTimerSend.schedule(taskSend, 0, Time_Send);
	}

	// 停止超时计时器
	public void setSendTimeOutCancel() {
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
