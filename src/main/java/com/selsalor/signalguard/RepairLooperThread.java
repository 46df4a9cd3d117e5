/*
 * Runs a looper thread whose ServerMessageHandler is stored in service.messageHandler only once
 * run() executes; startRepair() starts a PollingThread with this thread.
 */
package com.selsalor.signalguard;

import android.os.Looper;

class RepairLooperThread extends Thread
{
	final SSService service;
	boolean repairPending = false;

	RepairLooperThread(SSService service) {
		this.service = service;
	}

	final void startRepair()
	{
		new PollingThread(this).start();
	}

	public void run()
	{
		setName("RepairThread");
		Looper.prepare();
		this.service.messageHandler = new ServerMessageHandler(this);
		Looper.loop();
	}


}
