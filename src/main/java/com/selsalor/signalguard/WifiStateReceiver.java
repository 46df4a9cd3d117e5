/*
 * Broadcast receiver for wifi_list_activity. It first honours a StopThread extra. A network state
 * change then passes the detailed connection state to the activity. A Wi-Fi state change to
 * enabled posts an empty message to refreshHandler. Other actions do nothing more.
 */
package com.selsalor.signalguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

class WifiStateReceiver extends BroadcastReceiver {
	final wifi_list_activity activity;

	WifiStateReceiver(wifi_list_activity wifilistactivity) {
		activity = wifilistactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing StopThread extra reads as false, so scanning is left alone by default.
		boolean stopThread = intent.getBooleanExtra("StopThread", false);

		// A StopThread extra cancels the pending scan task before the action is handled.
		if (stopThread)
			activity.uiHandler.removeCallbacks(activity.scanTask);

		String action = intent.getAction();

		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			try {
				// If the network info extra is missing, the exception is swallowed and the rows
				// are left unchanged.
				NetworkInfo.DetailedState detailedState = ((NetworkInfo) intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO))
						.getDetailedState();
				// This return only ends handling of this broadcast.
				activity.showConnectionState(detailedState);
				return;
			} catch (Exception e) {
			}

		} else {
			if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				try {
					// Only a switch to enabled rebuilds the list; the other states would just
					// repeat the Wi-Fi-off toast.
					int wifiState = intent.getIntExtra(
							WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

					if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
						// The message carries no fields; its arrival alone tells refreshHandler to
						// act.
						activity.refreshHandler.sendMessage(new Message());
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
