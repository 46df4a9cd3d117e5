package com.selsalor.signalguard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ThirdItemClickListener implements View.OnClickListener {
	final About_activity activity;

	ThirdItemClickListener(About_activity aboutactivity) {
		activity = aboutactivity;
	}

	@Override
	public void onClick(View paramView) {
		try {
			// Comments are written on the app's market page. Only an ActivityNotFoundException is
			// caught, and it is just logged.
			Uri localUri = Uri.parse("market://details?id=com.selsalor.signalguard");
			Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
			activity.startActivity(localIntent);
		} catch (ActivityNotFoundException localActivityNotFoundException) {
			localActivityNotFoundException.printStackTrace();
		}
	}
}
