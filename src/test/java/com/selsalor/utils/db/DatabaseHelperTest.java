/*
 * Writes data through the app's own calls and reads it back: var records by name, a signal record
 * found by the trend query, and SSService log lines shown on MainActivity's event list. Raw SQL on
 * the DatabaseHelper singleton checks the stored rows and columns directly.
 */
package com.selsalor.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.selsalor.model.SignalRecord;
import com.selsalor.signalguard.MainActivity;
import com.selsalor.signalguard.R;
import com.selsalor.signalguard.SSService;
import com.selsalor.utils.config.SignalGuardUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The store, written and read back through the app's own calls. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void varRecordIsUpsertedByName() {
		// A name never saved loads as null.
		assertEquals(null, SignalGuardUtils.loadVarRecord(context, "lStartTime"));
		SignalGuardUtils.saveVarRecord(context, "lStartTime", "21:00");
		SignalGuardUtils.saveVarRecord(context, "lStartTime", "22:30");
		SignalGuardUtils.saveVarRecord(context, "lStopTime", "06:00");
		assertEquals("22:30", SignalGuardUtils.loadVarRecord(context, "lStartTime"));
		assertEquals("06:00", SignalGuardUtils.loadVarRecord(context, "lStopTime"));
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor c = db.rawQuery("select * from varrecord where varname=?", new String[] { "lStartTime" });
		// Two saves under one name leave a single row, so a later save updates the row and does
		// not add another.
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}

	@Test
	public void signalRecordIsFoundByTheTrendQuery() {
		// filled as SSService.logSignalRecord fills it
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		SignalRecord r = new SignalRecord();
		r.setNetworkType("LTE (4G)");
		r.setRadioType(1);
		r.setSecondarySim(0);
		r.setGsmSignal("-97");
		r.setCdmaSignal("-120");
		r.setEvdoSignal("-110");
		r.setStartTime(now);
		r.setEndTime(now);
		r.setUploadState(0);
		r.setLatitude(0.0D);
		r.setLongitude(0.0D);
		r.setAccuracy(0.0F);
		r.setLocationType(0);
		r.setAddress("0");
		r.setAbnormal(1);
		// A positive result means the row was stored.
		assertTrue(new SignalGuardUtils().saveSignalRecord(context, r) > 0);

		// SignalTrendFragment.queryRecords, last half hour, LTE
		String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30 * 60 * 1000));
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		// SLDTIME and since share one text format, and datetime() compares them as times, so a row
		// stamped now is newer than half an hour ago; SRADIO holds the network type set above.
		Cursor c = db.rawQuery("select * from  signalrecord  where datetime(SLDTIME) > datetime(?)"
				+ String.format(" and SRADIO = '%s'", "LTE (4G)"), new String[] { since });
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The three signal setters land in SSVALUE0, SSVALUE1 and SSVALUE2, in the order gsm,
		// cdma, evdo.
		assertEquals("-97", c.getString(c.getColumnIndex("SSVALUE0")));
		assertEquals("-120", c.getString(c.getColumnIndex("SSVALUE1")));
		assertEquals("-110", c.getString(c.getColumnIndex("SSVALUE2")));
		assertEquals(0, c.getInt(c.getColumnIndex("IISGSM")));
		assertEquals(1, c.getInt(c.getColumnIndex("ISSTATUS")));
		// The start time goes to SLDTIME, the column the trend query filters on, and the address
		// to SREMAIN.
		assertEquals(now, c.getString(c.getColumnIndex("SLDTIME")));
		assertEquals("0", c.getString(c.getColumnIndex("SREMAIN")));
		assertEquals(1, c.getInt(c.getColumnIndex("ISREPORT")));
		c.close();
		db.close();
	}

	@Test
	public void serviceLogShowsOnTheEventPage() {
		SSService service = Robolectric.buildService(SSService.class).get();
		// The second argument picks the icon: 2 gives ic_cellinfo and 5 gives ic_signal_lost, as
		// the asserts below show.
		service.writeLog("Cell changed", 2);
		service.writeLog("Signal lost", 5);

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) main.findViewById(R.id.el_listView);
		// The list holds both lines with the newest first, so item 0 is the last line written.
		assertEquals(2, list.getAdapter().getCount());
		Map<?, ?> newest = (Map<?, ?>) list.getAdapter().getItem(0);
		Map<?, ?> oldest = (Map<?, ?>) list.getAdapter().getItem(1);
		assertEquals("Signal lost", newest.get("ItemTitle"));
		assertEquals(R.drawable.ic_signal_lost, newest.get("ItemImage"));
		assertEquals("Cell changed", oldest.get("ItemTitle"));
		assertEquals(R.drawable.ic_cellinfo, oldest.get("ItemImage"));
		// ItemText is the write time in brackets, with milliseconds after a third colon, e.g.
		// [2024-01-31 10:05:30:123].
		assertTrue(((String) oldest.get("ItemText")).matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3}\\]"));
	}
}
