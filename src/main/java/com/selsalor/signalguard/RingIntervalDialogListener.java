/*
 * Handles a choice in the ring-interval dialog. The index becomes a number of seconds, which is
 * broadcast as FromSettingRingIntervalTime and saved as IsFixNoRingPolicy. Row 0 of the no-ring
 * list is then relabelled with it before the dialog closes.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

import java.util.HashMap;

class RingIntervalDialogListener implements DialogInterface.OnClickListener {
	final Setting_activity_new activity;

	RingIntervalDialogListener(Setting_activity_new act) {
		this.activity = act;
	}

	@SuppressWarnings("unchecked")
	public void onClick(DialogInterface dialog, int which) {
		// Indexes 0 to 8 give 0, 5, 10, 30, 60, 90, 120, 150 and 180 seconds; any other index
		// keeps 0.
		int ringIntervalTime = 0;
		if (which == 0) {
			ringIntervalTime = 0;
		} else if (which == 1) {
			ringIntervalTime = 5;
		} else if (which == 2) {
			ringIntervalTime = 10;
		} else if (which == 3) {
			ringIntervalTime = 30;
		} else if (which == 4) {
			ringIntervalTime = 60;
		} else if (which == 5) {
			ringIntervalTime = 90;
		} else if (which == 6) {
			ringIntervalTime = 120;
		} else if (which == 7) {
			ringIntervalTime = 150;
		} else if (which == 8) {
			ringIntervalTime = 180;
		}
		activity.sendIntBroadcast("FromSettingRingIntervalTime", ringIntervalTime);
		activity.saveIntSetting("IsFixNoRingPolicy", ringIntervalTime);

		HashMap<String, Object> map = (HashMap<String, Object>) activity.noRingListView.getItemAtPosition(0);
		String strRingIntervalTime = null;
		// For example, index 2 gives 10, shown as the txt_intervaltime text plus "(10S)"; 0 shows
		// txt_intervaldefault inside the brackets.
		if (ringIntervalTime != 0) {
			strRingIntervalTime = new StringBuilder(String.valueOf(ringIntervalTime)).append("S").toString();
		} else {
			strRingIntervalTime = activity.getString(R.string.txt_intervaldefault);
		}
		map.put("item_value", new StringBuilder(String.valueOf(activity.getString(R.string.txt_intervaltime))).append("(").append(strRingIntervalTime).append(")").toString());

		activity.noRingItems.set(0, map);
		activity.noRingAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
