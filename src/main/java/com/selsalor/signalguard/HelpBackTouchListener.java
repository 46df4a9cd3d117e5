/*
 * Handles touches on the help screen's back control. On press, a sub-page (helpState 1, set by
 * HelpNavigator) goes back to the help index and resets the state. On the index itself, the press
 * closes the activity with a slide-out animation.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class HelpBackTouchListener implements View.OnTouchListener {
	final Settinghelp_activity activity;

	HelpBackTouchListener(Settinghelp_activity act) {
		this.activity = act;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.helpState == 1) {
				activity.webView.loadUrl("file:///android_asset/index_help.html");
				activity.helpState = 0;
			} else {
				activity.finish();
				activity.overridePendingTransition(0, R.anim.push_right_out);
			}
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}
}
