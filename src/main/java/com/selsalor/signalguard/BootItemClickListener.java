/*
 * Looks up the tapped row's map and decides on or off from its item_image icon. It saves the new
 * value through Setting_activity, broadcasting it for rows 1 and 3, then writes the flipped icon
 * back to bootItems and refreshes the adapter so the list shows it. Dialog rows are dispatched
 * after the toggle step.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Handles taps on the boot list. Rows 0, 1 and 3 are toggles whose state is read from the row
 * icon. Rows 2, 4 and 5 open dialogs.
 */
class BootItemClickListener implements AdapterView.OnItemClickListener {
    final Setting_activity activity;

    BootItemClickListener(Setting_activity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter item is the row's HashMap. It is edited in place, so the set calls below
        // store the same map back in bootItems.
        HashMap<String, Object> map = (HashMap) activity.bootListView.getItemAtPosition(position);
        // Every row map must hold an Integer under item_image, or the unboxing throws.
        int resId = (Integer) map.get("item_image");
        // An open icon means on. Tapping stores 2 for off and 1 for on. Row 0 is saved without a
        // broadcast.
        if (resId == R.drawable.button_function_switch_on) {
            // Example: row 3 with the open icon saves IsFixSignal 2, broadcasts
            // FromSettingFixSignal 2 and switches to the closed icon.
            if (position == 0) {
                activity.saveConfigInt("IsBootRun", 2);
            } else if (position == 1) {
                activity.saveConfigInt("IsRunIcon", 2);
                activity.broadcastIntExtra("FromSettingRunIcon", 2);
            } else if (position == 3) {
                activity.saveConfigInt("IsFixSignal", 2);
                activity.broadcastIntExtra("FromSettingFixSignal", 2);
            }
            // The icon flips for any row that carries a toggle icon, so the next tap reverses the
            // setting.
            map.put("item_image", Integer.valueOf(R.drawable.button_function_switch_off));
            activity.bootItems.set(position, map);
            // notifyDataSetChanged makes the list redraw so the new icon shows.
            activity.bootAdapter.notifyDataSetChanged();
        } else if (resId == R.drawable.button_function_switch_off) {
            if (position == 0) {
                activity.saveConfigInt("IsBootRun", 1);
            } else if (position == 1) {
                activity.saveConfigInt("IsRunIcon", 1);
                activity.broadcastIntExtra("FromSettingRunIcon", 1);
            } else if (position == 3) {
                activity.saveConfigInt("IsFixSignal", 1);
                activity.broadcastIntExtra("FromSettingFixSignal", 1);
            }
            map.put("item_image", Integer.valueOf(R.drawable.button_function_switch_on));
            activity.bootItems.set(position, map);
            activity.bootAdapter.notifyDataSetChanged();
        }
        // This check sits after the toggle block and apart from it, so these rows open their
        // dialog whatever icon they carry.
        if (position == 2) {
            activity.showRunIconTypeDialog();
        } else if (position == 4) {
            activity.showFixSignalSleepDialog();
        } else if (position == 5) {
            activity.showSleepCycleDialog();
        }
    }
}
