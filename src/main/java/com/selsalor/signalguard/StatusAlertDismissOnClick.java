/*
 * Dialog button handler for the status screen that only dismisses the dialog it was clicked in.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

class StatusAlertDismissOnClick implements DialogInterface.OnClickListener {
	final Status_activity activity;

	StatusAlertDismissOnClick(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
