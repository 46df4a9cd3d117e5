/*
 * One instance can serve any Setting_activity_new dialog or button, since onClick works only on
 * the DialogInterface it receives.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog, regardless of which button was pressed.
 */
class DismissNewHelpListener implements DialogInterface.OnClickListener {
    final Setting_activity_new activity;

    DismissNewHelpListener(Setting_activity_new activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
