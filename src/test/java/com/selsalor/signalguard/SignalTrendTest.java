/*
 * Drives the third page of MainActivity under Robolectric against a seeded database. Helpers
 * insert signal and log rows at chosen minutes before a fixed `now`, then the test reads the
 * page's yesterday/today rows, their arrow icons and the point list handed to the chart. The noon
 * zone set in @Before and undone in @After must be in place for every insert, because the rows'
 * timestamps are formatted in the default zone. The `page` field must be assigned after the page
 * is selected and before any view-reading helper runs. A second test checks that the loading
 * icon's frame counter freezes while the activity is paused.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalor.gridchart.ChartLine;
import com.selsalor.gridchart.ChartPoint;
import com.selsalor.gridchart.LineChart;
import com.selsalor.utils.config.DisplayUtils;
import com.selsalor.utils.db.DatabaseHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signal-trend page (main page 3): today against yesterday, and the 30-minute chart per generation.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalTrendTest {

	private static final long MINUTE = 60 * 1000L;
	/**
	 * 86 400 000 ms, so DAY / MINUTE is 1440 minutes: the same clock time yesterday.
	 */
	private static final long DAY = 24 * 60 * MINUTE;

	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Captured once per instance, and JUnit builds a new instance for each test, so the zone
	 * offset and every row timestamp in a test derive from the same instant.
	 */
	private final long now = System.currentTimeMillis();
	private SQLiteDatabase db;
	private View page;

	// The page splits days and the 30 minutes by local time: a zone where it is now noon keeps
	// every row below on the intended day at whatever hour the test runs.
	@Before
	public void noonZone() {
		// now % DAY is the milliseconds past UTC midnight, so the offset moves local time to
		// exactly 12:00. At 18:00 UTC, for example, 43 200 000 - 64 800 000 gives -21 600 000,
		// which is UTC-6 and local noon; the offset always stays within -12 h to +12 h. A row 40
		// minutes old then falls at 11:20 the same day, and one 1440 minutes old falls at noon
		// yesterday.
		TimeZone.setDefault(new SimpleTimeZone((int) (DAY / 2 - now % DAY), "noon"));
	}

	@After
	public void restoreZone() {
		// Puts back the zone read at construction, so later tests in the same JVM see the real
		// default again.
		TimeZone.setDefault(zone);
	}

	/**
	 * Writes one signalrecord row with the same dBm, as text, in all three SSVALUE columns; db
	 * must already be assigned.
	 */
	private void signal(String radio, int dbm, long minutesAgo) {
		ContentValues row = new ContentValues();
		row.put("SRADIO", radio);
		row.put("IISGSM", 0);
		for (String column : new String[] { "SSVALUE0", "SSVALUE1", "SSVALUE2" }) {
			row.put(column, String.valueOf(dbm));
		}
		// The SimpleDateFormat is built here, so it picks up the noon zone that is current when
		// the row is written.
		row.put("SLDTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - minutesAgo * MINUTE)));
		db.insert("signalrecord", null, row);
	}

	private void log(int mode, String text, long minutesAgo) {
		ContentValues row = new ContentValues();
		row.put("mode", mode);
		row.put("slog", text);
		// This format is bracketed and puts milliseconds after a colon, unlike the SLDTIME format
		// used for signal rows.
		row.put("sdate", new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss:SSS]").format(new Date(now - minutesAgo * MINUTE)));
		db.insert("logrecord", null, row);
	}

	/**
	 * Joins the two TextViews as "previous/current", for example "-100/-80".
	 */
	private String row(int previous, int current) {
		return ((TextView) page.findViewById(previous)).getText() + "/" + ((TextView) page.findViewById(current)).getText();
	}

	private int arrow(int id) {
		ImageView arrow = (ImageView) page.findViewById(id);
		// A hidden arrow, whether INVISIBLE or GONE, yields 0; a visible one yields the resource
		// id its drawable was created from.
		return arrow.getVisibility() == View.VISIBLE ? shadowOf(arrow.getDrawable()).getCreatedFromResId() : 0;
	}

	// the values of the points last handed to the chart by setLineData
	private String chartValues() throws Exception {
		// Reads LineChart's private lineData by reflection, so the string here must match that
		// field's name.
		Field field = LineChart.class.getDeclaredField("lineData");
		field.setAccessible(true);
		StringBuilder sb = new StringBuilder();
		for (ChartLine line : (List<ChartLine>) field.get(page.findViewById(R.id.linechart))) {
			for (ChartPoint point : line.getPoints()) {
				// Concatenates the points of every line, comma-separated; a single plotted -90 dBm
				// reading comes out as "90.0".
				sb.append(sb.length() == 0 ? "" : ",").append(point.getValue());
			}
		}
		return sb.toString();
	}

	// draws the chart and checks that it marks each point inside its plot: below the top padding
	// (5 px), above the X axis and its labels (25 px padding and a margin of three times 7dp)
	private void assertPointsDrawnInPlot(int count) {
		LineChart chart = (LineChart) page.findViewById(R.id.linechart);
		// Lowest y allowed for a point. If dpToPx returns 7, a 200 px tall chart gives 200 - 25 -
		// 21 = 154.
		final float bottom = chart.getHeight() - 25 - 3 * DisplayUtils.dpToPx(chart.getContext(), 7);
		// A one-element array, because the anonymous Canvas can only capture effectively final
		// locals but still needs a counter it can change.
		final int[] drawn = { 0 };
		// Only drawCircle is intercepted; every other drawing call lands on a throwaway bitmap the
		// size of the chart.
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint) {
				assertTrue("point at y " + y, y >= 5 && y <= bottom);
				drawn[0]++;
			}
		});
		// The count must match exactly, so an extra circle or a missing one fails the test.
		assertEquals(count, drawn[0]);
	}

	private void press(int button) {
		page.findViewById(button).performClick();
		// Moving the looper 3 s ahead lets the chart's timed reload run, so chart reads after
		// press see the newly selected data.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the chart's next refresh
	}

	@Test
	public void trendRowsAndChartPerGeneration() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same DatabaseHelper instance the app uses, so the rows written here are the ones the
		// page queries.
		db = DatabaseHelper.getInstance(main).getWritableDatabase();
		// Today's average takes every generation: (-90 - 80 - 70 - 80) / 4 = -80, while yesterday
		// holds only -100.
		signal("EDGE (2.75G)", -90, 1);
		signal("HSPA (3G)", -80, 2);
		signal("LTE (4G)", -70, 3);
		signal("LTE (4G)", -80, 40); // today, but not in the last 30 minutes
		signal("LTE (4G)", -100, DAY / MINUTE);
		// Mode 2 and mode 4 logs give today 2 and yesterday 1; keyword logs below give today 1 and
		// yesterday 2.
		log(2, "cell changed", 1);
		log(4, "signal found", 1);
		log(2, "cell changed", DAY / MINUTE);
		String keyword = main.getString(R.string.trend_keyword);
		log(1, "signal " + keyword, 1);
		log(1, "signal " + keyword, DAY / MINUTE);
		log(1, "signal " + keyword, DAY / MINUTE);

		main.viewPager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		// page is assigned only here, so row, arrow and chartValues must not be called before this
		// line.
		page = ((Fragment) main.fragments.get(2)).getView();

		// yesterday/today: average dBm, mode 2 and 4 logs, keyword logs
		assertEquals("-100/-80", row(R.id.previousValue1, R.id.currentValue1));
		assertEquals(R.drawable.round_arrow_down, arrow(R.id.image_arrow1));
		assertEquals("1/2", row(R.id.previousValue2, R.id.currentValue2));
		assertEquals(R.drawable.arrow_green_up, arrow(R.id.image_arrow2));
		assertEquals("2/1", row(R.id.previousValue3, R.id.currentValue3));
		assertEquals(R.drawable.round_arrow_up, arrow(R.id.image_arrow3));

		// Only the EDGE row belongs to 2G, and its -90 dBm is plotted as 90.0.
		assertEquals("90.0", chartValues()); // 2G when no generation is saved
		assertPointsDrawnInPlot(1);
		press(R.id.yValue2);
		assertEquals("80.0", chartValues());
		press(R.id.yValue3);
		// The -80 LTE row is 40 minutes old, outside the chart's window, so only the -70 reading
		// is left.
		assertEquals("70.0", chartValues());
		assertEquals("4G(DBM)", ((TextView) page.findViewById(R.id.textView_y_unit)).getText().toString());

		// a longer range only opens the registration gate; the chart keeps the 30 minutes
		page.findViewById(R.id.radioRange4).performClick();
		assertEquals(main.getString(R.string.hint_exit_content),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// timeRange 0 is the 30-minute range the chart keeps after the dialog is shown.
		assertEquals(0, ((SignalTrendFragment) main.fragments.get(2)).timeRange);

		// no signal data: the empty hint shows, and equal days hide the arrow
		db = DatabaseHelper.getInstance(main).getWritableDatabase();
		// Only signal rows are cleared; the log rows stay, so rows 2 and 3 still have data.
		db.delete("signalrecord", null, null);
		// Switches back to 2G and waits for the reload that finds no rows.
		press(R.id.yValue1);
		TextView hint = (TextView) page.findViewById(R.id.textView_list_empty);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("2G Data is empty.", hint.getText().toString());
		// With no readings both averages show 0, and equal values leave the arrow hidden, which
		// arrow reports as 0.
		assertEquals("0/0", row(R.id.previousValue1, R.id.currentValue1));
		assertEquals(0, arrow(R.id.image_arrow1));
	}

	@Test
	public void loadingIconStopsOnPauseAndRunsAgainOnResume() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().viewPager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		SignalTrendFragment trend = (SignalTrendFragment) controller.get().fragments.get(2);

		controller.pause();
		// Real time passes, then the looper is drained, so a frame step already queued when
		// pausing runs before the frame is read.
		Thread.sleep(300); // a step already under way when the screen paused
		ShadowLooper.idleMainLooper();
		int frame = trend.loadingFrame;
		// the icon's timer steps a frame every 300 ms while it runs
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertEquals(frame, trend.loadingFrame);

		controller.resume();
		// Waits through SSServiceTest.waitFor for the frame to differ from the paused value.
		SSServiceTest.waitFor(() -> trend.loadingFrame != frame);
		// Tears the activity down so its timer does not outlive the test.
		controller.pause().stop().destroy();
	}
}
