/*
 * SQLiteOpenHelper holding the log, variable and signal tables in one shared instance. getInstance
 * ties that instance to an application context. onCreate builds all three tables on first open,
 * and onUpgrade drops and rebuilds them.
 */
package com.selsalor.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite store. Callers take the single instance, lock on it, and close the
 * database after each use; getWritableDatabase() opens it again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "signalguard.db";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Shared across callers; replaced when another application context asks for it.
	 */
	private static DatabaseHelper instance = null;

	private final Context appContext;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		appContext = context;
	}

	/** One instance per application; a new application (as in each Robolectric test) gets its own. */
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Identity comparison: a different application context object always gets a new helper.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// logrecord is read by position: 1 mode, 2 slog, 3 sdate ("[yyyy-MM-dd HH:mm:ss:SSS]")
		db.execSQL("CREATE TABLE logrecord (id INTEGER PRIMARY KEY AUTOINCREMENT, mode INTEGER, slog TEXT, sdate TEXT)");
		// one row per varname, upserted by saveVarRecord
		db.execSQL("CREATE TABLE varrecord (id INTEGER PRIMARY KEY AUTOINCREMENT, varname TEXT, varvalue TEXT)");
		// the first letters tell the type: S text, I integer, D double, F float; SLDTIME is "yyyy-MM-dd HH:mm:ss"
		db.execSQL("CREATE TABLE signalrecord (id INTEGER PRIMARY KEY AUTOINCREMENT, SRADIO TEXT, ISSTATUS INTEGER, IISGSM INTEGER, "
				+ "SSVALUE0 TEXT, SSVALUE1 TEXT, SSVALUE2 TEXT, SLDTIME TEXT, SRDTIME TEXT, ILRETCODE INTEGER, "
				+ "DLLATITUDE REAL, DLLONTITUDE REAL, FLRADIUS REAL, IGPSNUMBER INTEGER, SREMAIN TEXT, ISREPORT INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping all three tables before onCreate clears every log, variable and signal row
		// whenever DATABASE_VERSION is raised.
		db.execSQL("DROP TABLE IF EXISTS logrecord");
		db.execSQL("DROP TABLE IF EXISTS varrecord");
		db.execSQL("DROP TABLE IF EXISTS signalrecord");
		onCreate(db);
	}
}
