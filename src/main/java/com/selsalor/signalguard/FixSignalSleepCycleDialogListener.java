/*
 * Handles a choice in the signal sleep-cycle dialog. The chosen index becomes a number of seconds,
 * which is broadcast and saved, and row 5 of the system list is rewritten to show it before the
 * dialog closes.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

import java.util.HashMap;

class FixSignalSleepCycleDialogListener implements DialogInterface.OnClickListener {
	final Setting_activity_new activity;

	FixSignalSleepCycleDialogListener(Setting_activity_new act) {
		this.activity = act;
	}

	@SuppressWarnings("unchecked")
	public void onClick(DialogInterface dialog, int which) {
		// Indexes 0 to 8 give 0, 10, 20, 30, 60, 180, 600, 1800 and 3600 seconds; any other index
		// keeps 0.
		int sleepCycle = 0;
		if (which == 0) {
			sleepCycle = 0;
		} else if (which == 1) {
			sleepCycle = 10;
		} else if (which == 2) {
			sleepCycle = 20;
		} else if (which == 3) {
			sleepCycle = 30;
		} else if (which == 4) {
			sleepCycle = 60;
		} else if (which == 5) {
			sleepCycle = 180;
		} else if (which == 6) {
			sleepCycle = 600;
		} else if (which == 7) {
			sleepCycle = 1800;
		} else if (which == 8) {
			sleepCycle = 3600;
		}
		activity.sendIntBroadcast("FromSettingFixSignalSleepCycle", sleepCycle);
		activity.saveIntSetting("IsFixSignalSleepCycle", sleepCycle);

		HashMap<String, Object> map = (HashMap<String, Object>) activity.systemListView.getItemAtPosition(5);
		String strSleepCycle = null;
		// Zero shows txt_default instead of a number. For example, index 4 gives 60, and the label
		// reads the txt_psageslc text followed by "(60S)".
		if (sleepCycle != 0) {
			strSleepCycle = new StringBuilder(String.valueOf(sleepCycle)).append("S").toString();
		} else {
			strSleepCycle = activity.getString(R.string.txt_default);
		}
		map.put("item_value", new StringBuilder(String.valueOf(activity.getString(R.string.txt_psageslc))).append("(").append(strSleepCycle).append(")").toString());

		activity.systemItems.set(5, map);
		activity.systemAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
