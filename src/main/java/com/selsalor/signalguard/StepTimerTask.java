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
	activity.runOnUiThread(new StepRunnable(this, stage));
    }
}
