/*
 * Self-reposting task that advances a step counter once per second through the UI handler. Step 0
 * shows the scanning text. Step 1 either toasts that Wi-Fi is off or posts an empty message to
 * refreshHandler. Step 2 clears the status text, and steps 3 to 8 only wait.
 */
package com.selsalor.signalguard;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.widget.Toast;

class WifiListScanRunnable implements Runnable {
	int step;
	final wifi_list_activity activity;

	WifiListScanRunnable(wifi_list_activity wifilistactivity) {
		activity = wifilistactivity;
		step = 0;
	}

	@Override
	public void run() {
		WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		String text = "";
		if (step == 0) {
		  activity.statusView.setText(activity.getResources().getString(R.string.str_wifilist_scanning));
		}
		if (step == 2) {
		  activity.statusView.setText("");
		}
		if (step == 1) {
			if (!wifiManager.isWifiEnabled()) {
			   text = activity.getResources().getString(R.string.str_wifilist_status);
			   Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			} else {
			   activity.refreshHandler.sendMessage(new Message());
			}
		}
		// After step 8 the counter is set to -1, and the increment below turns it into 0. The
		// cycle therefore repeats every 9 runs, about 9 seconds.
		if (step == 8)
			step = -1;
		step = step + 1;
		// Reposts activity.scanTask one second later, so the loop continues until scanTask is
		// removed from uiHandler.
		activity.uiHandler.postDelayed(activity.scanTask, 1000L);
	}
}
