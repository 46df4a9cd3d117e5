/*
 * Click handler for the save power control on the Status page. The settings gate is checked first,
 * then serviceRunning, and only then does the save power dialog open.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.Toast;

class StatusSavePowerOnClick implements View.OnClickListener {
	final Status_activity activity;

	StatusSavePowerOnClick(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public void onClick(View view) {
		// When the service is inactive and the counter is 5 or more, the confirm dialog is shown
		// first, even before the serviceRunning check.
		if (!activity.settings.isServiceActive(activity.rootView.getContext()) && activity.settings
				.getLbFcState(activity.rootView.getContext()) >= 5) {
			// Both checks read state through the settings object with the root view's context. The
			// gate opens only when the service is inactive and getLbFcState is at least 5.
			activity.settings.showConfirmDialog(activity.rootView.getContext());
			return;
		}

		// Without serviceRunning only a toast is shown, and the power dialog is never reached.
		if (!activity.serviceRunning) {
			String localString = activity.getResources().getString(R.string.str_status_manualobtain);
			Toast.makeText(activity.getActivity().getApplicationContext(), localString, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		activity.showSavePowerDialog();
	}
}
