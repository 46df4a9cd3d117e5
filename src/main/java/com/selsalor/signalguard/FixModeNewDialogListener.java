/*
 * Handles a pick in the fix-mode dialog of Setting_activity_new. The index becomes mode 0, 1 or 2,
 * which is broadcast through utils and stored under IsFixMode. The mode is then shown in the label
 * of row 3 of the no-ring list.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;
import android.os.Build;

import java.util.HashMap;

class FixModeNewDialogListener implements DialogInterface.OnClickListener {
    final Setting_activity_new activity;

    FixModeNewDialogListener(Setting_activity_new activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index outside 0 to 2 leaves mode 0, shown with the none text.
        int fixMode = 0;

        if (which == 0) {
            fixMode = 0;
        } else if (which == 1) {
            fixMode = 1;
        } else if (which == 2) {
            // On API 17 or later without root, mode 2 also opens the fix-mode dialog; the mode is
            // still set to 2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.utils.isRooted()) {
                activity.showFixModeDialog();
            }
            fixMode = 2;
        }
        activity.utils.broadcastIntValue(activity, "FromSettingFixMode", fixMode);
        activity.saveIntSetting("IsFixMode", fixMode);
        // Row 3 of the no-ring list is where the mode label lives; the edited map is put back
        // before notifying the adapter.
        HashMap<String, Object> map = (HashMap) activity.noRingListView.getItemAtPosition(3);
        String str = "";
        if (fixMode == 1) {
            str = activity.getString(R.string.setting_fix_mode_root);
        } else if (fixMode == 2) {
            str = activity.getString(R.string.setting_fix_mode_manage);
        } else {
            str = activity.getString(R.string.setting_fix_mode_none);
        }
        map.put("item_value", new StringBuilder(activity.getString(R.string.setting_fix_mode)).append("(").append(str).append(")").toString());
        activity.noRingItems.set(3, map);
        activity.noRingAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
