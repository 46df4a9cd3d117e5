package com.selsalor.signalguard;

import android.view.View;

class EventAddClickListener implements View.OnClickListener {
    final Event_activity activity;

    EventAddClickListener(Event_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Asks for confirmation before any records are cleared.
        this.activity.showClearConfirmDialog();
    }
}
