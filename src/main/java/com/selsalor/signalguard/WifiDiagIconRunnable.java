package com.selsalor.signalguard;

class WifiDiagIconRunnable implements Runnable {
	final WifiDiagTimerTask task;

	WifiDiagIconRunnable(WifiDiagTimerTask wifidiagtimertask) {
		task = wifidiagtimertask;
	}

	@Override
	public void run() {
		// Cycles through levels 0 to 7. After level 7 is shown, the state reaches 8 and wraps to
		// 0.
		task.activity.statusImage.getDrawable()
		  .setLevel(task.activity.scanState);
		task.activity.scanState = (1 + task.activity.scanState);
		if (task.activity.scanState == 8) {
			task.activity.scanState = 0;
		}
	}
}
