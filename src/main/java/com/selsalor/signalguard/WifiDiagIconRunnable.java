/*
 * One animation step on the UI thread: it sets the status image's drawable level to iconLevel,
 * then advances iconLevel through 0 to 7, wrapping 8 back to 0.
 */
package com.selsalor.signalguard;

class WifiDiagIconRunnable implements Runnable {
	final WifiDiagTimerTask task;

	WifiDiagIconRunnable(WifiDiagTimerTask wifidiagtimertask) {
		task = wifidiagtimertask;
	}

	@Override
	public void run() {
		task.activity.statusImage.getDrawable()
		  .setLevel(task.activity.iconLevel);
		task.activity.iconLevel = (1 + task.activity.iconLevel);
		if (task.activity.iconLevel == 8) {
			task.activity.iconLevel = 0;
		}
	}
}
