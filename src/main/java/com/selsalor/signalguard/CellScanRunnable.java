/*
 * Advances BaseS_activity's scan step once per timer tick on the UI thread, ending the scan on the
 * second tick.
 */
package com.selsalor.signalguard;

import android.view.View;

class CellScanRunnable implements Runnable {
    
    CellScanRunnable(CellScanTimerTask task) {
	this.task = task;
    }

    final CellScanTimerTask task;

    @Override
    public void run() {									    
	// The second tick stops timer 1 and hides the icon. Later ticks do nothing because scanStep
	// stays 2.
	if(task.activity.scanStep == 0) {
	    // The first tick only moves to step 1, so the icon stays visible until the next tick.
	    task.activity.scanStep = 1;										    
	} else if (task.activity.scanStep == 1) {
	    task.activity.scanStep = 2;	
	    task.activity.stopTimer(1);
	    task.activity.signalIcon.setVisibility(View.INVISIBLE);	
	}
    }
}
