package com.selsalor.signalguard;

/**
 * State machine that advances fixCount by one step per timer tick. Step 0 stops timer 0 and logs,
 * 1 turns airplane mode on, 2 waits, 3 and 4 turn it off, and 5 enables the close button.
 */
class StepRunnable implements Runnable {

    StepRunnable(StepTimerTask task, int pm_mode) {
	this.task = task;
	this.stage = pm_mode;
    }

    final StepTimerTask task;
    private final int stage;

    @Override
    public void run() {
	
	if (task.activity.fixCount == 0) {
	    task.activity.fixCount = 1;	    
	    task.activity.stopTimer(0);										    
	    task.activity.appendLog(task.activity.getResources().getString(R.string.bs_radio_off));									    
	} else if (task.activity.fixCount == 1) {
	    task.activity.fixCount = 2;
	    task.activity.setAirplaneModeByType(task.activity, stage, true);
	    
	    // wait until the radio reports power off, at most ten steps
	    for(int i = 0; i < 10; ) {
		// BaseSignalListener stores tickCount 3 on STATE_POWER_OFF. Setting i to 10 ends the loop
		// early.
		if(task.activity.tickCount != 3) {
		    task.activity.pause(BaseS_activity.lockSpeed * 100);
		    i++;
		} else {
		    i = 10;
		}
	    }
	    task.activity.pause(1000);
	} else if (task.activity.fixCount == 2) {
	    task.activity.fixCount = 3;
	} else if (task.activity.fixCount == 3) {
	    task.activity.fixCount = 4;
	    // With autoMode false, BaseSignalListener logs each state and restarts the scan when
	    // service returns.
	    task.activity.autoMode = false;
	    task.activity.setAirplaneModeByType(task.activity, stage, false);					    
	} else if (task.activity.fixCount == 4) {
	    task.activity.fixCount = 5;
	    // Airplane mode off is requested a second time, one tick later.
	    task.activity.setAirplaneModeByType(task.activity, stage, false);					
	} else if (task.activity.fixCount == 5) {
	    task.activity.closeButton.setEnabled(true);
	}
    }
}
