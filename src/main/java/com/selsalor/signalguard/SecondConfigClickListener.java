package com.selsalor.signalguard;

import android.view.View;

class SecondConfigClickListener implements View.OnClickListener {
    final SignalTrendFragment fragment;

    SecondConfigClickListener(SignalTrendFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        // Only opens the confirm dialog; this range is not applied to the chart.
        fragment.config.showConfirmDialog(fragment.rootView.getContext());
    }
}
