/*
 * Dialog button handler that tries three ways, in order, to open a radio or network settings
 * screen, moving to the next one on any exception. Each launch that succeeds raises the status
 * screen's settings counter by one. If all three fail, a "Not Supported." toast is shown. The
 * dialog is dismissed in every case, because the dismiss call comes after the nested tries.
 */
package com.selsalor.signalguard;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

class NetworkSettingsOnClick implements DialogInterface.OnClickListener {
	final NetworkDialogOnClick listener;

	NetworkSettingsOnClick(NetworkDialogOnClick networkdialogonclick) {
		this.listener = networkdialogonclick;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Try each settings screen in turn until one can be opened
		try {
			Intent intent = new Intent();
			// This explicit component in the system settings package may be absent on a device. A
			// missing activity throws, and the catch falls through to the next attempt.
			intent.setClassName("com.android.settings",
					"com.android.settings.RadioInfo");
			listener.activity.startActivity(intent);
			// Counted only when startActivity returns without throwing, so a screen that fails to
			// open is not recorded.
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
					// The third target depends on the API level. Above GINGERBREAD_MR1 (API 10) it
					// is the phone app's mobile network screen, and otherwise it is the wireless
					// settings screen.
					if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						ComponentName componentname = new ComponentName(
								"com.android.phone",
								"com.android.phone.MobileNetworkSettings");

						Intent intent = new Intent(
								Settings.ACTION_DATA_ROAMING_SETTINGS);
						intent.addCategory(Intent.ACTION_MAIN);
						intent.setComponent(componentname);
						// This launch goes through the root view's context. NEW_TASK lets the
						// start succeed even when that context is not an activity.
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
					// Reached only when all three attempts threw, either in their launch or in
					// their counter update.
					Toast.makeText(listener.activity.rootView.getContext(),
							"Not Supported.", Toast.LENGTH_LONG).show();
				}
			}
		}
		dialog.dismiss();
	}
}
