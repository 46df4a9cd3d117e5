/*
 * Handles taps on the general settings list. The tapped row's check image decides which way to
 * flip it. Rows 0, 1 and 3 also save or broadcast their new setting. The flipped image is stored
 * back in systemItems and the adapter redraws. Finally, rows 2, 4 and 5 open their option dialogs.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SystemItemClickListener implements AdapterView.OnItemClickListener {
	final Setting_activity_new activity;

	SystemItemClickListener(Setting_activity_new act) {
		this.activity = act;
	}

	/**
	 * Each row must carry an integer "item_image", or the unboxing throws. Turning a box on sends
	 * 1, turning it off sends 2.
	 */
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row map is changed in place and stored back, so the list keeps one map per row.
		HashMap<String, Object> map = (HashMap<String, Object>) activity.systemListView
				.getItemAtPosition(position);
		int resId = (Integer) map.get("item_image");
		// Row 0 is only saved; rows 1 and 3 are also sent. Any other row still flips its image.
		if (resId == R.drawable.check_on) {
			// Example: row 3 showing check_on saves IsFixSignal 2, broadcasts 2 and switches to
			// check_off.
			if (position == 0) {
				activity.saveIntSetting("IsBootRun", 2);
			} else if (position == 1) {
				activity.saveIntSetting("IsRunIcon", 2);
				activity.sendIntBroadcast("FromSettingRunIcon", 2);
			} else if (position == 3) {
				activity.saveIntSetting("IsFixSignal", 2);
				activity.sendIntBroadcast("FromSettingFixSignal", 2);
			}
			// A row whose image is neither check image skips both blocks and keeps its image.
			map.put("item_image", R.drawable.check_off);
			activity.systemItems.set(position, map);
			activity.systemAdapter.notifyDataSetChanged();
		} else if (resId == R.drawable.check_off) {
			if (position == 0) {
				activity.saveIntSetting("IsBootRun", 1);
			} else if (position == 1) {
				activity.saveIntSetting("IsRunIcon", 1);
				activity.sendIntBroadcast("FromSettingRunIcon", 1);
			} else if (position == 3) {
				activity.saveIntSetting("IsFixSignal", 1);
				activity.sendIntBroadcast("FromSettingFixSignal", 1);
			}
			// Each tap flips the image, so two taps on one row end where they began.
			map.put("item_image", R.drawable.check_on);
			activity.systemItems.set(position, map);
			activity.systemAdapter.notifyDataSetChanged();
		}

		// Rows 2, 4 and 5 open dialogs after the toggle block, whatever their image.
		if (position == 2) {
			activity.showRunIconTypeDialog();
		} else if (position == 4) {
			activity.showFixSignalSleepDialog();
		} else if (position == 5) {
			activity.showFixSignalSleepCycleDialog();
		}
	}
}
