/*
 * Touch listener that, on finger down, opens the help page built from the help host string, "~",
 * and "wificontrol.html". It returns false so the touch stays unconsumed.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

class WifiListHelpOnTouch implements View.OnTouchListener {
	final wifi_list_activity activity;

	WifiListHelpOnTouch(wifi_list_activity wifilistactivity) {
		activity = wifilistactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			String helpPath = new StringBuilder(String.valueOf(activity.getString(R.string.str_help_doc_host))).append("~").append("wificontrol.html").toString();
			SignalGuardUtils.startHelpActivity(activity, helpPath);
			return false;
		}
		return false;
	}
}
