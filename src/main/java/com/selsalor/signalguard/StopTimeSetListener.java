/*
 * Shows the chosen stop time through the owner's padTimeString, stores the unpadded "hour:minute"
 * text as lStopTime, for example "22:0" for 22 h 0 min, and dismisses the picker.
 */
package com.selsalor.signalguard;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import com.selsalor.utils.config.SignalGuardUtils;

class StopTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final SavePower_activity owner;

	StopTimeSetListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		owner.stopTimeView.setText(owner.configStore
				.padTimeString(hourOfDay + ":" + minute));
		SignalGuardUtils.saveVarRecord(owner, "lStopTime", String
				.valueOf(hourOfDay + ":" + minute));
		owner.stopTimePicker.dismiss();
	}
}
