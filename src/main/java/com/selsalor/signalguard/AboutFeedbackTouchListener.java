/*
 * Feeds each press on the view it is attached to into About_activity's feedbackItem, passing the
 * same MotionEvent object.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class AboutFeedbackTouchListener implements View.OnTouchListener {
	/**
	 * feedbackItem is looked up through this reference at each touch rather than captured at
	 * construction.
	 */
	final About_activity activity;

	AboutFeedbackTouchListener(About_activity aboutactivity) {
		activity = aboutactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Forwards only ACTION_DOWN to feedbackItem. Returning false lets this view handle the
			// event as well.
			activity.feedbackItem .onTouchEvent(motionevent);
			break;
		default:
			break;
		}
		return false;
	}
}
