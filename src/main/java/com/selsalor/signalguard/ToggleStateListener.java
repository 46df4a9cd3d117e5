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
	    		// Hides the menu when it shows, and otherwise shows it.
	    		if (activity.menu.isMenuShowing())
	    			activity.menu.showContent();
	    		else
	    			activity.menu.showMenu();
	}

}
