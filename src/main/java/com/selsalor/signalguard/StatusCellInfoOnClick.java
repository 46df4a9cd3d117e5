/*
 * Click handler for the cell info area of the Status page. It opens the cell tower list only while
 * serviceRunning is set.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.Toast;

class StatusCellInfoOnClick implements View.OnClickListener {
	final Status_activity activity;

	StatusCellInfoOnClick(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public void onClick(View paramView) {
		// Same serviceRunning guard as the cell-info touch listener: a toast and return, with no cell tower
		// list.
		if (!activity.serviceRunning) {
			String localString = activity.getResources().getString(R.string.str_status_manualobtain);
			Toast.makeText(activity.getActivity().getApplicationContext(), localString, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Reached only when serviceRunning is true.
		activity.openCellTowerList();
	}
}
