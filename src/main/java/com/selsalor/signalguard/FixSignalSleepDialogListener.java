/*
 * Handles the signal-sleep dialog of Setting_activity. The raw index is broadcast and saved under
 * IsFixSignalSleepNew without mapping. Row 4 of the boot list gets a label built from the matching
 * option string. Indices 1 and 2 then open a follow-up dialog.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

import java.util.HashMap;

class FixSignalSleepDialogListener implements DialogInterface.OnClickListener {
    final Setting_activity activity;

    /**
     * Label texts used for indices 0, 1 and 2 respectively.
     */
    private final String firstOption;

    private final String secondOption;

    private final String thirdOption;

    FixSignalSleepDialogListener(Setting_activity activity_in, String firstOption, String secondOption, String thirdOption) {
        this.activity = activity_in;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.configStore.broadcastIntValue(activity.rootView.getContext(), "FromSettingFixSignalSleep", which);
        activity.saveConfigInt("IsFixSignalSleepNew", which);
        HashMap<String, Object> map = (HashMap) activity.bootListView.getItemAtPosition(4);
        // An index above 2 leaves mode null, and StringBuilder then appends the text null into the
        // label.
        String mode = null;
        if (which == 0) {
            mode = firstOption;
        } else if (which == 1) {
            mode = secondOption;
        } else if (which == 2) {
            mode = thirdOption;
        }
        map.put("item_value", new StringBuilder(activity.getString(R.string.setting_runicon_type_signal_item)).append("(").append(mode).append(")").toString());
        activity.bootItems.set(4, map);
        activity.bootAdapter.notifyDataSetChanged();
        dialog.dismiss();
        // Follow-ups open after this dialog is dismissed: index 1 shows the notice dialog, index 2
        // the help dialog.
        if (which == 1) {
            activity.showNoticeDialog();
        } else if (which == 2) {
            activity.showHelpDialog();
        }
    }
}
