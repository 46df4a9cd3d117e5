/*
 * Handles a pick in the ring-interval list: maps the index to seconds, broadcasts and saves that
 * value, rewrites the first row of the owner's fix list, refreshes the adapter and closes the
 * dialog.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

import java.util.HashMap;

class RingIntervalClickListener implements DialogInterface.OnClickListener {
	final Setting_activity owner;

	RingIntervalClickListener(Setting_activity owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Indexes 0 to 8 map to 0, 5, 10, 30, 60, 90, 120, 150 and 180 seconds, and any other
		// index stays 0; for example, index 3 gives 30.
		int ringInterval = 0;
		if (which == 0)
			ringInterval = 0;
		else if (which == 1)
			ringInterval = 5;
		else if (which == 2)
			ringInterval = 10;
		else if (which == 3)
			ringInterval = 30;
		else if (which == 4)
			ringInterval = 60;
		else if (which == 5)
			ringInterval = 90;
		else if (which == 6)
			ringInterval = 120;
		else if (which == 7)
			ringInterval = 150;
		else if (which == 8)
			ringInterval = 180;
		owner.broadcastIntExtra("FromSettingRingIntervalTime",
				ringInterval);
		owner.saveConfigInt("IsFixNoRingPolicy", ringInterval);
		HashMap<String, String> item = (HashMap<String, String>) owner.fixListView
				.getItemAtPosition(0);
		String ringIntervalText = null;
		// Row 0's item_value becomes the no-ring title followed by the interval in brackets, so 30
		// shows as "(30S)", while 0 shows the no-delete text instead.
		if (ringInterval == 0) {
			ringIntervalText = owner.getString(R.string.no_ring_interval_no_del);
		} else {
			ringIntervalText = String.valueOf(ringInterval) + "S";
		}
		item.put("item_value", owner.getString(R.string.no_ring_title)
				+ "(" + ringIntervalText + ")");
		owner.fixItems.set(0, item);
		owner.fixAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
