package com.selsalor.signalguard;

import android.view.View;

class ThreeGClickListener implements View.OnClickListener
{
	final SignalTrendFragment activity;

	ThreeGClickListener(SignalTrendFragment activity) {
		this.activity = activity;
	}

	/**
	 * Switches the trend view to 3G readings and reloads records for the current time range.
	 */
	public void onClick(View v)
	{
		activity.networkGeneration = 3;
		activity.yUnitText.setText("3G(DBM)");
		activity.queryRecords(activity.timeRange, 3);
	}
}
