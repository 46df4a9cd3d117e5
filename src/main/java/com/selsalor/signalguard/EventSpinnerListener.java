package com.selsalor.signalguard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class EventSpinnerListener implements Spinner.OnItemSelectedListener {
    final Event_activity activity;

    EventSpinnerListener(Event_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Records load before the filter is stored. The saved index lets the reload button reload
        // the same filter.
        this.activity.loadLogRecords(position);
        this.activity.selectedFilter = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
