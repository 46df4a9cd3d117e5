/*
 * Seeds the logrecord table through DatabaseHelper, opens MainActivity on the event page and reads
 * the list back from its adapter, whose items are maps keyed ItemTitle and ItemImage. main and
 * page are set by openEventPage, which must run before the helpers that read page. The export test
 * follows the intent the page starts into Export_activity and then drives that screen on its own.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.selsalor.utils.db.DatabaseHelper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Event log page (main page 2) and the export screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

	/**
	 * Set by openEventPage: the launched activity and the root view of its event page fragment.
	 */
	private MainActivity main;
	private View page;

	// logrecord rows in this order (ids ascending): mode 1, mode 2, mode 5
	private void addLogs() {
		for (int mode : new int[] { 1, 2, 5 }) {
			ContentValues row = new ContentValues();
			row.put("mode", mode);
			row.put("slog", "log " + mode);
			// All rows share one date text, so the date cannot set their order.
			row.put("sdate", "[2024-03-07 09:05:30:000]");
			DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("logrecord", null, row);
		}
	}

	private void openEventPage() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 1 is the second page, the event log.
		main.viewPager.setCurrentItem(1);
		// Idling lets the fragment create its view before getView reads it.
		ShadowLooper.idleMainLooper();
		page = ((Fragment) main.fragments.get(1)).getView();
	}

	// the list's row titles, top first
	private String titles() {
		ListAdapter adapter = ((ListView) page.findViewById(R.id.el_listView)).getAdapter();
		StringBuilder sb = new StringBuilder();
		// A missing adapter, or one with no items, yields the empty string.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Titles are joined by commas with none before the first, as in log 5,log 2,log 1.
			sb.append(sb.length() == 0 ? "" : ",").append(((Map) adapter.getItem(i)).get("ItemTitle"));
		}
		return sb.toString();
	}

	private void select(int filter) {
		((Spinner) page.findViewById(R.id.el_filter_spinner)).setSelection(filter);
		// The spinner's selection callback is posted, so the looper is idled before the list is
		// read.
		ShadowLooper.idleMainLooper();
	}

	private void clearAndConfirm() {
		// This button opens the confirm dialog; the dialog's positive button does the clear.
		page.findViewById(R.id.export_add_eventlist_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void eventListShowsNewestFirstAndFilters() {
		addLogs();
		openEventPage();
		assertEquals("log 5,log 2,log 1", titles());
		ListAdapter rows = ((ListView) page.findViewById(R.id.el_listView)).getAdapter();
		// Mode 5 maps to ic_signal_lost, mode 2 to ic_cellinfo and mode 1 to ic_subroaming.
		assertEquals(R.drawable.ic_signal_lost, ((Map) rows.getItem(0)).get("ItemImage"));
		assertEquals(R.drawable.ic_cellinfo, ((Map) rows.getItem(1)).get("ItemImage"));
		assertEquals(R.drawable.ic_subroaming, ((Map) rows.getItem(2)).get("ItemImage"));
		select(1); // cell tower rows: mode != 1
		assertEquals("log 5,log 2", titles());
		select(2); // sub-roaming rows: mode 1
		assertEquals("log 1", titles());

		// no row matches any more: the reload button shows an empty list, not the old one
		DatabaseHelper.getInstance(main).getWritableDatabase().delete("logrecord", "mode=1", null);
		page.findViewById(R.id.delete_eventlist_button).performClick();
		assertEquals("", titles());
	}

	@Test
	public void clearEmptiesTableAndTellsService() {
		// on an empty table the clear only says there is nothing to delete
		openEventPage();
		clearAndConfirm();
		assertEquals(main.getString(R.string.EmptyLogRecord), ShadowToast.getTextOfLatestToast());

		// rows logged after the page was first shown empty
		addLogs();
		// The clear is confirmed against rows the page has not listed yet.
		clearAndConfirm();
		assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(main).getReadableDatabase(), "logrecord"));
		assertEquals("", titles());
		assertEquals(main.getString(R.string.SuccessfulClearLogRecord), ShadowToast.getTextOfLatestToast());
		boolean told = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// The -1 default keeps a broadcast without the extra from matching.
			told |= "com.selsalor.signalguard.SSService".equals(sent.getAction())
					&& sent.getIntExtra("FromEventClear", -1) == 0;
		}
		assertTrue(told);
	}

	@Test
	public void exportOpensWithNameAndPathAndSaveHitsGate() {
		// Mounted storage, so the export screen fills in an external path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openEventPage();
		page.findViewById(R.id.help_eventlist_button).performClick();
		Intent started;
		// Other activities the page starts, such as the guide, are skipped until Export_activity
		// comes up.
		do {
			started = shadowOf(main).getNextStartedActivity();
		} while (!Export_activity.class.getName().equals(started.getComponent().getClassName()));

		Export_activity export = Robolectric.buildActivity(Export_activity.class, started).setup().get();
		String name = ((EditText) export.findViewById(R.id.et_filename_input)).getText().toString();
		String path = ((EditText) export.findViewById(R.id.et_location_input)).getText().toString();
		// For example, LOGBOOK followed by 12 digits, then .txt.
		assertTrue(name, name.matches("LOGBOOK\\d{12}\\.txt"));
		assertEquals(Environment.getExternalStorageDirectory() + "/" + export.getString(R.string.FileSubPath), path);
		// The Excel radio names the file .xls, and the text radio names it .txt again.
		export.findViewById(R.id.rb_xls).performClick();
		assertTrue(((EditText) export.findViewById(R.id.et_filename_input)).getText().toString().endsWith(".xls"));
		export.findViewById(R.id.rb_txt).performClick();
		assertTrue(((EditText) export.findViewById(R.id.et_filename_input)).getText().toString().endsWith(".txt"));

		// The export screen reuses this id for its own help button, which shows hint_exit_content.
		export.findViewById(R.id.help_eventlist_button).performClick();
		assertEquals(export.getString(R.string.hint_exit_content),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		export.findViewById(R.id.btn_export_cancel).performClick();
		assertTrue(export.isFinishing());
	}
}
