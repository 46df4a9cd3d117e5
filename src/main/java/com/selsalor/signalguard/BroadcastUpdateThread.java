/*
 * Broadcasts UPDATE_ALL once every 1000 ms through the service's application context, carrying the
 * last signal text and status summary, and skips the send while the screen is off; an interrupt
 * during the sleep ends the loop.
 */
package com.selsalor.signalguard;

import android.content.Intent;

class BroadcastUpdateThread extends Thread {
	final SSService service;

	BroadcastUpdateThread(SSService service) {
		this.service = service;
	}

	public void run() {
		super.run();
		try {
			while (true) {
				if (!service.isScreenOff) {
					Intent intent = new Intent();
					intent.setAction("com.selsalor.signalguard.UPDATE_ALL");
					intent.putExtra("SsignalMsg", SSService.lastSignalText);
					intent.putExtra("sMsgNetData", service.statusSummary);
					service.appContext.sendBroadcast(intent);
				}
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
