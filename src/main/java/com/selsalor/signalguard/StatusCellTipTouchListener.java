/*
 * Touch handler that opens Status_activity's cell tower tip on first contact and never consumes
 * the event.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class StatusCellTipTouchListener implements View.OnTouchListener {
	final Status_activity activity;

	StatusCellTipTouchListener(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Acts on ACTION_DOWN only. Returning false leaves the event to the view's own handling.
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN: 
		  activity.openCellTowerTip();
		  return false;
		}
		return false;
	}
}
