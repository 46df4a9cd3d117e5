/*
 * Timer task that posts one icon animation step to the UI thread on each tick, since TimerTask
 * runs on the timer's own thread.
 */
package com.selsalor.signalguard;

import java.util.TimerTask;

class WifiDiagTimerTask extends TimerTask {
	final WifiDiag_activity activity;

	WifiDiagTimerTask(WifiDiag_activity wifidiagactivity) {
		activity = wifidiagactivity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new WifiDiagIconRunnable(this));
	}
}
