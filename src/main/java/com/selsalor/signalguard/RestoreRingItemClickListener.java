/*
 * Toggles the signal-restored alert options in restoreRingListView and opens a notification
 * ringtone picker for row 1. A tap on a check_on row stores and broadcasts 2 (off) and shows
 * check_off; a check_off row gets 1 (on) and check_on. The updated map is put back into
 * restoreRingItems before restoreRingAdapter is notified, keeping the list and its backing data in
 * step.
 */
package com.selsalor.signalguard;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class RestoreRingItemClickListener implements AdapterView.OnItemClickListener {
	final Setting_activity_new activity;

	RestoreRingItemClickListener(Setting_activity_new act) {
		this.activity = act;
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> map = (HashMap<String, Object>) activity.restoreRingListView.getItemAtPosition(position);
		// Every row map must hold an Integer under item_image, or the cast or unboxing throws.
		int resId = (Integer) map.get("item_image");
		if (resId == R.drawable.check_on) {
			if (position == 0) {
				activity.saveIntSetting("IsRestorRing", 2);
				activity.sendIntBroadcast("FromSettingRestorRing", 2);
			} else if (position == 2) {
				activity.saveIntSetting("IsRestorShake", 2);
				activity.sendIntBroadcast("FromSettingRestorShake", 2);
			} else if (position == 3) {
				activity.saveIntSetting("IsRestorLed", 2);
				activity.sendIntBroadcast("FromSettingRestorLed", 2);
			}
			// Rows 0, 2 and 3 carry the IsRestorRing, IsRestorShake and IsRestorLed keys; other
			// checkbox rows flip only on screen.
			map.put("item_image", R.drawable.check_off);
			activity.restoreRingItems.set(position, map);
			activity.restoreRingAdapter.notifyDataSetChanged();
		} else if (resId == R.drawable.check_off) {
			if (position == 0) {
				activity.saveIntSetting("IsRestorRing", 1);
				activity.sendIntBroadcast("FromSettingRestorRing", 1);
			} else if (position == 2) {
				activity.saveIntSetting("IsRestorShake", 1);
				activity.sendIntBroadcast("FromSettingRestorShake", 1);
			} else if (position == 3) {
				activity.saveIntSetting("IsRestorLed", 1);
				activity.sendIntBroadcast("FromSettingRestorLed", 1);
			}
			map.put("item_image", R.drawable.check_on);
			activity.restoreRingItems.set(position, map);
			activity.restoreRingAdapter.notifyDataSetChanged();
		}
		if (position == 1) {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, activity.getString(R.string.txt_setingstring));
			// Request code 2 marks this as the restore picker's result, apart from codes 1 and 3
			// used by the lost and base-change pickers.
			activity.startActivityForResult(intent, 2);
		}
	}
}
