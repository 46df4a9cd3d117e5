/*
 * Dialog button handler that only dismisses the dialog; the stored fragment is not used by the
 * click.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ToolsFragment owner;

	DismissClickListener(ToolsFragment owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
