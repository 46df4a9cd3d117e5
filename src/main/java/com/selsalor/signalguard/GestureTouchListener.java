package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final About_activity owner;

	GestureTouchListener(About_activity owner) {
		this.owner = owner;
	}

	/**
	 * Forwards only ACTION_DOWN to itemLayout1. Returning false leaves the touch unconsumed.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case 0: {
			owner.itemLayout1.onTouchEvent(event);
		}
		}
		return false;
	}
}
