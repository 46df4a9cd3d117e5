/*
 * Shows the rows of the logrecord table in a list, with a spinner to filter them by mode and
 * buttons for clearing, reloading and exporting. onStart loads all rows and onResume reloads with
 * selectedFilter, so a normal start loads the list twice. showClearConfirmDialog builds a
 * confirmation whose buttons go to listener classes, and clearLogRecords deletes every row and
 * then broadcasts "com.selsalor.signalguard.SSService". Both database methods lock on the
 * DatabaseHelper singleton, reopen a closed database and close it when they finish.
 * openExportScreen starts Export_activity.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.utils.db.DatabaseHelper;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for the log UI
 */
public class Event_activity extends Fragment {

	/**
	 * Inflated in onCreateView; loadLogRecords, onStart and onStop all read it, so they depend on
	 * onCreateView having run.
	 */
	private View rootView=null;

	/**
	 * Looked up inside loadLogRecords on each load, not in onCreateView.
	 */
	ListView logListView;
	ImageButton clearButton;
	ImageButton reloadButton;
	ImageButton exportButton;
	
	private LinearLayout contentLayout;
	String selectedMode = null;

	/**
	 * Reused by onResume; it starts at 0 and takes the filterType values of loadLogRecords.
	 */
	int selectedFilter = 0;

	SignalGuardUtils configHelper = new SignalGuardUtils();
	
	/**
	 * Show confirm dialog for log clear operation
	 */
	public void showClearConfirmDialog() {
		// Both buttons get listener objects holding this fragment; what they run is decided in
		// those classes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

		builder.setMessage(R.string.DialogBoxClearitems).setTitle(
				R.string.DialogBoxClearAttention);
		builder.setPositiveButton(R.string.OKMessage,
				new EventDialogOkListener(this));
		builder.setNegativeButton(R.string.CancelButton,
				new DialogDismissListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Clear log records in database
	 * 
	 * @return false if there were no records, true otherwise
	 */
	public boolean clearLogRecords() {
		Cursor cursor = null;
		DatabaseHelper helper = DatabaseHelper.getInstance(getActivity());
		SQLiteDatabase db = helper.getWritableDatabase();

		// Locking the helper keeps this method and loadLogRecords from working on the database at
		// the same time; the database is reopened if an earlier call closed it.
		synchronized (helper) {
			if (!db.isOpen()) {
				db = helper.getWritableDatabase();
			}

			db.beginTransaction();
			try {
				// The table is counted first, so an empty table gives a toast and false instead of
				// a delete.
				cursor = db.rawQuery("select * from logrecord ", null);

				if (cursor.getCount() == 0) {
					Toast.makeText(getActivity().getApplicationContext(), 
							R.string.EmptyLogRecord, Toast.LENGTH_SHORT).show();
					// Returning here still runs finally, which closes the cursor and database, but
					// it skips the success toast and the broadcast.
					return false;
				}

				db.execSQL("delete from logrecord");

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// Runs in finally, so the transaction commits on every path, including the
				// empty-table return.
				db.setTransactionSuccessful();
				db.endTransaction();
				// Closed on each call; the next call gets it again from the helper.
				db.close();
			}
		}

		Toast.makeText(getActivity().getApplicationContext(),
				R.string.SuccessfulClearLogRecord, Toast.LENGTH_SHORT).show();

		// After a clear, this notifies the receiver for "com.selsalor.signalguard.SSService"
		// with FromEventClear set to 0.
		Intent intent = new Intent();
		intent.setAction("com.selsalor.signalguard.SSService");
		intent.putExtra("FromEventClear", 0);
		getActivity().sendBroadcast(intent);
		return true;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

    	// Inflated without attaching; the fragment manager adds it to the container.
    	rootView = inflater.inflate(R.layout.eventmain_view_layout, container, false);
    	// Gives the tracker a context before onStart and onStop use it.
    	EasyTracker.getInstance().setContext(rootView.getContext());
		
		// Each button is bound by ID to its listener here; the IDs do not share the field names,
		// so keep these pairs in step with the layout.
		clearButton = (ImageButton) rootView.findViewById(R.id.export_add_eventlist_button);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.eml_frameLayout);

		SignalGuardUtils.scaleTextSizes(rootView.getContext(), contentLayout);

		clearButton.setOnClickListener(new EventClearClickListener(this));
		
		exportButton = (ImageButton) rootView.findViewById(R.id.help_eventlist_button);
		exportButton.setOnClickListener(new EventExportClickListener(this));
		

		ArrayAdapter filterAdapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_spinner_item);
		filterAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Entries go in as All, Celltower, SubsRoaming, the same order as the filter values 0, 1
		// and 2 (all, mode not '1', mode '1').
		filterAdapter
				.add(getString(R.string.EventBoxItemAll));
		filterAdapter
				.add(getString(R.string.EventBoxItemCelltower));
		filterAdapter
				.add(getString(R.string.EventBoxItemSubsRoaming));

		Spinner filterSpinner = (Spinner) rootView.findViewById(R.id.el_filter_spinner);
		filterSpinner.setAdapter(filterAdapter);
		filterSpinner.setOnItemSelectedListener(new EventSpinnerListener(this));

		reloadButton = (ImageButton) rootView
				.findViewById(R.id.delete_eventlist_button);
		reloadButton.setOnClickListener(new EventReloadClickListener (this));
		
		return rootView;
	}

