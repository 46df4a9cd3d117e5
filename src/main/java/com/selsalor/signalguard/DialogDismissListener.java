/*
 * Dialog button handler that closes the dialog it is called for, whichever button was pressed.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final Event_activity activity;

    DialogDismissListener(Event_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
