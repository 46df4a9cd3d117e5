/*
 * Shows the chosen start time through the owner's padTimeString, stores the unpadded "hour:minute"
 * text as lStartTime, for example "7:5" for 7 h 5 min, and dismisses the picker.
 */
package com.selsalor.signalguard;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import com.selsalor.utils.config.SignalGuardUtils;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final SavePower_activity owner;

	StartTimeSetListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		owner.startTimeView.setText(owner.configStore
				.padTimeString(hourOfDay + ":" + minute));
		SignalGuardUtils.saveVarRecord(owner, "lStartTime", String
				.valueOf(hourOfDay + ":" + minute));
		owner.startTimePicker.dismiss();
	}
}
