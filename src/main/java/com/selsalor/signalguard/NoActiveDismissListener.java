/*
 * Dialog button handler that saves the variable "IknowNoActive" as "1" through
 * SignalGuardUtils.saveVarRecord, then dismisses the dialog.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;

import com.selsalor.utils.config.SignalGuardUtils;

class NoActiveDismissListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	NoActiveDismissListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		SignalGuardUtils.saveVarRecord(activity,"IknowNoActive","1");
		dialog.dismiss();
	}
}