	/**
	 * Load log items from database to UI
	 * 
	 * @param filterType
	 *            0 for all records, 1 for records whose mode is not 1,
	 *            2 for records whose mode is 1
	 */
	public void loadLogRecords(int filterType) {

		// Stays null until rows are read.
		ArrayList<Map<String, Object>> items = null;

		DatabaseHelper helper = DatabaseHelper.getInstance(getActivity());

		SQLiteDatabase db = helper.getReadableDatabase();

		synchronized (helper) {
			if (!db.isOpen()) {
				db = helper.getWritableDatabase();
			}

			db.beginTransaction();
			Cursor cursor = null;
			try {
				// Only 0, 1 and 2 run a query; the mode filter compares with the text '1'.
				if (filterType == 0) {
					cursor = db.rawQuery(
							"select * from logrecord order by id desc", null);
				} else if (filterType == 1) {
					cursor = db.rawQuery(
							"select * from logrecord where mode!='1' order by id desc",
							null);
				} else if (filterType == 2) {
					cursor = db.rawQuery(
							"select * from logrecord where mode='1' order by id desc",
							null);
				}

				// Marked successful right after the query, because only reads follow.
				db.setTransactionSuccessful();

				// When no rows match, the list is emptied.
				if (cursor.getCount() == 0) {
					if (cursor != null) {
						cursor.close();
					}
					logListView = (ListView) rootView.findViewById(R.id.el_listView);
					logListView.setAdapter(null);
					// Returning here still runs finally, which ends the transaction and closes the
					// database; the adapter below is not built.
					return;
				}
				logListView = (ListView) rootView
						.findViewById(R.id.el_listView);
				logListView.setCacheColorHint(Color.TRANSPARENT);
				items = new ArrayList<Map<String, Object>>();

				// Columns are read by position from select *, so index 1 is mode, 2 is title and 3
				// is message; a change in the table's column order changes this mapping.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int mode = cursor.getInt(1);
					String title = cursor.getString(2);
					String message = cursor.getString(3);

					Map<String, Object> item = new HashMap<String, Object>();

					// Modes 1 to 5 each get an icon; any other mode leaves ItemImage unset, so
					// that row's image view gets no value from the adapter.
					if (mode == 1) {
						item.put("ItemImage", R.drawable.ic_subroaming);
					} else if (mode == 2) {
						item.put("ItemImage", R.drawable.ic_cellinfo);
					} else if (mode == 3) {
						item.put("ItemImage", R.drawable.ic_nosignal);
					} else if (mode == 4) {
						item.put("ItemImage", R.drawable.ic_signal_detected);
					} else if (mode == 5) {
						item.put("ItemImage", R.drawable.ic_signal_lost);
					}

					item.put("ItemTitle", title);
					item.put("ItemText", message);
					items.add(item);

					cursor.moveToNext();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.endTransaction();
				db.close();
			}

		}

		// Built outside the lock from the maps gathered above.
		SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), items,
				R.layout.log_item_layout, new String[] { "ItemImage",
						"ItemTitle", "ItemText" }, new int[] {
						R.id.ii_image, R.id.tv_ItemTitle, R.id.tv_ItemText });

		logListView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		loadLogRecords(0);
		// The cast needs the view's context to be an Activity.
		EasyTracker.getInstance().activityStart((Activity) rootView.getContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		// updates the log item list
		loadLogRecords(selectedFilter);
	}
	@Override public void onPause() {
	    super.onPause();
	}
	@Override
	public void onStop() {
		// The existing comment refers to this same cast.
		super.onStop();
		// Stops tracking against the same context that onStart() started it with.
		EasyTracker.getInstance().activityStop((Activity) rootView.getContext());
	}

	/**
	 * Navigates to export log records page
	 */
	public void openExportScreen() {

		Intent intent = new Intent();
		// NEW_TASK is added and the host activity is used as the class context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(getActivity(), Export_activity.class);
		startActivity(intent);
	}

}
