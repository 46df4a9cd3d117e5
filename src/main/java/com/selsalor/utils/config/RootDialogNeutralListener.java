/*
 * Neutral button of the root dialog; it closes the dialog and saves nothing.
 */
package com.selsalor.utils.config;

import android.content.DialogInterface;

/**
 * "Later" in the root dialog: only closes it, so it shows again on the next start.
 */
class RootDialogNeutralListener implements DialogInterface.OnClickListener {
	final SignalGuardUtils utils;

	RootDialogNeutralListener(SignalGuardUtils utils) {
		this.utils = utils;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
