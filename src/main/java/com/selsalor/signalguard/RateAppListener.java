/*
 * Dialog button handler that opens this app's store page through a market URI with ACTION_VIEW,
 * then dismisses the dialog.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	RateAppListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int which) 
	{
		Uri uri = Uri.parse("market://details?id=com.selsalor.signalguard");
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri); 	    				 		   
		activity.startActivity(rateIntent); 
		dialog.dismiss();
	}
}
