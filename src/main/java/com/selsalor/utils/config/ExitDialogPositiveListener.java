/*
 * Positive button of the confirm dialog. It starts an ACTION_VIEW intent for a market details link
 * with the Context it was built with, then closes the dialog.
 */
package com.selsalor.utils.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the Pro-only dialog (showConfirmDialog): opens the market page of the Pro
 * version, as the side menu's purchase link does. It unlocks nothing.
 */
class ExitDialogPositiveListener implements DialogInterface.OnClickListener {
	final SignalGuardUtils utils;
	final Context context;

	ExitDialogPositiveListener(SignalGuardUtils utils, Context context) {
		this.utils = utils;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Uri uri = Uri.parse("market://details?id=com.selsalor.signalguardpro");
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		// The dialog closes whether or not the intent started.
		dialog.dismiss();
	}
}
