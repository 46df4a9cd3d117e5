/*
 * Toggles the lost-signal alert options shown in lostRingListView and opens a notification
 * ringtone picker for row 1. A check_on row becomes check_off, with 2 saved under the Is key and
 * broadcast under the FromSetting key; a check_off row goes the other way with 1. Each change is
 * written back into lostRingItems and lostRingAdapter is notified so the list redraws.
 */
package com.selsalor.signalguard;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Same toggle scheme for the lost-signal alerts. 1 means on, 2 means off.
 */
class LostRingItemClickListener implements AdapterView.OnItemClickListener {
	final Setting_activity_new activity;

	LostRingItemClickListener(Setting_activity_new act) {
		this.activity = act;
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> map = (HashMap<String, Object>) activity.lostRingListView.getItemAtPosition(position);
		// The cast and unboxing require every row map to carry an Integer under item_image.
		int resId = (Integer) map.get("item_image");
		if (resId == R.drawable.check_on) {
			if (position == 0) {
				activity.saveIntSetting("IsLostRing", 2);
				activity.sendIntBroadcast("FromSettingLostRing", 2);
			} else if (position == 2) {
				activity.saveIntSetting("IsLostShake", 2);
				activity.sendIntBroadcast("FromSettingLostShake", 2);
			} else if (position == 3) {
				activity.saveIntSetting("IsLostLed", 2);
				activity.sendIntBroadcast("FromSettingLostLed", 2);
			}
			// Only rows 0, 2 and 3 have keys (ring, shake, LED). Another row with a checkbox image
			// flips its icon without saving or broadcasting.
			map.put("item_image", R.drawable.check_off);
			activity.lostRingItems.set(position, map);
			activity.lostRingAdapter.notifyDataSetChanged();
		} else if (resId == R.drawable.check_off) {
			if (position == 0) {
				activity.saveIntSetting("IsLostRing", 1);
				activity.sendIntBroadcast("FromSettingLostRing", 1);
			} else if (position == 2) {
				activity.saveIntSetting("IsLostShake", 1);
				activity.sendIntBroadcast("FromSettingLostShake", 1);
			} else if (position == 3) {
				activity.saveIntSetting("IsLostLed", 1);
				activity.sendIntBroadcast("FromSettingLostLed", 1);
			}
			map.put("item_image", R.drawable.check_on);
			activity.lostRingItems.set(position, map);
			activity.lostRingAdapter.notifyDataSetChanged();
		}
		if (position == 1) {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, activity.getString(R.string.txt_setlostring));
			// Request code 1 identifies this picker's result, apart from codes 2 and 3 used by the
			// restore and base-change pickers.
			activity.startActivityForResult(intent, 1);
		}
	}
}
