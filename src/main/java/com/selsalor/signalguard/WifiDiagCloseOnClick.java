/*
 * Click handler that closes the Wi-Fi diagnosis screen by finishing its activity.
 */
package com.selsalor.signalguard;

import android.view.View;

class WifiDiagCloseOnClick implements View.OnClickListener {
	final WifiDiag_activity activity;

	WifiDiagCloseOnClick(WifiDiag_activity wifidiagactivity) {
		activity = wifidiagactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
