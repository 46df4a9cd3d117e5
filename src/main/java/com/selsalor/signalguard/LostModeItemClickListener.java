/*
 * Handles taps on the lost-signal list of Setting_activity. Rows 0, 2 and 3 are switches whose
 * state is read from each row's item_image drawable. A tap flips the icon and saves and broadcasts
 * 1 for on or 2 for off. Row 1 instead opens the system ringtone picker for notification sounds,
 * with request code 1.
 */
package com.selsalor.signalguard;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class LostModeItemClickListener implements AdapterView.OnItemClickListener {
    final Setting_activity activity;

    LostModeItemClickListener(Setting_activity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap<String, Object> map = (HashMap) activity.lostListView.getItemAtPosition(position);
        // The row's icon resource id is the only switch state consulted here.
        int resId = (Integer) map.get("item_image");

        // An on icon means the switch turns off and 2 is stored; for example, tapping row 2 while
        // on saves IsLostShake as 2 and broadcasts FromSettingLostShake with 2.
        if (resId == R.drawable.button_function_switch_on) {
            if (position == 0) {
                activity.saveConfigInt("IsLostRing", 2);
                activity.broadcastIntExtra("FromSettingLostRing", 2);
            } else if (position == 2) {
                activity.saveConfigInt("IsLostShake", 2);
                activity.broadcastIntExtra("FromSettingLostShake", 2);
            } else if (position == 3) {
                activity.saveConfigInt("IsLostLed", 2);
                activity.broadcastIntExtra("FromSettingLostLed", 2);
            }
            // If row 1 carries a switch icon it is flipped too, though no setting is saved for it.
            map.put("item_image", Integer.valueOf(R.drawable.button_function_switch_off));
            activity.lostItems.set(position, map);
            activity.lostAdapter.notifyDataSetChanged();
        } else if (resId == R.drawable.button_function_switch_off) {
            if (position == 0) {
                activity.saveConfigInt("IsLostRing", 1);
                activity.broadcastIntExtra("FromSettingLostRing", 1);
            } else if (position == 2) {
                activity.saveConfigInt("IsLostShake", 1);
                activity.broadcastIntExtra("FromSettingLostShake", 1);
            } else if (position == 3) {
                activity.saveConfigInt("IsLostLed", 1);
                activity.broadcastIntExtra("FromSettingLostLed", 1);
            }
            map.put("item_image", Integer.valueOf(R.drawable.button_function_switch_on));
            activity.lostItems.set(position, map);
            activity.lostAdapter.notifyDataSetChanged();
        }
        if (position == 1) {
            Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra("android.intent.extra.ringtone.TITLE", activity.getString(R.string.setting_lost_ring_item_dialog));
            // Request code 1 marks the picker result as the lost ring; the restore list uses 2.
            activity.startActivityForResult(intent, 1);
        }
    }
}
