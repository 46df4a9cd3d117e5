/*
 * Click handler that asks the system to show this app's store details page, using an ACTION_VIEW
 * intent on a market: URI.
 */
package com.selsalor.signalguard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutMarketOnClick implements View.OnClickListener {
	final About_activity activity;

	AboutMarketOnClick(About_activity aboutactivity) {
		activity = aboutactivity;
	}

	@Override
	public void onClick(View view) {
		try {
			Uri uri = Uri.parse("market://details?id=com.selsalor.signalguard");
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
