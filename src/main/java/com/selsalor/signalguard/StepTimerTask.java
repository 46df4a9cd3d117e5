package com.selsalor.signalguard;

import java.util.TimerTask;

class StepTimerTask extends TimerTask {

    /**
     * stage is passed unchanged to each StepRunnable, which hands it to setAirplaneModeByType.
     */
    StepTimerTask(BaseS_activity activity, int pm_mode) {
	this.activity = activity;
	this.stage = pm_mode;
    }

    final BaseS_activity activity;
    private final int stage;

    @Override
    public void run() {
	// Step 1 waits for the radio, so it runs here, leaving the UI thread free to take the
	// listener's reports; the other steps touch views and run on the UI thread.
	if (activity.fixCount == 1)
	    new StepRunnable(this, stage).run();
	else
	    activity.runOnUiThread(new StepRunnable(this, stage));
    }
}
