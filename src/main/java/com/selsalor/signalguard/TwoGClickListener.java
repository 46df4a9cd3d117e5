package com.selsalor.signalguard;

import android.view.View;

class TwoGClickListener implements View.OnClickListener {
    final SignalTrendFragment fragment;

    TwoGClickListener(SignalTrendFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
    	// Stored so later refreshes and the empty hint also use 2G, until onResume() reloads the value
    	// from the saved record.
    	fragment.networkGeneration=2;
    	fragment.yUnitText.setText("2G(DBM)");
    	fragment.drawChart(fragment.timeRange,2);
    }
}
