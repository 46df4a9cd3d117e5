/*
 * Item click handler that starts the connect flow for the ScanResult at the clicked position and
 * then records that position on the activity.
 */
package com.selsalor.signalguard;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

class WifiListItemClickListener implements AdapterView.OnItemClickListener {
	final wifi_list_activity activity;
	/**
	 * Read by adapter position, so its order must match the rows of the Wi-Fi list.
	 */
	private final List scanResults;

	WifiListItemClickListener(wifi_list_activity wifilistactivity, List results) {
		activity = wifilistactivity;
		scanResults = results;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The row is a HashMap keyed by view id names. If "iv_item_status" is missing, unboxing
		// the null value throws NullPointerException.
		int statusIcon = ((Integer) (
				(HashMap)(activity.wifiList.getItemAtPosition(position))
				).get("iv_item_status")).intValue();

		activity.openConnecter(activity, (ScanResult) scanResults.get(position));
		activity.clickedPosition = position;
	}
}
