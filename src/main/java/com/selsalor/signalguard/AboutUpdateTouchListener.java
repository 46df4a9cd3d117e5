/*
 * Feeds presses on the view it is attached to into About_activity's updateItem.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class AboutUpdateTouchListener implements View.OnTouchListener {
	final About_activity activity;

	AboutUpdateTouchListener(About_activity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Forwards the press to updateItem as if it were touched directly; returning false keeps
		// the event unconsumed.
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN has no break and falls through to ACTION_MOVE's break, which ends the
			// switch with no further effect.
			activity.updateItem.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}
}
