// Replacement for microlog4android's FileAppender: appends each message as one line to microlog.txt
// in the app's external files dir (the internal files dir when no external storage is mounted).
package com.google.code.microlog4android.appender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import android.content.Context;
import android.util.Log;

public class FileAppender implements Appender {
	private static final String FILE_NAME = "microlog.txt";

	private final File file;
	private boolean append = false;
	private boolean written = false;

	public FileAppender(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		file = new File(dir, FILE_NAME);
	}

	// Without append, the first message written by this appender empties the file.
	public void setAppend(boolean append) {
		this.append = append;
	}

	@Override
	public synchronized void doLog(String name, String message) {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file, append || written), "UTF-8");
			try {
				out.write(name + " [DEBUG] " + message + "\n");
			} finally {
				out.close();
			}
			written = true;
		} catch (IOException e) {
			Log.w("FileAppender", "cannot write " + file, e);
		}
	}
}
