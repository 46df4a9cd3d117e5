/*
 * Confirm handler for an Event_activity dialog: clears the stored log records and, only if that
 * reports success, gives the log list a new adapter with no items; the dialog closes either way.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class EventDialogOkListener implements DialogInterface.OnClickListener {
    final Event_activity activity;

    EventDialogOkListener(Event_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.clearLogRecords()) {
            this.activity.logListView.setAdapter(new ArrayAdapter(this.activity.getActivity().getApplicationContext(), android.R.layout.simple_list_item_1));
        }
        dialog.dismiss();
    }
}
