/*
 * Click handler that closes the alarm display screen by finishing its activity. It keeps no state
 * of its own.
 */
package com.selsalor.signalguard;

import android.view.View;

class AlarmDisplayCloseOnClick implements View.OnClickListener {
	final AlarmDisplay_activity activity;

	AlarmDisplayCloseOnClick(AlarmDisplay_activity alarmdisplay_activity) {
		activity = alarmdisplay_activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
