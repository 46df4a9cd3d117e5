// Replacement for microlog4android's PropertyConfigurator: reads the appenders from the asset
// microlog.properties (key microlog.appender, names separated by ';', in order).
package com.google.code.microlog4android.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import android.content.Context;
import android.util.Log;

import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.Appender;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.appender.LogCatAppender;

public class PropertyConfigurator {
	private static final String PROPERTIES_FILE = "microlog.properties";
	private static final String APPENDER_KEY = "microlog.appender";

	private final Context context;

	private PropertyConfigurator(Context context) {
		this.context = context;
	}

	public static PropertyConfigurator getConfigurator(Context context) {
		return new PropertyConfigurator(context);
	}

	// Replaces the appenders shared by all loggers; keeps the old ones if the file cannot be read.
	public void configure() {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(PROPERTIES_FILE);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("PropertyConfigurator", "cannot read " + PROPERTIES_FILE, e);
			return;
		}

		List<Appender> appenders = new ArrayList<Appender>();
		for (String name : properties.getProperty(APPENDER_KEY, "").split(";")) {
			name = name.trim();
			if (name.equals("LogCatAppender")) {
				appenders.add(new LogCatAppender());
			} else if (name.equals("FileAppender")) {
				appenders.add(new FileAppender(context));
			} else if (name.length() > 0) {
				throw new IllegalArgumentException("unknown appender in " + PROPERTIES_FILE + ": " + name);
			}
		}
		LoggerFactory.setAppenders(appenders);
	}
}
