/*
 * Click handler that opens the help screen at the host string followed by "~" and
 * "wificontrol.html".
 */
package com.selsalor.signalguard;

import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

class WifiListHelpOnClick implements View.OnClickListener {
	final wifi_list_activity activity;

	WifiListHelpOnClick(wifi_list_activity wifilistactivity) {
		activity = wifilistactivity;
	}

	@Override
	public void onClick(View view) {
		String helpPath = activity.getString(R.string.str_help_doc_host) + "~"
				+ "wificontrol.html";
		SignalGuardUtils.startHelpActivity(activity, helpPath);
	}
}
