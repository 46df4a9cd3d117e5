/*
 * On a touch-down, finishes the owning activity with no enter animation and R.anim.nothing as the
 * exit; returning false lets the touch carry on to other handlers.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener {
	final SavePower_activity owner;

	FinishOnTouchListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.finish();
			owner.overridePendingTransition(0, R.anim.nothing);
		}
		return false;
	}
}
