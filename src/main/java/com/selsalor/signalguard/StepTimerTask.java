package com.selsalor.signalguard;

import java.util.TimerTask;

class StepTimerTask extends TimerTask {

    /**
     * connMode is passed unchanged to each StepRunnable, which hands it to setAirplaneModeByType.
     */
    StepTimerTask(BaseS_activity activity, int connMode) {
	this.activity = activity;
	this.connMode = connMode;
    }

    final BaseS_activity activity;
    private final int connMode;

    @Override
    public void run() {
	// Step 1 waits for the radio, so it runs here, leaving the UI thread free to take the
	// listener's reports; the other steps touch views and run on the UI thread.
	if (activity.fixStep == 1)
	    new StepRunnable(this, connMode).run();
	else
	    activity.runOnUiThread(new StepRunnable(this, connMode));
    }
}
