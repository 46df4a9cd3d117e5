/*
 * Touch handler that hands the press to Setting_activity.openSettingHelp, the same help
 * FixHelpTouchListener opens.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class BootHelpTouchListener implements View.OnTouchListener {
	final Setting_activity owner;

	BootHelpTouchListener(Setting_activity owner) {
		this.owner = owner;
	}

	/**
	 * Opens setting help on ACTION_DOWN. Returning false leaves the touch unconsumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			owner.openSettingHelp();
			break;
		}
		}
		return false;
	}
}
