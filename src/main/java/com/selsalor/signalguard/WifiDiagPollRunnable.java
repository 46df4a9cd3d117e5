package com.selsalor.signalguard;

class WifiDiagPollRunnable implements Runnable {
	final WifiDiag_activity activity;

	WifiDiagPollRunnable(WifiDiag_activity wifidiagactivity) {
		activity = wifidiagactivity;
	}

	@Override
	public void run() {
		// Polls every 200 ms until interrupted by onDestroy. scanStep is set to 1 before scanWifi,
		// so a scan starts once per reset to 0.
		while (!Thread.currentThread().isInterrupted()) {
			if (activity.scanStep == 0){
				activity.scanStep = 1;
				activity.scanWifi();
			}
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
