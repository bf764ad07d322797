/*
 * Polls the machine temperature: 200 ms after start and then every 5 s, it calls
 * Protocol.getMachineTemp unless the global test status is true. startTempTimer does nothing while
 * both a timer and a task exist. stopTempTimer clears both, so the next start creates a fresh
 * schedule.
 */
package com.dalvevel.fluorescence.Thread;

import android.util.Log;

import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.Global;

import java.util.Timer;
import java.util.TimerTask;

public class TempTimer {
	private static TempTimer mTempTimer;

	private Timer mTimerT = null;
	private TimerTask task = null;

	private final long period = 5000;

	public static TempTimer getInstance() {
		if (mTempTimer == null) {
			mTempTimer = new TempTimer();
		}
		return mTempTimer;
	}

	public synchronized void startTempTimer() {
		// Unlike the other timers here, a second start does not restart the schedule;
		// stopTempTimer must run first.
		if ((mTimerT != null) && (task != null)) {
			Log.i("as", "TempTimer has start......return");
			return;
		}
		if (mTimerT != null) {
			mTimerT.cancel();
		}
		mTimerT = null;
		if (task != null) {
			task.cancel();
		}
		task = null;

		Log.i("as", "startTempTimer_____");
		mTimerT = new Timer();
		task = new TimerTask() {
			public void run() {
				if (!Global.getInstance().getTestStatus()) {
					Protocol.getMachineTemp();
				}
			}
		};
		mTimerT.schedule(task, 200, period);
	}

	public void stopTempTimer() {
		Log.i("as", "stopTempTimer_____");
		if (mTimerT != null) {
			mTimerT.cancel();
		}
		mTimerT = null;
		if (task != null) {
			task.cancel();
		}
		task = null;
	}
}
