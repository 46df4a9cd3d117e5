/*
 * Handles a choice in the sleep dialog of Setting_activity_new. The raw index is broadcast and
 * saved, then the label of settings row 4 is rebuilt in its row map. That map is written back to
 * systemItems and the adapter is told to redraw. The dialog is dismissed, and choices 1 and 2 then
 * open a further dialog.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

import java.util.HashMap;

class FixSignalSleepNewDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Owning settings screen; every setting, list and dialog call below goes through it.
	 */
	final Setting_activity_new activity;
	private final String firstLabel;
	private final String secondLabel;
	private final String thirdLabel;

	/**
	 * Labels shown in the sleep row for choices 0, 1 and 2.
	 */
	FixSignalSleepNewDialogListener(Setting_activity_new act, String firstLabel, String secondLabel, String thirdLabel) {
		this.activity = act;
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.thirdLabel = thirdLabel;
	}

    @SuppressWarnings("unchecked")
	public void onClick(DialogInterface dialog, int which) {
		// The raw choice index is saved and sent unmapped, unlike the other dialogs.
		activity.sendIntBroadcast("FromSettingFixSignalSleep", which);
		activity.saveIntSetting("IsFixSignalSleepNew", which);

		// Rows are HashMaps keyed by "item_value" and "item_image"; this map is changed in place
		// and then stored back.
		HashMap<String, Object> map = (HashMap<String, Object>) activity.systemListView.getItemAtPosition(4);
		String strSleepType = null;
		// Any other index leaves the label null, so "(null)" appears in the row text.
		if (which == 0) {
			strSleepType = firstLabel;
		} else if (which == 1) {
			strSleepType = secondLabel;
		} else if (which == 2) {
			strSleepType = thirdLabel;
		}
		// Example: which 2 makes the row read "<txt_psagesl>(thirdLabel)".
		map.put("item_value", new StringBuilder(String.valueOf(activity.getString(R.string.txt_psagesl))).append("(").append(strSleepType).append(")").toString());

		// Storing the map back and notifying the adapter makes the list redraw with the new label.
		activity.systemItems.set(4, map);
		activity.systemAdapter.notifyDataSetChanged();
		dialog.dismiss();
		// Follow-up work for choices 1 and 2 runs only after the row is updated and the dialog is
		// dismissed.
		if (which == 1) {
			activity.showNoticeDialog();
		} else if (which == 2) {
			activity.showHelpDialog();
		}
	}
}
