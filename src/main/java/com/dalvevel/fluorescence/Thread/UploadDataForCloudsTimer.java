/*
 * Repeating trigger: it sends empty message 1281 to the handler 200 ms after start and then every
 * 11 s, until setTimerTotalCancel runs. Each start first cancels and logs the previous schedule,
 * so only one runs per instance.
 */
package com.dalvevel.fluorescence.Thread;

import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class UploadDataForCloudsTimer {
	/**
	 * 重复任务计时器
	 */
	public Timer mTimerTotal = null;
	public TimerTask mTimerTotalTask = null;
	private int Total_TimeOut = 11000;
	private static UploadDataForCloudsTimer totalTimer;

	public static UploadDataForCloudsTimer getInstance() {
		if (null == totalTimer) {
			totalTimer = new UploadDataForCloudsTimer();
		}
		return totalTimer;
	}

	public synchronized void setTimerTotalStart(final Handler handler) {
		Log.e("呵呵", "==开启 上传云平台计时器===");
		setTimerTotalCancel();
		mTimerTotal = new Timer();
		mTimerTotalTask = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1281);
			}
		};
		// Example: messages arrive at 200 ms, 11200 ms, 22200 ms and so on.
		mTimerTotal.schedule(mTimerTotalTask, 200, Total_TimeOut);
	}

	// 停止超时计时器
	public void setTimerTotalCancel() {
		Log.e("呵呵", "==关闭上传云平台计时器===");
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
