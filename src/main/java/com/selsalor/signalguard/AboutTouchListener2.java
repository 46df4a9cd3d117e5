package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class AboutTouchListener2 implements View.OnTouchListener {
	final About_activity activity;

	AboutTouchListener2(About_activity aboutactivity) {
		activity = aboutactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Forwards only ACTION_DOWN to itemLayout3. Returning false lets this view handle the
		// event as well.
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.itemLayout3 .onTouchEvent(motionevent);
			break;
		default:
			break;
		}
		return false;
	}
}
