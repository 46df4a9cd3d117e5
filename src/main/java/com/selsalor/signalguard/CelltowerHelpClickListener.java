package com.selsalor.signalguard;

import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

class CelltowerHelpClickListener implements View.OnClickListener {
    
    CelltowerHelpClickListener(Celltower_list_activity activity) {
	this.activity = activity;
    }

    final Celltower_list_activity activity;

    @Override
    public void onClick(View v) {

	// This builds the same "~"-joined help path as BaseStationHelpTouchListener, so both open the same page.
	String cellPath = activity.getString(R.string.help_title)
		+ "~"
		+ "CellTowerLocking.html";

	SignalGuardUtils.startHelpActivity(activity, cellPath);

    }
}
