/*
 * Runs the record cleanup under a busy flag that isBusy reports.
 */
package com.selsalor.signalguard;

/**
 * The service's start-up job: drops old signal records once. While it runs, the service skips
 * the screen-on re-listen, which would write new records.
 */
class BackgroundTask {
	/**
	 * volatile so isBusy sees the latest value from any thread; the finally clears it even when
	 * the cleanup throws.
	 */
	private volatile boolean busy = false;

	void process(SSService service) {
		busy = true;
		try {
			service.configStore.cleanOldRecords(service);
		} finally {
			busy = false;
		}
	}

	boolean isBusy(SSService service) {
		return busy;
	}
}
