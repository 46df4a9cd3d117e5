/*
 * Positive button of the root dialog. It asks SignalGuardUtils for root access with the stored
 * Context, then closes the dialog.
 */
package com.selsalor.utils.config;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Give it a try" in the root dialog: asks su for root, which the signal fix needs from
 * Android 5 on.
 */
class RootDialogPositiveListener implements DialogInterface.OnClickListener {
	final SignalGuardUtils utils;
	final Context context;

	RootDialogPositiveListener(SignalGuardUtils utils, Context context) {
		this.utils = utils;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The request is made before dismiss, with the Context given at construction.
		SignalGuardUtils.requestRootAccess(context);
		dialog.dismiss();
	}
}
