/*
 * Button handler for Event_activity that defers to showClearConfirmDialog, so no records change on
 * the click itself.
 */
package com.selsalor.signalguard;

import android.view.View;

class EventClearClickListener implements View.OnClickListener {
    final Event_activity activity;

    EventClearClickListener(Event_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Asks for confirmation before any records are cleared.
        this.activity.showClearConfirmDialog();
    }
}
