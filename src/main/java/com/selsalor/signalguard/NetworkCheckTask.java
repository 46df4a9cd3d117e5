/*
 * Polling check that shows or hides the activity's topLayout from mobile and Wi-Fi connectivity
 * and the activity's running flag. Each run first queues activity.runnable on the activity's
 * handler for 500 ms later.
 */
package com.selsalor.signalguard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

class NetworkCheckTask implements Runnable
{
	int pollCount,pollFlag;
	final MainActivity activity;
	
	NetworkCheckTask(MainActivity activity)
	{
		this.activity = activity;
		pollCount=0;pollFlag=0;
	}
	
	@Override
	public void run()
    {
	    		  // Posting before the checks queues the next run whichever branch is taken below.
	    		  activity.handler.postDelayed(activity.runnable, 500);
	    		  final ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    		  // getNetworkInfo can return null for a network type the device lacks, which the
	    		  // checks below allow for.
	    		  NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    		  NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    		  // With no connection topLayout is hidden. With one, it shows only while
	    		  // running is false.
	    		  if ((mobile == null || !mobile.isConnected())&&(wifi == null || !wifi.isConnected()))
	    		  {
	    		       activity.topLayout.setVisibility(View.GONE);
	    		  }else
	    		  {
	    			  if (activity.running)
	    				   activity.topLayout.setVisibility(View.GONE);
	    			  else
	    				   activity.topLayout.setVisibility(View.VISIBLE);
	    		  }
	    		  
       }
}
