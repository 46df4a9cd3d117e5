package com.selsalor.signalguard;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and closes the main screen; the service keeps running.
 */
class CancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	CancelListener(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog,int which) 
	{
		dialog.dismiss();
		activity.finish();
	}
}
