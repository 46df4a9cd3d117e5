/*
 * Handles a pick in the fix-mode dialog of Setting_activity. The clicked index becomes mode 0, 1
 * or 2, which is broadcast and saved under IsFixMode. The label of row 3 in the fix list is then
 * rewritten and its adapter refreshed before the dialog closes.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;
import android.os.Build;

import java.util.HashMap;

class FixModeClickListener implements DialogInterface.OnClickListener {
    final Setting_activity activity;

    FixModeClickListener(Setting_activity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any index outside 0 to 2 keeps mode 0, which the label below shows as the none text.
        int fixMode = 0;

        if (which == 0) {
            fixMode = 0;
        } else if (which == 1) {
            fixMode = 1;
        } else if (which == 2) {
            // On API 17 or later, when configStore reports no root, index 2 also opens a confirm
            // dialog; mode 2 is applied either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.configStore.isRooted()) {
                activity.showConfirmDialog();
            }
            fixMode = 2;
        }
        activity.configStore.broadcastIntValue(activity.rootView.getContext(), "FromSettingFixMode", fixMode);
        activity.saveConfigInt("IsFixMode", fixMode);
        // Row 3 of the fix list holds the mode text; its map is edited and set back at the same
        // index so the adapter redraws it.
        HashMap<String, Object> map = (HashMap) activity.fixListView.getItemAtPosition(3);
        String strText = "";
        if (fixMode == 1) {
            strText = activity.getString(R.string.setting_fix_mode_root);
        } else if (fixMode == 2) {
            strText = activity.getString(R.string.setting_fix_mode_manage);
        } else {
            strText = activity.getString(R.string.setting_fix_mode_none);
        }
        map.put("item_value", new StringBuilder(activity.getString(R.string.setting_fix_mode)).append("(").append(strText).append(")").toString());
        activity.fixItems.set(3, map);
        activity.fixAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
