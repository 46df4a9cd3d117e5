/*
 * Works only through BaseS_activity's fields and methods, in a fixed order: reset the run state,
 * cancel the old schedules, then start the blink and fix timers.
 */
package com.selsalor.signalguard;

import android.view.View;

/**
 * Click handler that clears the run state, then restarts blinking and the fix sequence.
 */
class BaseStationStartClickListener implements View.OnClickListener {
    
    BaseStationStartClickListener(BaseS_activity activity) {
	this.activity = activity;
    }

    final BaseS_activity activity;
    
    @Override
    public void onClick(View v) {
	
	// StepRunnable enables this button again at its last step.
	activity.startButton.setEnabled(false);
	// The steps go back to 0 because the step runnables only advance from their current value;
	// CellScanRunnable, for one, does nothing once scanStep is 2.
	activity.fixStep = 0;
	activity.scanStep = 0;
	activity.iconLevel = 0;
	activity.signalBefore = 0;
	activity.signalAfter = 0;
	// serviceBack is set along with the counters and readings, so no value from the previous run
	// carries over.
	activity.serviceBack = true;
		
	activity.logView.setText("");
	
	// Old tasks and timers are cancelled first so they stop driving the counters that were just
	// reset.
	if(activity.fixTask != null)
	    activity.fixTask.cancel();
	if(activity.fixTimer != null)
	    activity.fixTimer.cancel();		
	if(activity.scanTask != null)
	    activity.scanTask.cancel();
	if(activity.scanTimer != null)
	    activity.scanTimer.cancel();		
	if(activity.blinkTask != null)
	    activity.blinkTask.cancel();
	if(activity.blinkTimer != null)
	    activity.blinkTimer.cancel();

	activity.startBlink();		
	activity.startFixTimer();	
    }
 
}
