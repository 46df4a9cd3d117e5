package com.selsalor.signalguard;

class PollingThread extends Thread {
	final RepairLooperThread owner;

	PollingThread(RepairLooperThread owner) {
		this.owner = owner;
	}

	public void run() {
		// isMessagePending stays true for the whole loop and is cleared only after it ends.
		// SignalMonitorThread reads this flag too.
		owner.service.isMessagePending = true;
		owner.repairPending = false;
		owner.service.repairRoundCount = 0;
		int i = 0;
		owner.service.sleepQuietly(1000 * SSService.fixTriggerSeconds);
		// If serviceStateCode is already 0 after the first wait, the loop body never runs.
		if (SSService.serviceStateCode == 0)
			owner.repairPending = true;
		while (!owner.repairPending) {
			if (SSService.serviceStateCode == 0) {
				owner.repairPending = true;
				continue;
			}
			// Each round turns the fix mode on and waits up to ten 1000 ms sleeps for serviceStateCode 3.
			// It then turns the mode off and repeats that up to 10 times while serviceStateCode stays 3.
			owner.service.applyFixMode(SSService.fixMode, true);
			i = 0;
			while (i < 10) {
				if (SSService.serviceStateCode != 3)
					owner.service.sleepQuietly(1000L);
				else
					break;
				i++;
			}
			// From round 9 on, the pause is 60000 instead of 2000.
			if (owner.service.repairRoundCount >= 9)
				owner.service.sleepQuietly(60000L);
			else
				owner.service.sleepQuietly(2000L);

			owner.service.applyFixMode(SSService.fixMode, false);
			i = 0;
			while (i < 10) {
				if (SSService.serviceStateCode == 3) {
					owner.service.applyFixMode(SSService.fixMode, false);
					owner.service.sleepQuietly(1000L);
				} else
					break;
				i++;
			}
			// Wait longer the more rounds have already run, at most 9 seconds
			long sleepMillis = (1000 * owner.service.repairRoundCount * 2) + 1000;
			if (sleepMillis >= 9000)
				sleepMillis = 9000;

			owner.service.sleepQuietly(sleepMillis);
			// A serviceStateCode outside 0-3 leaves repairPending as it is. A stopped service always ends
			// the loop.
			if (SSService.serviceStateCode == 1
					|| SSService.serviceStateCode == 3
					|| SSService.serviceStateCode == 2)
				owner.repairPending = false;
			else if (SSService.serviceStateCode == 0) {
				owner.repairPending = true;
			}
			if (!owner.service.isStarted)
				owner.repairPending = true;

			owner.service.repairRoundCount = (1 +
					owner.service.repairRoundCount);
		}
		owner.service.isMessagePending = false;
	}
}
