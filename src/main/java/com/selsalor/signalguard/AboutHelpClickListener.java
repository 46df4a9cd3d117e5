package com.selsalor.signalguard;

import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class AboutHelpClickListener implements View.OnClickListener {
	final About_activity owner;

	AboutHelpClickListener(About_activity owner) {
		this.owner = owner;
	}

	/**
	 * The help URL is the help title string with "~index_help.html" appended.
	 */
	public void onClick(View view) {
		String helpUrl = owner.getString(R.string.help_title)+"~index_help.html";
		SignalGuardUtils.startHelpActivity(owner.rootView.getContext(), helpUrl);

	}
}
