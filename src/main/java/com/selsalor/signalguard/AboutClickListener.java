package com.selsalor.signalguard;

import android.view.View;

class AboutClickListener implements View.OnClickListener
{
	final About_activity activity;
	
	AboutClickListener(About_activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The click only delegates to checkVersionUpdate.
		activity.checkVersionUpdate();
	}
}
