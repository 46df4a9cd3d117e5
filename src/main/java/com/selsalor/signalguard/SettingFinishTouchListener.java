/*
 * Closes the settings activity when the touched view is pressed and plays the slide-out animation.
 * Returning false leaves the event unconsumed, so the view's own handling still runs.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class SettingFinishTouchListener implements View.OnTouchListener {
	final Setting_activity_new activity;

	SettingFinishTouchListener(Setting_activity_new act) {
		this.activity = act;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.finish();
			activity.overridePendingTransition(0, R.anim.push_right_out);
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}
}
