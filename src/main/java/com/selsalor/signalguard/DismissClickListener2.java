package com.selsalor.signalguard;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
	
	final Setting_activity_new settingActivity;

	DismissClickListener2(Setting_activity_new context) {
		settingActivity = context;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Only dismisses the dialog, whichever button was pressed.
		paramDialogInterface.dismiss();
	}
}
