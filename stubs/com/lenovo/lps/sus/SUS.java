// Stand-in for the Lenovo SUS version-update service: fetches nothing, only keeps the "started" flag.
package com.lenovo.lps.sus;

import android.content.Context;

public class SUS {
	private static volatile boolean started = false;

	private SUS() {
	}

	public static boolean isVersionUpdateStarted() {
		return started;
	}

	public static void AsyncStartVersionUpdate(Context context) {
		started = true;
	}

	// The real service skips the user's update settings here; this stand-in has none.
	public static void AsyncStartVersionUpdate_IgnoreUserSettings(Context context) {
		started = true;
	}

	public static void finish() {
		started = false;
	}
}
