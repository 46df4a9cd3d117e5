/*
 * Holds at most one static wake lock shared by every caller. acquireWakeLock creates and takes a
 * lock only when none is held and the screen is off, and it returns true only in that case.
 * releaseWakeLock releases the lock and clears it, so a later acquire can succeed.
 */
package com.selsalor.signalguard;

import android.content.Context;
import android.os.PowerManager;

class WakeLockHelper {
	private static PowerManager.WakeLock wakeLock = null;

	static void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	static boolean acquireWakeLock(Context context) {
		boolean acquired;
		if (wakeLock != null) {
			acquired = false;
		} else {
			PowerManager powerManager = (PowerManager) context
					.getSystemService("power");
			if (powerManager.isScreenOn()) {
				acquired = false;
			} else {
				// Screen-on wake lock that also wakes the device up
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
						"AlarmClock");
				wakeLock.acquire();
				acquired = true;
			}
		}
		return acquired;
	}
}
