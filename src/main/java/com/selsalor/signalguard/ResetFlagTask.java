/*
 * Timer task that clears MainActivity's static exitPressed and exitTimerScheduled flags when the
 * timer fires.
 */
package com.selsalor.signalguard;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask
{
	final MainActivity activity;
	
	ResetFlagTask(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		MainActivity.exitPressed=false;
		MainActivity.exitTimerScheduled = false;
	}
}
