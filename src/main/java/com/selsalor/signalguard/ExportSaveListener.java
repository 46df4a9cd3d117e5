/*
 * Export screen click handler that hands saving to the activity's configHelper, which first shows
 * a confirmation dialog.
 */
package com.selsalor.signalguard;

import android.view.View;

class ExportSaveListener implements View.OnClickListener
{
	final Export_activity activity;
	
	ExportSaveListener(Export_activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.configHelper.showConfirmDialog(activity);
	}

}
