/*
 * Click handler that closes the alert screen by finishing its activity, with no other effect.
 */
package com.selsalor.signalguard;

import android.view.View;

class AlertCloseOnClick implements View.OnClickListener {
	final alert_activity activity;

	AlertCloseOnClick(alert_activity alertactivity) {
		activity = alertactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
