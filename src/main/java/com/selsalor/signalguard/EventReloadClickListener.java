/*
 * Reload button handler for Event_activity that reuses selectedFilter, so the list keeps its
 * current filter.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.Toast;

class EventReloadClickListener implements View.OnClickListener {
    final Event_activity activity;

    EventReloadClickListener(Event_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reloads with the remembered filter, then shows the success toast every time.
        this.activity.loadLogRecords(this.activity.selectedFilter);
        // The toast comes after the reload call returns and uses the application context from
        // getActivity().
        Toast.makeText(this.activity.getActivity().getApplicationContext(), R.string.exp_write_success, Toast.LENGTH_SHORT).show();
    }
}
