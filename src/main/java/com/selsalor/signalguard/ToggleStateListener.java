package com.selsalor.signalguard;

import android.view.View;

class ToggleStateListener implements View.OnClickListener
{
	final MainActivity activity;
	
	ToggleStateListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
	    		// Calls e() when f() returns true, and otherwise calls d().
	    		if (activity.slidingMenu.f())
	    			activity.slidingMenu.e();
	    		else
	    			activity.slidingMenu.d();
	}

}
