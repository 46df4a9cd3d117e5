/*
 * Click handler for the base station area of the Status page. With serviceRunning unset it shows a
 * toast asking for manual refresh. Otherwise the settings object decides between starting the base
 * station activity and showing the confirm dialog.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.Toast;

class StatusBaseStationOnClick implements View.OnClickListener {
	final Status_activity activity;

	StatusBaseStationOnClick(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public void onClick(View view) {
		// While serviceRunning is unset, only a toast is shown and nothing else runs.
		if (!activity.serviceRunning) {
			// The toast text comes from str_status_manualobtain and is shown on the hosting
			// activity's application context.
			String localString = activity.getResources().getString(R.string.str_status_manualobtain);
			Toast.makeText(activity.getActivity().getApplicationContext(), localString, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Once isOtherFcReached is true, the confirm dialog is shown instead of starting the base
		// activity.
		if (!activity.settings.isOtherFcReached(activity.rootView.getContext()))
			activity.settings.startBaseActivity(activity.rootView.getContext());
		else
			activity.settings.showConfirmDialog(activity.rootView.getContext());
	}
}
