/*
 * Negative button of the confirm dialog; it keeps the utils reference but leaves all state
 * unchanged.
 */
package com.selsalor.utils.config;

import android.content.DialogInterface;

/**
 * Negative button of the Pro-only dialog: only closes it.
 */
class ExitDialogNegativeListener implements DialogInterface.OnClickListener {
	final SignalGuardUtils utils;

	ExitDialogNegativeListener(SignalGuardUtils utils) {
		this.utils = utils;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
