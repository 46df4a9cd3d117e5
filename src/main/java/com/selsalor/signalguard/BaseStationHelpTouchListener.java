/*
 * Opens the cell tower locking help page through SignalGuardUtils on the first press of the help
 * view.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

class BaseStationHelpTouchListener implements View.OnTouchListener {
    
    BaseStationHelpTouchListener(BaseS_activity activity) {
	this.activity = activity;
    }

    final BaseS_activity activity;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    // The help path is a string resource and a page name joined by "~". It is passed as one
	    // string.
	    String cellPath = activity.getString(R.string.help_title) + "~" + "CellTowerLocking.html";
	    
	    // Only ACTION_DOWN reaches here, and the false return leaves the touch unconsumed.
	    SignalGuardUtils.startHelpActivity(activity, cellPath);
	    break;
	}
	return false;
    }

}
