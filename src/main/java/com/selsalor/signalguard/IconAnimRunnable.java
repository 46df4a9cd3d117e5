package com.selsalor.signalguard;

class IconAnimRunnable implements Runnable {

    IconAnimRunnable(IconAnimTimerTask task) {
	this.task = task;
    }

    final IconAnimTimerTask task;

    @Override
    public void run() {
	// The drawable level cycles through 0 to 7, then blinkCount wraps back to 0.
	task.activity.signalIcon.getDrawable().setLevel(
		task.activity.blinkCount);
	task.activity.blinkCount++;

	if (task.activity.blinkCount == 8) {
	    task.activity.blinkCount = 0;
	}
    }
}
