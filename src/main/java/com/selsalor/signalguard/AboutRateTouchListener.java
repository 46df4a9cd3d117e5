/*
 * Feeds each press on the view it is attached to into About_activity's rateItem, passing the same
 * MotionEvent object.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class AboutRateTouchListener implements View.OnTouchListener {
	/**
	 * rateItem is looked up through this reference at each touch rather than captured at
	 * construction.
	 */
	final About_activity activity;

	AboutRateTouchListener(About_activity aboutactivity) {
		activity = aboutactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Forwards only ACTION_DOWN to rateItem. Returning false lets this view handle the
		// event as well.
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.rateItem .onTouchEvent(motionevent);
			break;
		default:
			break;
		}
		return false;
	}
}
