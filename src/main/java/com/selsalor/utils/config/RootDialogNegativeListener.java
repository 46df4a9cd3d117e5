/*
 * "Don't remind" button of the root dialog. It records the opt-out through
 * SignalGuardUtils.saveVarRecord and closes the dialog.
 */
package com.selsalor.utils.config;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Don't remind" in the root dialog: MainActivity no longer shows it once
 * IknowNoRemind_FixRoot is "1", whichever mode it was shown in.
 */
class RootDialogNegativeListener implements DialogInterface.OnClickListener {
	final SignalGuardUtils utils;
	final int mode;
	final Context context;

	RootDialogNegativeListener(SignalGuardUtils utils, int mode, Context context) {
		this.utils = utils;
		this.mode = mode;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The value is saved before dismiss, so it is stored even though the dialog then goes
		// away.
		SignalGuardUtils.saveVarRecord(context, "IknowNoRemind_FixRoot", "1");
		dialog.dismiss();
	}
}
