/*
 * Touch-down counterpart of StatusCellInfoOnClick. It gives the same toast or cell tower list from
 * Status_activity, but fires on first contact instead of on click.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class StatusCellInfoTouchListener implements View.OnTouchListener {
	final Status_activity activity;

	StatusCellInfoTouchListener(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			// On touch-down, an unset serviceRunning shows the manual-obtain toast; otherwise the cell
			// tower list opens. Both paths return false.
			if (!activity.serviceRunning) {
				String localString = activity.getResources().getString(R.string.str_status_manualobtain);
				Toast.makeText(activity.getActivity().getApplicationContext(),
						localString, Toast.LENGTH_SHORT).show();
				// The break skips openCellTowerList and ends at the shared return false below.
				break;
			}
			activity.openCellTowerList();
		}
		return false;
	}
}
