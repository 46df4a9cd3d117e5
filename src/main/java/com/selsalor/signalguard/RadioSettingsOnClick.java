/*
 * Dialog button handler on the permission dialog that opens the first radio or network settings
 * screen that can be started. It tries two explicit settings activities and then one screen chosen
 * by API level. A launch that succeeds raises the status screen's settings counter by one. If
 * every launch throws, a "Not Supported." toast appears. Either way, the dialog is dismissed at
 * the end.
 */
package com.selsalor.signalguard;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

class RadioSettingsOnClick implements DialogInterface.OnClickListener {
	final StatusPermissionDialogListener listener;

	RadioSettingsOnClick(StatusPermissionDialogListener statuspermissiondialoglistener) {
		this.listener = statuspermissiondialoglistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Try each settings screen in turn until one can be opened
		try {
			Intent intent = new Intent();
			// RadioInfo sits in the system settings package but is not present on every device. If
			// it is missing, the exception sends control to the TestingSettings attempt.
			intent.setClassName("com.android.settings",
					"com.android.settings.RadioInfo");
			listener.activity.startActivity(intent);
			// The counter is raised only after startActivity returns without throwing, so a screen
			// that fails to open is never counted.
			listener.activity.settings
					.incrementLbFcState(listener.activity.rootView.getContext(), 1);
		} catch (Exception ex) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.android.settings",
						"com.android.settings.TestingSettings");
				listener.activity.startActivity(intent);
				listener.activity.settings
						.incrementLbFcState(listener.activity.rootView.getContext(), 1);
			} catch (Exception ex1) {
				try {
					// Devices above API 10 (GINGERBREAD_MR1) get the phone app's mobile network
					// screen. Older ones get WirelessSettings through a VIEW action.
					if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						ComponentName componentname = new ComponentName(
								"com.android.phone",
								"com.android.phone.MobileNetworkSettings");

						Intent intent = new Intent(
								Settings.ACTION_DATA_ROAMING_SETTINGS);
						intent.addCategory(Intent.ACTION_MAIN);
						intent.setComponent(componentname);
						// This start goes through the root view's context, not the activity.
						// NEW_TASK allows the launch from a context that is not an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						listener.activity.rootView.getContext().startActivity(intent);
					} else {
						Intent intent = new Intent("/");
						ComponentName componentname = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(componentname);
						intent.setAction("android.intent.action.VIEW");
						listener.activity.rootView.getContext().startActivity(intent);
					}
					listener.activity.settings
							.incrementLbFcState(listener.activity.rootView.getContext(),
									1);
				} catch (Exception ex2) {
					// Shown only after the last fallback also threw.
					Toast.makeText(listener.activity.rootView.getContext(),
							"Not Supported.", Toast.LENGTH_LONG).show();
				}
			}
		}
		dialog.dismiss();
	}
}
