/*
 * Handler that appends each message's "infoStr" bundle text to the diagnosis log. Once that text
 * equals the done string, it hides the status image, which stops showing the progress icon.
 */
package com.selsalor.signalguard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WifiDiagHandler extends Handler {
	final WifiDiag_activity activity;

	WifiDiagHandler(WifiDiag_activity wifidiagactivity) {
		activity = wifidiagactivity;
	}

	@Override
	public void handleMessage(Message message) {
		String text = message.getData().getString("infoStr");
		activity.appendLog(text);
		if (text.equals(activity.getResources().getString(R.string.str_wifidiag_okdone)))
			activity.statusImage.setVisibility(View.GONE);
		super.handleMessage(message);
	}
}
