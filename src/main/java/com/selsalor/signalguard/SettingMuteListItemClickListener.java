/*
 * Handles taps on the no-ring list. Rows 1, 4 and 5 are toggles (mute, airplane, data fix), stored
 * and broadcast as 1 for on and 2 for off. Rows 0, 2 and 3 open dialogs.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SettingMuteListItemClickListener implements AdapterView.OnItemClickListener {
	final Setting_activity_new activity;

	SettingMuteListItemClickListener(Setting_activity_new act) {
		this.activity = act;
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> map = (HashMap<String, Object>) activity.noRingListView.getItemAtPosition(position);
		int resId = (Integer) map.get("item_image");
		// Turning a row off needs no confirmation, so each of the three keys is saved and the icon
		// switched here.
		if (resId == R.drawable.check_on) {
			if (position == 1) {
				activity.saveIntSetting("IsNeedMute", 2);
				activity.sendIntBroadcast("FromSettingNeedMute", 2);
			} else if (position == 4) {
				activity.saveIntSetting("IsEnableAirplane", 2);
				activity.sendIntBroadcast("FromSettingAirplane", 2);
			} else if (position == 5) {
				activity.saveIntSetting("IsEnableFixData", 2);
				activity.sendIntBroadcast("FromSettingDataFix", 2);
			}
			map.put("item_image", R.drawable.check_off);
			activity.noRingItems.set(position, map);
			activity.noRingAdapter.notifyDataSetChanged();
		} else if (resId == R.drawable.check_off) {
			if (position == 1) {
				// Turning mute on goes through the confirm dialog instead. The icon is not
				// switched here, so the row keeps check_off after this call.
				activity.utils.showConfirmDialog(activity);
			} else if (position == 4) {
				activity.saveIntSetting("IsEnableAirplane", 1);
				activity.sendIntBroadcast("FromSettingAirplane", 1);
				map.put("item_image", R.drawable.check_on);
				activity.noRingItems.set(position, map);
				activity.noRingAdapter.notifyDataSetChanged();
			} else if (position == 5) {
				activity.saveIntSetting("IsEnableFixData", 1);
				activity.sendIntBroadcast("FromSettingDataFix", 1);
				map.put("item_image", R.drawable.check_on);
				activity.noRingItems.set(position, map);
				activity.noRingAdapter.notifyDataSetChanged();
			}
		} else if (position == 0) {
			activity.showNoRingPolicyDialog();
		} else if (position == 2) {
			// Row 2 opens the same confirm dialog as enabling mute on row 1.
			activity.utils.showConfirmDialog(activity);
		} else if (position == 3) {
			activity.showFixModeDialog();
		}
	}
}
