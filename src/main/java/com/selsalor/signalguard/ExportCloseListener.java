/*
 * Click handler that closes the export screen by finishing its activity, with no save or
 * confirmation.
 */
package com.selsalor.signalguard;

import android.view.View;

class ExportCloseListener implements View.OnClickListener
{
	final Export_activity activity;
	
	ExportCloseListener(Export_activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

}
