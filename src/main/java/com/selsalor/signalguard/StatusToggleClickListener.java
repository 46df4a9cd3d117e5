package com.selsalor.signalguard;

import android.view.View;
import android.widget.Toast;

class StatusToggleClickListener implements View.OnClickListener {
	final Status_activity activity;

	StatusToggleClickListener(Status_activity act) {
		this.activity = act;
	}

	public void onClick(View paramView) {
		// With WiFi off only a toast is shown; the WiFi list opens only when it is enabled.
		if (!activity.wifiEnabled) {
			String str = activity.getResources().getString(R.string.txt_wifiswitchstate);
			Toast.makeText(activity.getActivity().getApplicationContext(), str, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.openWifiList();
	}
}
