// Replacement for microlog4android's LoggerFactory: hands out loggers that all share the appenders
// set by PropertyConfigurator.
package com.google.code.microlog4android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.code.microlog4android.appender.Appender;

public class LoggerFactory {
	// Empty until PropertyConfigurator.configure() has run.
	static volatile List<Appender> appenders = Collections.emptyList();

	private LoggerFactory() {
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}

	// Called by PropertyConfigurator; replaces the appenders of every logger at once.
	public static void setAppenders(List<Appender> list) {
		appenders = Collections.unmodifiableList(new ArrayList<Appender>(list));
	}
}
