package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class StatusTouchStartListener implements View.OnTouchListener {
	final Status_activity activity;

	StatusTouchStartListener(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Acts on ACTION_DOWN only. Returning false leaves the event to the view's own handling.
		switch (paramMotionEvent.getAction()) {
		default:
			return false;
		case MotionEvent.ACTION_DOWN:
			activity.openAlertOne();
			return false;
		}
	}
}
