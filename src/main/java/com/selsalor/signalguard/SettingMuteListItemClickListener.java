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
		// Each row must carry an integer "item_image". Checked rows 1, 4 and 5 send and save 2
		// when tapped.
		HashMap<String, Object> map = (HashMap<String, Object>) activity.fixListView.getItemAtPosition(position);
		int resId = (Integer) map.get("item_image");
		if (resId == R.drawable.checkbox_true) {
			if (position == 1) {
				activity.sendSetting("IsNeedMute", 2);
				activity.configHelper.saveRecord(activity, "FromSettingNeedMute", 2);
			} else if (position == 4) {
				activity.sendSetting("IsEnableAirplane", 2);
				activity.configHelper.saveRecord(activity, "FromSettingAirplane", 2);
			} else if (position == 5) {
				activity.sendSetting("IsEnableFixData", 2);
				activity.configHelper.saveRecord(activity, "FromSettingDataFix", 2);
			}
			map.put("item_image", R.drawable.checkbox_false);
			activity.fixItems.set(position, map);
			activity.fixAdapter.notifyDataSetChanged();
		} else if (resId == R.drawable.checkbox_false) {
			// Enabling mute only requests permission. The checkbox is not flipped here, unlike
			// rows 4 and 5.
			if (position == 1) {
				activity.configHelper.requestPermission(activity);
			} else if (position == 4) {
				activity.sendSetting("IsEnableAirplane", 1);
				activity.configHelper.saveRecord(activity, "FromSettingAirplane", 1);
				map.put("item_image", R.drawable.checkbox_true);
				activity.fixItems.set(position, map);
				activity.fixAdapter.notifyDataSetChanged();
			} else if (position == 5) {
				activity.sendSetting("IsEnableFixData", 1);
				activity.configHelper.saveRecord(activity, "FromSettingDataFix", 1);
				map.put("item_image", R.drawable.checkbox_true);
				activity.fixItems.set(position, map);
				activity.fixAdapter.notifyDataSetChanged();
			}
		} else if (position == 0) {
			activity.showRingIntervalDialog();
		} else if (position == 2) {
			activity.configHelper.requestPermission(activity);
		} else if (position == 3) {
			activity.showFixOptionsDialog();
		}
	}
}
