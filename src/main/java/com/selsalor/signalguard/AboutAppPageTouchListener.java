/*
 * Feeds presses on another view into About_activity's appPageItem, passing the same MotionEvent
 * object.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class AboutAppPageTouchListener implements View.OnTouchListener {
	/**
	 * Read at every touch, so the current appPageItem is used.
	 */
	final About_activity owner;

	AboutAppPageTouchListener(About_activity owner) {
		this.owner = owner;
	}

	/**
	 * Forwards only ACTION_DOWN to appPageItem. Returning false leaves the touch unconsumed.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			owner.appPageItem.onTouchEvent(event);
		}
		}
		return false;
	}
}
