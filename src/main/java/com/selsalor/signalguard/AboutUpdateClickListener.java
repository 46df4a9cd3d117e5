/*
 * Click handler that hands the update check to About_activity; checkVersionUpdate runs inside
 * onClick on the UI thread.
 */
package com.selsalor.signalguard;

import android.view.View;

class AboutUpdateClickListener implements View.OnClickListener
{
	final About_activity activity;
	
	AboutUpdateClickListener(About_activity activity)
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
