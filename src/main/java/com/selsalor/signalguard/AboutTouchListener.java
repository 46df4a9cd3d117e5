package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class AboutTouchListener implements View.OnTouchListener {
	final About_activity activity;

	AboutTouchListener(About_activity act) {
		this.activity = act;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Forwards the press to itemLayout2 as if it were touched directly; returning false keeps
		// the event unconsumed.
		case MotionEvent.ACTION_DOWN:
			activity.itemLayout2.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}
}
