// Base type of the appenders in the microlog4android replacement.
package com.google.code.microlog4android.appender;

public interface Appender {
	// Writes one debug message from the logger called name.
	void doLog(String name, String message);
}
