// Replacement for microlog4android's Logger: writes debug messages to the shared appenders, in the
// order the logging properties list them.
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.Appender;

public class Logger {
	private final String name;

	Logger(String name) {
		this.name = name;
	}

	public Appender getAppender(int index) {
		return LoggerFactory.appenders.get(index);
	}

	/**
	 * Always logs, while microlog4android's debug first checks the logger's level.
	 */
	public void debug(String message) {
		for (Appender appender : LoggerFactory.appenders) {
			appender.doLog(name, message);
		}
	}
}
