/*
 * Click handler for the shortest range button on the signal trend screen. It redraws the
 * fragment's chart for its current networkGeneration and remembers the range.
 */
package com.selsalor.signalguard;

import android.view.View;

class HalfHourRangeClickListener implements View.OnClickListener {
    final SignalTrendFragment fragment;

    HalfHourRangeClickListener(SignalTrendFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        // Draws range 0 (last 30 minutes) at once, then stores it so later refreshes keep that
        // range.
        fragment.drawChart(0,fragment.networkGeneration);
    	fragment.timeRange =0;
    }
}
