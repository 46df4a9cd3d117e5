/*
 * Touch listener that, on finger down, switches Wi-Fi saving on the status screen to the opposite
 * of its current wifiEnabled flag.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class StatusTouchToggleListener implements View.OnTouchListener {
	final Status_activity activity;

	StatusTouchToggleListener(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN: 
	      activity.toggleWifiSaving(!activity.wifiEnabled);
		  // Returning false leaves the touch unconsumed, so other handlers still receive it.
		  return false;
		}
		return false;
	}
}
