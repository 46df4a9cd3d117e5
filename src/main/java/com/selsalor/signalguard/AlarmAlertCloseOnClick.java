/*
 * Click handler that closes the alarm alert screen by finishing its activity. It does nothing
 * else.
 */
package com.selsalor.signalguard;

import android.view.View;

class AlarmAlertCloseOnClick implements View.OnClickListener {
	final alarm_alert_activity activity;

	AlarmAlertCloseOnClick(alarm_alert_activity alarmalertactivity) {
		activity = alarmalertactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
