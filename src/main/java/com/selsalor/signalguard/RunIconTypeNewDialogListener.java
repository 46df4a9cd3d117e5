/*
 * Handles a choice in the icon type dialog of Setting_activity_new. The choice is turned into a
 * stored type, which is broadcast and saved. Row 2's label is then rebuilt from that type and
 * written back to systemItems. Finally the adapter is refreshed and the dialog closed.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

import java.util.HashMap;

class RunIconTypeNewDialogListener implements DialogInterface.OnClickListener {
	final Setting_activity_new activity;

	RunIconTypeNewDialogListener(Setting_activity_new act) {
		this.activity = act;
	}

	@SuppressWarnings("unchecked")
	public void onClick(DialogInterface dialog, int which) {
		// Maps dialog choice 0, 1, 2 to stored type 1, 2, 3; any other index stores 0.
		int type = 0;
		if (which == 0) {
			type = 1;
		} else if (which == 1) {
			type = 2;
		} else if (which == 2) {
			type = 3;
		}
		// The mapped type, not the raw index, is both broadcast and saved, so listeners and stored
		// settings see the same values 0 to 3.
		activity.sendIntBroadcast("FromSettingRunIconType", type);
		activity.saveIntSetting("IsRunIconType", type);

		// Row 2 of the general list shows the summary, e.g. "<psageic>(<dock>)" for type 2.
		HashMap<String, Object> map = (HashMap<String, Object>) activity.systemListView
				.getItemAtPosition(2);
		String strRunType;
		// Type 0 falls into the else branch and shows the status label.
		if (type == 1) {
			strRunType = activity.getString(R.string.txt_homeicon);
		} else if (type == 2) {
			strRunType = activity.getString(R.string.txt_dock);
		} else {
			strRunType = activity.getString(R.string.txt_status);
		}
		// Example: choice 0 becomes type 1 and shows "<txt_psageic>(<txt_homeicon>)".
		map.put("item_value", new StringBuilder(String.valueOf(activity.getString(R.string.txt_psageic))).append("(").append(strRunType)
				.append(")").toString());
		// The changed map goes back at index 2 and the adapter redraws the list.
		activity.systemItems.set(2, map);
		activity.systemAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
