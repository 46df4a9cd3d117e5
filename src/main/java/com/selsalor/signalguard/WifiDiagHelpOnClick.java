/*
 * Click handler that opens the help screen at a path built from the help host string, a "~"
 * separator, and "wificontrol.html".
 */
package com.selsalor.signalguard;

import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

class WifiDiagHelpOnClick implements View.OnClickListener {
	final WifiDiag_activity activity;

	WifiDiagHelpOnClick(WifiDiag_activity wifidiagactivity) {
		activity = wifidiagactivity;
	}

	@Override
	public void onClick(View view) {
		String helpPath = activity.getString(R.string.str_help_doc_host) + "~"
				+ "wificontrol.html";
		SignalGuardUtils.startHelpActivity(activity, helpPath);
	}
}
