/*
 * Touch handler that opens Status_activity's power saving tip on first contact and never consumes
 * the event.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class StatusPowerTipTouchListener implements View.OnTouchListener {
	final Status_activity activity;

	StatusPowerTipTouchListener(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Acts on ACTION_DOWN only. Returning false leaves the event to the view's own handling.
		switch (event.getAction()) {
		// The default label is listed first, but a switch jumps by label, so ACTION_DOWN still
		// reaches its own case.
		default:
			return false;
		case MotionEvent.ACTION_DOWN:
			activity.openPowerSavingTip();
			return false;
		}
	}
}
