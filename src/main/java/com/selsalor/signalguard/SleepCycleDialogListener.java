/*
 * Turns the sleep-cycle dialog pick in Setting_activity into a cycle value. The value is broadcast
 * and saved under IsFixSignalSleepCycle, then shown in the label of row 5 of the boot list.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

import java.util.HashMap;

class SleepCycleDialogListener implements DialogInterface.OnClickListener {
    final Setting_activity activity;

    SleepCycleDialogListener(Setting_activity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int sleepCycle = 0;
        // Indices 0 to 8 map to 0, 10, 20, 30, 60, 180, 600, 1800 and 3600; any other index keeps
        // 0.
        if (which == 0) {
            sleepCycle = 0;
        } else if (which == 1) {
            sleepCycle = 10;
        } else if (which == 2) {
            sleepCycle = 20;
        } else if (which == 3) {
            sleepCycle = 30;
        } else if (which == 4) {
            sleepCycle = 60;
        } else if (which == 5) {
            sleepCycle = 180;
        } else if (which == 6) {
            sleepCycle = 600;
        } else if (which == 7) {
            sleepCycle = 1800;
        } else if (which == 8) {
            sleepCycle = 3600;
        }
        activity.broadcastIntExtra("FromSettingFixSignalSleepCycle", sleepCycle);
        activity.saveConfigInt("IsFixSignalSleepCycle", sleepCycle);
        HashMap<String, Object> map = (HashMap) activity.bootListView.getItemAtPosition(5);
        String str = "";
        // Non-zero values print as the number plus S, so index 5 gives 180 and the text 180S; 0
        // shows the none string instead.
        if (sleepCycle != 0) {
            str = new StringBuilder(String.valueOf(sleepCycle)).append("S").toString();
        } else {
            str = activity.getString(R.string.setting_sleep_none);
        }
        map.put("item_value", new StringBuilder(activity.getString(R.string.setting_sleep_cycle_item)).append("(").append(str).append(")").toString());
        activity.bootItems.set(5, map);
        activity.bootAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
