/*
 * Button handler for Event_activity that only calls openExportScreen; the export happens on that
 * screen.
 */
package com.selsalor.signalguard;

import android.view.View;

class EventExportClickListener implements View.OnClickListener {
    final Event_activity activity;

    EventExportClickListener(Event_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the export screen for the event records.
        this.activity.openExportScreen();
    }
}
