package com.selsalor.signalguard;

import android.view.View;

class EventActionClickListener implements View.OnClickListener {
    final Event_activity activity;

    EventActionClickListener(Event_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the export screen for the event records.
        this.activity.openExportScreen();
    }
}
