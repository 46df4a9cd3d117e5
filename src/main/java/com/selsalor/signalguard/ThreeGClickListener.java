/*
 * Handles the 3G button by setting generation 3, labelling the y axis "3G(DBM)" and reloading
 * records for the current time range.
 */
package com.selsalor.signalguard;

import android.view.View;

class ThreeGClickListener implements View.OnClickListener
{
	final SignalTrendFragment fragment;

	ThreeGClickListener(SignalTrendFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		fragment.networkGeneration = 3;
		fragment.yUnitText.setText("3G(DBM)");
		fragment.queryRecords(fragment.timeRange, 3);
	}
}
