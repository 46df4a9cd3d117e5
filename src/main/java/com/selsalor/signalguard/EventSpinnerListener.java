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
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Spinner spinner = (Spinner) adapterView;
        // Records load before the filter is stored. The saved index lets the save button reload
        // the same filter.
        this.activity.loadLogRecords(i);
        this.activity.selectedFilter = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
