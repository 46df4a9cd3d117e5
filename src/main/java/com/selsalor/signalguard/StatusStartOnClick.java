package com.selsalor.signalguard;

import android.view.View;
import android.widget.Toast;

class StatusStartOnClick implements View.OnClickListener {
	final Status_activity activity;

	StatusStartOnClick(Status_activity statusactivity) {
		activity = statusactivity;
	}

	@Override
	public void onClick(View paramView) {
		// When the service is inactive and the counter is 5 or more, the confirm dialog is shown
		// first, even before the flagC check.
		if (!activity.settings.isServiceActive(activity.rootView.getContext()) && activity.settings
				.getLbFcState(activity.rootView.getContext()) >= 5) {
			activity.settings.showConfirmDialog(activity.rootView.getContext());
			return;
		}

		// Without flagC only a toast is shown, and the power dialog is never reached.
		if (!activity.flagC) {
			String localString = activity.getResources().getString(R.string.str_status_manualobtain);
			Toast.makeText(activity.getActivity().getApplicationContext(), localString, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		activity.showSavePowerDialog();
	}
}
