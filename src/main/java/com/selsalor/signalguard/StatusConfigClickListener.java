/*
 * Opens the power-saving screen through SignalGuardUtils when the attached view is clicked, using
 * the status screen's root view context.
 */
package com.selsalor.signalguard;

import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

class StatusConfigClickListener implements View.OnClickListener {
	final Status_activity activity;

	StatusConfigClickListener(Status_activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		SignalGuardUtils.startSavePowerActivity(activity.rootView.getContext());
	}
}
