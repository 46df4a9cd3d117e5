package com.selsalor.signalguard;

import android.view.View;
import android.widget.Toast;

class StatusActionClickListener implements View.OnClickListener {
	final Status_activity activity;

	StatusActionClickListener(Status_activity act) {
		this.activity = act;
	}

	public void onClick(View paramView) {
		if (!activity.wifiEnabled) {
			String str = activity.getResources().getString(R.string.txt_wifiswitchstate2);
			Toast.makeText(activity.getActivity().getApplicationContext(), str, Toast.LENGTH_SHORT).show();
		} else if ((activity.statusText != null) && (!("").equals(activity.statusText)) && (activity.statusText.equals(activity.getResources().getString(R.string.txt_unlocked)))) {
			activity.settings.showConfirmDialog(activity.rootView.getContext());
		} else {
			Toast.makeText(activity.getActivity(), activity.getResources().getString(R.string.txt_wifiswitchstate2), Toast.LENGTH_SHORT).show();
		}
	}
}
