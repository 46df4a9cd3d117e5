/*
 * Applies the run-icon-type dialog pick in Setting_activity. Index 0, 1 or 2 becomes type 1, 2 or
 * 3, which is broadcast and saved under IsRunIconType. The type is then described in the label of
 * row 2 of the boot list.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

import java.util.HashMap;

class RunIconTypeDialogListener implements DialogInterface.OnClickListener {
    final Setting_activity activity;

    RunIconTypeDialogListener(Setting_activity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Types are the index plus one, so 0 remains only for an index outside 0 to 2.
        int runIconType = 0;

        if (which == 0) {
            runIconType = 1;
        } else if (which == 1) {
            runIconType = 2;
        } else if (which == 2) {
            runIconType = 3;
        }
        activity.broadcastIntExtra("FromSettingRunIconType", runIconType);
        activity.saveConfigInt("IsRunIconType", runIconType);
        HashMap<String, Object> map = (HashMap) activity.bootListView.getItemAtPosition(2);
        String strItem = "";
        if (runIconType == 1) {
            strItem = activity.getString(R.string.setting_runicon_type_status);
        } else if (runIconType == 2) {
            strItem = activity.getString(R.string.setting_runicon_type_launch);
        } else {
            strItem = activity.getString(R.string.setting_runicon_type_none);
        }
        map.put("item_value", new StringBuilder(activity.getString(R.string.setting_runtype)).append("(").append(strItem).append(")").toString());
        activity.bootItems.set(2, map);
        activity.bootAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
