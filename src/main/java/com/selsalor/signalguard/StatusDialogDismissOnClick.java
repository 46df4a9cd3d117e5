/*
 * Dialog button handler for the status screen. It dismisses the clicked dialog and does nothing
 * else.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

class StatusDialogDismissOnClick implements DialogInterface.OnClickListener {
	final Status_activity activity;

	StatusDialogDismissOnClick(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
