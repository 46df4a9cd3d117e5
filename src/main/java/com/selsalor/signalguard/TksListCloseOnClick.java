/*
 * Click handler that closes the list screen by finishing its activity and does nothing else.
 */
package com.selsalor.signalguard;

import android.view.View;

class TksListCloseOnClick implements View.OnClickListener {
	final Tks_list_activity activity;

	TksListCloseOnClick(Tks_list_activity tkslistactivity) {
		activity = tkslistactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
