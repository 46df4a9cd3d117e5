/*
 * Timer task that posts an IconAnimRunnable to the activity's UI thread on each tick, so the icon
 * drawable is only changed there.
 */
package com.selsalor.signalguard;

import java.util.TimerTask;

class IconAnimTimerTask extends TimerTask {
    
    IconAnimTimerTask(BaseS_activity activity) {
	this.activity = activity;
    }

    final BaseS_activity activity;

    @Override
    public void run() {
	activity.runOnUiThread(new IconAnimRunnable(this));
    }
}
