/*
 * Click handler for the three-hour range button on the signal trend screen; it only passes the
 * fragment's context to its config's confirm dialog.
 */
package com.selsalor.signalguard;

import android.view.View;

class ThreeHourRangeClickListener implements View.OnClickListener {
    final SignalTrendFragment fragment;

    ThreeHourRangeClickListener(SignalTrendFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        // Only opens the confirm dialog; this range is not applied to the chart.
        fragment.config.showConfirmDialog(fragment.rootView.getContext());
    }
}
