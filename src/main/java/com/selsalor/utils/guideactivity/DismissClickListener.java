/*
 * Dismisses the dialog whose button was clicked; MyGuideActivity attaches it to its notice
 * dialog's button.
 */
package com.selsalor.utils.guideactivity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final MyGuideActivity activity;

	DismissClickListener(MyGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
