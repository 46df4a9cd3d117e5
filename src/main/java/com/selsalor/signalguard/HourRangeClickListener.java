/*
 * Click handler for the one-hour range button on the signal trend screen; it only passes the
 * fragment's context to its config's confirm dialog.
 */
package com.selsalor.signalguard;

import android.view.View;

class HourRangeClickListener implements View.OnClickListener {
    final SignalTrendFragment fragment;

    HourRangeClickListener(SignalTrendFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        // Only opens the confirm dialog; timeRange and the chart stay unchanged.
        fragment.config.showConfirmDialog(fragment.rootView.getContext());
    }
}
