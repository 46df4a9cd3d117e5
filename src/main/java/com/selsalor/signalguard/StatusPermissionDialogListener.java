/*
 * Runs when the status screen's permission dialog is answered. It clears permissionDialogShowing,
 * then checks the "2633" permission. If that check fails, it shows a follow-up dialog whose
 * message differs for GSM and other phones.
 */
package com.selsalor.signalguard;

import android.app.AlertDialog;
import android.content.DialogInterface;

class StatusPermissionDialogListener implements DialogInterface.OnClickListener {
	final Status_activity activity;

	StatusPermissionDialogListener(Status_activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.permissionDialogShowing = false;
		if (!activity.settings.hasPermission(activity.rootView.getContext(), "2633")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
			if (Status_activity.isGsm) {
				builder.setMessage(R.string.txt_permisstip2);
			} else {
				builder.setMessage(R.string.txt_permisstip3);
			}
			builder.setTitle(R.string.gsm_txt_permission);
			// Both button handlers are given this listener rather than the activity itself.
			builder.setPositiveButton(R.string.gsm_txt_setting, new RadioSettingsOnClick(this));
			builder.setNegativeButton(R.string.gsm_txt_gloryexit, new DialogDismissOnClick(this));
			// 创建并显示对话框
			builder.create().show();
		}
	}
}
