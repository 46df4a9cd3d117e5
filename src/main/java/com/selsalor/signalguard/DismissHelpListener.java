/*
 * One instance can serve any Setting_activity dialog or button, since onClick works only on the
 * DialogInterface it receives.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
class DismissHelpListener implements DialogInterface.OnClickListener {
    final Setting_activity activity;

    DismissHelpListener(Setting_activity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
