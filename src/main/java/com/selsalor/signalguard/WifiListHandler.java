/*
 * Handler that makes the Wi-Fi list activity rebuild its list for every message it receives,
 * whatever the message contains.
 */
package com.selsalor.signalguard;

import android.os.Handler;
import android.os.Message;

class WifiListHandler extends Handler {
	final wifi_list_activity activity;

	WifiListHandler(wifi_list_activity wifilistactivity) {
		activity = wifilistactivity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.refreshList();
	}
}
