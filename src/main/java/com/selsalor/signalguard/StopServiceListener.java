/*
 * Dialog button handler that broadcasts a StopThread request, waits, broadcasts cmd 0 to the
 * SSService action, then dismisses the dialog and finishes the activity.
 */
package com.selsalor.signalguard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;

class StopServiceListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	StopServiceListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int which) 
	{
		Intent stopIntent = new Intent();
	    stopIntent.setAction("com.selsalor.signalguard.Status_activity");
	    stopIntent.putExtra("StopThread",true);
		activity.sendBroadcast(stopIntent);
		// The 500 ms pause, on the UI thread, keeps the two broadcasts apart in time.
		SystemClock.sleep(500);	          
		Intent serviceIntent = new Intent();
		serviceIntent.setAction("com.selsalor.signalguard.SSService");
		serviceIntent.putExtra("cmd",0);
		activity.sendBroadcast(serviceIntent);
		dialog.dismiss();
		activity.finish();
	}
}
