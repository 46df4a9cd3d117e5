/*
 * Timer tick for the cell scan that runs on the Timer's thread and passes each tick to
 * CellScanRunnable via runOnUiThread.
 */
package com.selsalor.signalguard;

import java.util.TimerTask;

class CellScanTimerTask extends TimerTask {
    
    CellScanTimerTask(BaseS_activity activity) {
	this.activity = activity;
    }

    final BaseS_activity activity;

    @Override
    public void run() {
	// Posted to the UI thread because the step hides a view.
	activity.runOnUiThread(new CellScanRunnable(this));
    }
}
