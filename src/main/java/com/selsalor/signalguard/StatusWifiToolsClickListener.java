/*
 * Click handler for the WiFi tools on the Status page. It picks between a toast and the confirm
 * dialog from wifiEnabled and Status_activity's statusText.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.Toast;

class StatusWifiToolsClickListener implements View.OnClickListener {
	final Status_activity activity;

	StatusWifiToolsClickListener(Status_activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Wi-Fi off always gives the txt_wifiswitchstate2 toast, whatever statusText holds.
		if (!activity.wifiEnabled) {
			String message = activity.getResources().getString(R.string.txt_wifiswitchstate2);
			Toast.makeText(activity.getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		} else if ((activity.statusText != null) && (!("").equals(activity.statusText)) && (activity.statusText.equals(activity.getResources().getString(R.string.txt_unlocked)))) {
			// Reached with Wi-Fi on and statusText equal to txt_unlocked; the null test before
			// equals keeps a null statusText from throwing.
			activity.settings.showConfirmDialog(activity.rootView.getContext());
		} else {
			// Wi-Fi on with any other status shows the same txt_wifiswitchstate2 text, here made
			// with the activity context itself.
			Toast.makeText(activity.getActivity(), activity.getResources().getString(R.string.txt_wifiswitchstate2), Toast.LENGTH_SHORT).show();
		}
	}
}
