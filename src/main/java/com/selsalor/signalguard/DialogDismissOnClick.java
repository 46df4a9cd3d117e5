/*
 * Dialog button handler that only dismisses the dialog it belongs to, whatever button index it is
 * given.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

class DialogDismissOnClick implements DialogInterface.OnClickListener {
	final StatusPermissionDialogListener listener;

	DialogDismissOnClick(StatusPermissionDialogListener statuspermissiondialoglistener) {
		this.listener = statuspermissiondialoglistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
