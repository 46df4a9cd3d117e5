/*
 * Saves the latest signal text and status summary once, unless the screen is off; in save power
 * mode 1 it saves empty strings instead. Unlike SignalReportThread, it does not post status 1
 * afterwards.
 */
package com.selsalor.signalguard;

/**
 * 信号上报线程--一次性
 */
class SignalReportOnceThread  extends Thread
{
	final SSService service;

	SignalReportOnceThread(SSService service) {
		this.service = service;
	}

	public void run()
	{
		if (!this.service.isScreenOff)
		{
			if (SSService.savePowerMode != 1) {
				this.service.saveSignalData(SSService.lastSignalText, this.service.statusSummary);
			} else {
				this.service.saveSignalData("", "");
			}
		}
	}
}
