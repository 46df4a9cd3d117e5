/*
 * Dialog button handler on the status screen that opens a second dialog showing the dual-info
 * message. That dialog has a settings button, handled by NetworkSettingsOnClick, and a cancel
 * button that dismisses it.
 */
package com.selsalor.signalguard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

class NetworkDialogOnClick implements DialogInterface.OnClickListener {
	final Status_activity activity;

	NetworkDialogOnClick(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
		builder.setMessage(R.string.str_status_dualinfo);
		builder.setTitle(R.string.str_status_info);
		// Both buttons receive this listener so they can reach the same Status_activity and its
		// settings through it.
		builder.setPositiveButton(R.string.str_status_setting,
				new NetworkSettingsOnClick(this));
		builder.setNegativeButton(R.string.str_status_cancle,
				new NetworkDialogCancelOnClick(this));
		Dialog infoDialog = builder.create();
		infoDialog.show();
	}
}
