/*
 * Runnable that holds an activity and a fixed message. Each run shows the message as a short toast
 * on the activity's application context.
 */
package com.selsalor.signalguard;

import android.widget.Toast;

// WifiDiag_activity.scanWifi runs on the worker thread: its toasts are shown on the UI thread
class WifiDiagToastRunnable implements Runnable {
	final WifiDiag_activity activity;
	final String text;

	WifiDiagToastRunnable(WifiDiag_activity wifidiag_activity, String text) {
		activity = wifidiag_activity;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
