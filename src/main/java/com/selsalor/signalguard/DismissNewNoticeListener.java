/*
 * Close handler for Setting_activity_new dialogs that acts only on the DialogInterface passed to
 * it, so one instance can be shared.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

class DismissNewNoticeListener implements DialogInterface.OnClickListener {
	
	final Setting_activity_new activity;

	DismissNewNoticeListener(Setting_activity_new activity_in) {
		activity = activity_in;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Only dismisses the dialog, whichever button was pressed.
		paramDialogInterface.dismiss();
	}
}
