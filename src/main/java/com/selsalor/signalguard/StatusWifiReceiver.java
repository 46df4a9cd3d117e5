/*
 * Broadcast receiver for the status screen that reacts to Wi-Fi network-state and Wi-Fi-state
 * broadcasts. Every broadcast first clears the shared static lastSsid. A broadcast can also stop
 * the periodic refresh. It then forwards either the detailed connection state or the Wi-Fi state
 * code to the activity.
 */
package com.selsalor.signalguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

class StatusWifiReceiver extends BroadcastReceiver {
	final Status_activity activity;

	StatusWifiReceiver(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Status_activity.lastSsid = null;

		boolean stopThread = intent.getBooleanExtra("StopThread", false);

		// A true "StopThread" extra removes pending refreshTask posts from the activity's handler
		// before the action is handled.
		if (stopThread)
			activity.handler.removeCallbacks(activity.refreshTask);

		String action = intent.getAction();

		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			try {
				// If the network info extra is missing, the cast yields null and getDetailedState
				// throws. The empty catch then ends the method quietly.
				NetworkInfo.DetailedState detailedState = ((NetworkInfo) intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO))
						.getDetailedState();
				activity.updateConnectionState(detailedState);
				return;
			} catch (Exception e) {
			}

		} else {
			if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				try {
					// When the extra is absent this defaults to 1, which WifiManager defines as
					// WIFI_STATE_DISABLED.
					int wifiState = intent.getIntExtra(
							WifiManager.EXTRA_WIFI_STATE, 1);

					activity.updateStatusMessage(wifiState);
				} catch (Exception e) {
				}
			}
		}
	}
}
