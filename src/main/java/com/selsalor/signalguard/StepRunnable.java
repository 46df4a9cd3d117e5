package com.selsalor.signalguard;

/**
 * State machine that advances fixStep by one step per timer tick. Step 0 stops timer 0 and logs,
 * 1 turns airplane mode on, 2 waits, 3 and 4 turn it off, and 5 enables the start button.
 */
class StepRunnable implements Runnable {

    StepRunnable(StepTimerTask task, int connMode) {
	this.task = task;
	this.connMode = connMode;
    }

    final StepTimerTask task;
    private final int connMode;

    @Override
    public void run() {
	
	if (task.activity.fixStep == 0) {
	    task.activity.fixStep = 1;	    
	    task.activity.stopTimer(0);										    
	    task.activity.appendLog(task.activity.getResources().getString(R.string.bs_radio_off));									    
	} else if (task.activity.fixStep == 1) {
	    task.activity.fixStep = 2;
	    task.activity.setAirplaneModeByType(task.activity, connMode, true);
	    
	    // wait until the radio reports power off, at most ten steps
	    for(int i = 0; i < 10; ) {
		// BaseSignalListener stores serviceState 3 on STATE_POWER_OFF. Setting i to 10 ends the loop
		// early.
		if(task.activity.serviceState != 3) {
		    task.activity.pause(BaseS_activity.lockSpeed * 100);
		    i++;
		} else {
		    i = 10;
		}
	    }
	    task.activity.pause(1000);
	} else if (task.activity.fixStep == 2) {
	    task.activity.fixStep = 3;
	} else if (task.activity.fixStep == 3) {
	    task.activity.fixStep = 4;
	    // With serviceBack false, BaseSignalListener logs each state and restarts the scan when
	    // service returns.
	    task.activity.serviceBack = false;
	    task.activity.setAirplaneModeByType(task.activity, connMode, false);					    
	} else if (task.activity.fixStep == 4) {
	    task.activity.fixStep = 5;
	    // Airplane mode off is requested a second time, one tick later.
	    task.activity.setAirplaneModeByType(task.activity, connMode, false);					
	} else if (task.activity.fixStep == 5) {
	    task.activity.startButton.setEnabled(true);
	}
    }
}
