/*
 * On a touch-down, opens the help screen at the help menu string with "~signalsaving.html"
 * appended; returning false leaves the touch to other handlers.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class SavePowerHelpTouchListener implements View.OnTouchListener {
	final SavePower_activity owner;

	SavePowerHelpTouchListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			SignalGuardUtils.startHelpActivity(owner, owner.getString(R.string.help_menu)+"~signalsaving.html");
		}
		}
		return false;
	}
}
