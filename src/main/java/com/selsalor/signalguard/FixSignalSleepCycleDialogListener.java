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
		// Maps the choice index to a cycle in seconds, e.g. index 5 gives 180. Indexes outside 0
		// to 8 leave 0.
		int cycleType = 0;
		if (which == 0) {
			cycleType = 0;
		} else if (which == 1) {
			cycleType = 10;
		} else if (which == 2) {
			cycleType = 20;
		} else if (which == 3) {
			cycleType = 30;
		} else if (which == 4) {
			cycleType = 60;
		} else if (which == 5) {
			cycleType = 180;
		} else if (which == 6) {
			cycleType = 600;
		} else if (which == 7) {
			cycleType = 1800;
		} else if (which == 8) {
			cycleType = 3600;
		}
		activity.saveSetting("FromSettingFixSignalSleepCycle", cycleType);
		activity.sendSetting("IsFixSignalSleepCycle", cycleType);

		// Row 5 of the general list shows this summary.
		HashMap<String, Object> googleMap = (HashMap<String, Object>) activity.systemListView.getItemAtPosition(5);
		String strCycleType = null;
		// A cycle of 0 shows the default label instead of "0S"; any other value reads like "600S".
		if (cycleType != 0) {
			strCycleType = new StringBuilder(String.valueOf(cycleType)).append("S").toString();
		} else {
			strCycleType = activity.getString(R.string.txt_default);
		}
		googleMap.put("item_value", new StringBuilder(String.valueOf(activity.getString(R.string.txt_psageslc))).append("(").append(strCycleType).append(")").toString());

		activity.systemItems.set(5, googleMap);
		activity.generalAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
