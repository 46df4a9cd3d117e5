/*
 * Click handler for the WiFi list on the Status page. It looks at Status_activity's wifiEnabled
 * flag before opening the list.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.Toast;

class StatusWifiListClickListener implements View.OnClickListener {
	final Status_activity activity;

	StatusWifiListClickListener(Status_activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// With WiFi off only a toast is shown; the WiFi list opens only when it is enabled.
		if (!activity.wifiEnabled) {
			String message = activity.getResources().getString(R.string.txt_wifiswitchstate);
			Toast.makeText(activity.getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			return;
		}
		// Reached only when wifiEnabled is true.
		activity.openWifiList();
	}
}
