/*
 * Radio handler that sets Export_activity to index 1, the counterpart of ExportTxtRadioListener's
 * index 0.
 */
package com.selsalor.signalguard;

import android.view.View;

/**
 * Always passes the fixed source value 1 to applySourceSelection.
 */
class ExportXlsRadioListener implements View.OnClickListener
{
	final Export_activity activity;
	
	ExportXlsRadioListener(Export_activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.applySourceSelection(1);
		// updateFileName gets the same index 1, so the file name matches the selection just
		// applied.
		activity.updateFileName(1);
	}

}
