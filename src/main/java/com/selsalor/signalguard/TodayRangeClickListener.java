/*
 * Click handler for the today range button on the signal trend screen; it only passes the
 * fragment's context to its config's confirm dialog.
 */
package com.selsalor.signalguard;

import android.view.View;

class TodayRangeClickListener implements View.OnClickListener {
    final SignalTrendFragment fragment;

    TodayRangeClickListener(SignalTrendFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        // Only opens the confirm dialog; timeRange keeps its previous value.
        fragment.config.showConfirmDialog(fragment.rootView.getContext());
    }
}
