/*
 * Negative-button handler for the dual-info dialog built by NetworkDialogOnClick. It dismisses
 * that dialog and does nothing more.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

class NetworkDialogCancelOnClick implements DialogInterface.OnClickListener {
	final NetworkDialogOnClick listener;

	NetworkDialogCancelOnClick(NetworkDialogOnClick networkdialogonclick) {
		this.listener = networkdialogonclick;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
