/*
 * Small wrapper over WifiManager that turns Wi-Fi on or off. It holds one manager fetched once in
 * the constructor.
 */
package com.selsalor.utils.config;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi switch on the Status page: start() turns Wi-Fi on, stop() turns it off to save
 * power. The page follows the result through the WIFI_STATE_CHANGED broadcast.
 */
public class ScreenSaveController {

	private final WifiManager wifiManager;

	public ScreenSaveController(Activity activity) {
		// Using the application context keeps the manager from holding the Activity.
		wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void start() {
		wifiManager.setWifiEnabled(true);
	}

	public void stop() {
		wifiManager.setWifiEnabled(false);
	}
}
