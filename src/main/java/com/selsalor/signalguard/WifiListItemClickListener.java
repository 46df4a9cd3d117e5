package com.selsalor.signalguard;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

class WifiListItemClickListener implements AdapterView.OnItemClickListener {
	final wifi_list_activity activity;
	private final List scanResults;

	WifiListItemClickListener(wifi_list_activity wifilistactivity, List list) {
		activity = wifilistactivity;
		scanResults = list;
	}

	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int position, long paramLong) {
		// Each adapter item must be a HashMap holding an Integer under iv_item_status, or the cast
		// throws. The value itself is not used.
		int i = ((Integer) (
				(HashMap)(activity.wifiList.getItemAtPosition(position))
				).get("iv_item_status")).intValue();

		// The position indexes scanResults directly, so the list must follow the adapter's order.
		activity.openConnecter(activity, (ScanResult) scanResults.get(position));
		activity.retryCount = position;
	}
}
