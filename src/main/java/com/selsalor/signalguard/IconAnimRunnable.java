package com.selsalor.signalguard;

class IconAnimRunnable implements Runnable {

    IconAnimRunnable(IconAnimTimerTask task) {
	this.task = task;
    }

    final IconAnimTimerTask task;

    @Override
    public void run() {
	// The drawable level cycles through 0 to 7, then iconLevel wraps back to 0.
	task.activity.signalIcon.getDrawable().setLevel(
		task.activity.iconLevel);
	task.activity.iconLevel++;

	if (task.activity.iconLevel == 8) {
	    task.activity.iconLevel = 0;
	}
    }
}
