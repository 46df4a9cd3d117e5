package com.selsalor.signalguard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Opens a second info dialog. Its positive button runs the settings fallback chain and its
 * negative button just closes it.
 */
class NetworkDialogOnClick implements DialogInterface.OnClickListener {
	final Status_activity activity;

	NetworkDialogOnClick(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		AlertDialog.Builder localBuilder1 = new AlertDialog.Builder(activity.getActivity());
		localBuilder1.setMessage(R.string.str_status_dualinfo);
		localBuilder1.setTitle(R.string.str_status_info);
		// This listener is passed on so the child handlers can reach the activity through it.
		localBuilder1.setPositiveButton(R.string.str_status_setting,
				new NetworkSettingsOnClick(this));
		localBuilder1.setNegativeButton(R.string.str_status_cancle,
				new NetworkDialogCancelOnClick(this));
		Dialog localDialog = localBuilder1.create();
		localDialog.show();
	}
}
