/*
 * If the owner has no start-time picker yet, has it build one through showStartTimePicker, then
 * shows the picker.
 */
package com.selsalor.signalguard;

import android.view.View;

class StartTimeClickListener implements View.OnClickListener {
	final SavePower_activity owner;

	StartTimeClickListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.startTimePicker == null) {
			owner.showStartTimePicker();
		}
		owner.startTimePicker.show();
	}
}
