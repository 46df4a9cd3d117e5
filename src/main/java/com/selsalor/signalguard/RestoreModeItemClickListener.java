/*
 * Handles taps on the restore list of Setting_activity. Rows 0, 2 and 3 are switches whose state
 * is read from each row's item_image drawable. A tap flips the icon and saves and broadcasts 1 for
 * on or 2 for off, under IsRestor and FromSettingRestor keys. Row 1 opens the ringtone picker for
 * notification sounds with request code 2.
 */
package com.selsalor.signalguard;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class RestoreModeItemClickListener implements AdapterView.OnItemClickListener {
    final Setting_activity activity;

    RestoreModeItemClickListener(Setting_activity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap<String, Object> map = (HashMap) activity.restoreListView.getItemAtPosition(position);
        // The row's icon resource id is the only switch state consulted.
        int resId = (Integer) map.get("item_image");

        // An on icon turns the switch off and stores 2; for example, tapping row 3 while on saves
        // IsRestorLed as 2 and broadcasts FromSettingRestorLed with 2.
        if (resId == R.drawable.button_function_switch_on) {
            if (position == 0) {
                activity.saveConfigInt("IsRestorRing", 2);
                activity.broadcastIntExtra("FromSettingRestorRing", 2);
            } else if (position == 2) {
                activity.saveConfigInt("IsRestorShake", 2);
                activity.broadcastIntExtra("FromSettingRestorShake", 2);
            } else if (position == 3) {
                activity.saveConfigInt("IsRestorLed", 2);
                activity.broadcastIntExtra("FromSettingRestorLed", 2);
            }
            // Row 1, if it has a switch icon, is flipped here without any saved setting.
            map.put("item_image", Integer.valueOf(R.drawable.button_function_switch_off));
            activity.restoreItems.set(position, map);
            activity.restoreAdapter.notifyDataSetChanged();
        } else if (resId == R.drawable.button_function_switch_off) {
            if (position == 0) {
                activity.saveConfigInt("IsRestorRing", 1);
                activity.broadcastIntExtra("FromSettingRestorRing", 1);
            } else if (position == 2) {
                activity.saveConfigInt("IsRestorShake", 1);
                activity.broadcastIntExtra("FromSettingRestorShake", 1);
            } else if (position == 3) {
                activity.saveConfigInt("IsRestorLed", 1);
                activity.broadcastIntExtra("FromSettingRestorLed", 1);
            }
            map.put("item_image", Integer.valueOf(R.drawable.button_function_switch_on));
            activity.restoreItems.set(position, map);
            activity.restoreAdapter.notifyDataSetChanged();
        }
        if (position == 1) {
            Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra("android.intent.extra.ringtone.TITLE", activity.getString(R.string.setting_restore_ring_item_dialog));
            // Request code 2 tells the picker result apart from the lost list, which uses 1.
            activity.startActivityForResult(intent, 2);
        }
    }
}
