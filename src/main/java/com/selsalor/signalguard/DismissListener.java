/*
 * Dialog button handler that only dismisses the dialog, leaving the main activity and its state
 * untouched.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	DismissListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int which) 
	{
			dialog.dismiss();
	}
}
