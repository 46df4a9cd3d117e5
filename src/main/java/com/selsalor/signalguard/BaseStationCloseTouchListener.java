/*
 * Acts entirely on BaseS_activity's fields through the held reference and its configHelper, then
 * ends that activity.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stops the fix and scan schedules and hands the settings back through broadcasts and a
 * preference, then closes the activity.
 */
class BaseStationCloseTouchListener implements View.OnTouchListener {
    
    BaseStationCloseTouchListener(BaseS_activity activity) {
	this.activity = activity;
    }

    final BaseS_activity activity;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:		
	    // Each task and timer is checked on its own, since any of them may be null. Cancelling the
	    // Timer as well as its task ends the timer's thread, not just the pending run.
	    if(activity.fixTask != null)
		activity.fixTask.cancel();
	    if(activity.fixTimer != null)
		activity.fixTimer.cancel();		
	    if(activity.scanTask != null)
		activity.scanTask.cancel();
	    if(activity.scanTimer != null)
		activity.scanTimer.cancel();	
	    
	    // The stored IsFixSignal value is broadcast back unchanged.
	    int fixSignal = activity.configHelper.getSharedInt(activity, "SystemParm", "IsFixSignal");
	    activity.configHelper.broadcastIntValue(activity, "FromSettingFixSignal", fixSignal);
	    // Sent with the fixed value 2 on every close, unlike the fix signal value above, which
	    // comes from the preferences.
	    activity.configHelper.broadcastIntValue(activity, "FromBaseSNeedMute", 2);
	    // lockSpeed is a static field of BaseS_activity, so the value saved is shared by all its
	    // instances.
	    activity.configHelper.putIntPref(activity, "SystemParm", "BaseLockSpeed", BaseS_activity.lockSpeed);
	    // finish comes last, after the broadcasts and the preference write.
	    activity.finish();
	    break;
	}
	// Only ACTION_DOWN acts. Returning false lets the view's own touch handling run as well.
	return false;
    }

}
