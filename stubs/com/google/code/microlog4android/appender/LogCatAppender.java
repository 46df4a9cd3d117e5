// Replacement for microlog4android's LogCatAppender: sends each message to logcat at debug level,
// tagged with the logger's short class name.
package com.google.code.microlog4android.appender;

import android.util.Log;

public class LogCatAppender implements Appender {

	@Override
	public void doLog(String name, String message) {
		Log.d(name.substring(name.lastIndexOf('.') + 1), message);
	}
}
