/*
 * If the owner has no stop-time picker yet, has it build one through showStopTimePicker, then
 * shows the picker.
 */
package com.selsalor.signalguard;

import android.view.View;

class StopTimeClickListener implements View.OnClickListener {
	final SavePower_activity owner;

	StopTimeClickListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.stopTimePicker == null) {
			owner.showStopTimePicker();
		}
		owner.stopTimePicker.show();
	}
}
