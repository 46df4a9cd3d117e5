/*
 * Runs the service's background task on a separate thread, handing the service itself to the
 * task's process method.
 */
package com.selsalor.signalguard;

class BackgroundTaskThread extends Thread
{
	final SSService service;

	BackgroundTaskThread(SSService service) {
		this.service = service;
	}

	public void run()
	{
		this.service.backgroundTask.process(this.service);
	}
}
