/*
 * Click handler that closes the Wi-Fi list screen by finishing its activity.
 */
package com.selsalor.signalguard;

import android.view.View;

class WifiListCloseOnClick implements View.OnClickListener {
	final wifi_list_activity activity;

	WifiListCloseOnClick(wifi_list_activity wifilistactivity) {
		activity = wifilistactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
