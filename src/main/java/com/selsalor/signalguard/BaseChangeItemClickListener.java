/*
 * Toggles the base-change alert options in baseRingListView and opens a notification ringtone
 * picker for row 1. A tap reads the row's item_image. A check_on row is switched off: 2 is saved
 * under an Is... key and broadcast under the matching FromSetting... key. A check_off row is
 * switched on the same way with 1. The row's image is then swapped, the map is written back into
 * baseRingItems, and baseRingAdapter is notified so the list redraws.
 */
package com.selsalor.signalguard;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class BaseChangeItemClickListener implements AdapterView.OnItemClickListener {
	final Setting_activity_new activity;

	BaseChangeItemClickListener(Setting_activity_new act) {
		this.activity = act;
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast and unboxing need every row map to hold an Integer under item_image.
		HashMap<String, Object> map = (HashMap<String, Object>) activity.baseRingListView.getItemAtPosition(position);
		int resId = (Integer) map.get("item_image");
		if (resId == R.drawable.check_on) {
			if (position == 0) {
				activity.saveIntSetting("IsBaseChangeRing", 2);
				activity.sendIntBroadcast("FromSettingBaseChangeRing", 2);
			} else if (position == 2) {
				activity.saveIntSetting("IsBaseChangeShake", 2);
				activity.sendIntBroadcast("FromSettingBaseChangeShake", 2);
			} else if (position == 3) {
				activity.saveIntSetting("IsBaseChangeLed", 2);
				activity.sendIntBroadcast("FromSettingBaseChangeLed", 2);
			}
			// Only rows 0, 2 and 3 have keys (ring, shake, LED). Any other row with a checkbox
			// image only flips on screen, with nothing saved or broadcast.
			map.put("item_image", R.drawable.check_off);
			activity.baseRingItems.set(position, map);
			activity.baseRingAdapter.notifyDataSetChanged();
		} else if (resId == R.drawable.check_off) {
			if (position == 0) {
				activity.saveIntSetting("IsBaseChangeRing", 1);
				activity.sendIntBroadcast("FromSettingBaseChangeRing", 1);
			} else if (position == 2) {
				activity.saveIntSetting("IsBaseChangeShake", 1);
				activity.sendIntBroadcast("FromSettingBaseChangeShake", 1);
			} else if (position == 3) {
				activity.saveIntSetting("IsBaseChangeLed", 1);
				activity.sendIntBroadcast("FromSettingBaseChangeLed", 1);
			}
			map.put("item_image", R.drawable.check_on);
			activity.baseRingItems.set(position, map);
			activity.baseRingAdapter.notifyDataSetChanged();
		}
		if (position == 1) {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, activity.getString(R.string.txt_setlostring));
			// Request code 3 keeps this picker's result apart from the lost (1) and restore (2)
			// pickers.
			activity.startActivityForResult(intent, 3);
		}
	}
}
