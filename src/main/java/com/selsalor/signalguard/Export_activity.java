/*
 * Shows a dialog-sized window where the user picks a file name and location for a log export.
 * onCreate sizes the window, locks the path field, fills in a default text-format name with
 * updateFileName(0) and fills the path with applySourceSelection(0). The radio buttons and the
 * save and cancel buttons go to listener classes that are given this activity. storagePath is
 * shared between applySourceSelection and isExternalStorageReady, which falls back to the primary
 * external storage directory when StorageSourceHelper returns no item. Tracking runs from onResume
 * to onPause.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.utils.config.StorageItem;
import com.selsalor.utils.config.StorageSourceHelper;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity class for Export UI
 */
public class Export_activity extends Activity {

	private RadioButton xlsRadio;
	private RadioButton txtRadio;
	private EditText fileNameInput;
	private EditText pathInput;

	private Button saveButton;
	private Button cancelButton;

	/**
	 * File names are this prefix, a timestamp and one of the two extensions.
	 */
	private final String filePrefix = "LOGBOOK";
	private final String txtExtension = ".txt";
	private final String xlsExtension = ".xls";

	/**
	 * Set by applySourceSelection or isExternalStorageReady; it is null when external storage is
	 * not mounted.
	 */
	private String storagePath = null;
	
	SignalGuardUtils configHelper = new SignalGuardUtils();

	/**
	 * Update the filename on UI
	 * 
	 * @param selectionType
	 *            0 for text format or 1 for excel format
	 */
	void updateFileName(int selectionType) {
		String fileName;
		// The pattern gives two digits each for year, month, day, 24-hour hour, minute and second,
		// so a name is LOGBOOK, 12 digits and the extension; two calls in the same second give the
		// same name.
		String datetime = new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date());
		// Any value other than 0 produces the .xls name.
		if (selectionType == 0) {
			fileName = filePrefix + datetime + txtExtension;
		} else {
			fileName = filePrefix + datetime + xlsExtension;
		}
		fileNameInput.setText(fileName);
	}

	/**
	 * Check if external storage is mounted, and get the path
	 * 
	 * @return true if external storage is mounted
	 */
	private boolean isExternalStorageReady() {
		boolean ready = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts; storage mounted read-only is not ready.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			storagePath = Environment.getExternalStorageDirectory().toString();
			ready = true;
		} else {
			storagePath = null;
			ready = false;
		}

		return ready;
	}

	/**
	 * Sets the file path on the UI
	 * 
	 * @param selectedSource
	 *            0 for internal storage, 1 for external storage
	 * @return true for successful selection
	 */
	final boolean applySourceSelection(int selectedSource) {
		boolean ready = true;
		StorageSourceHelper storageSourceHelper = StorageSourceHelper .getInstance();

		switch (selectedSource) {
		// If no item is found, both storage choices fall back to isExternalStorageReady, so
		// choosing internal can end up on the external storage directory.
		case 0: {
			StorageItem internalStorageItem = storageSourceHelper .getInternalStorage();
			if (internalStorageItem != null) {
				storagePath = internalStorageItem.getPath();
			} else {
				ready = isExternalStorageReady(); // get storagePath
			}
		}
			break;
			
		case 1:
		{
			StorageItem externalStorageItem = storageSourceHelper
					.getExternalStorage();
			if (externalStorageItem != null) {
				storagePath = externalStorageItem.getPath();
			} else {
				ready = isExternalStorageReady(); // get storagePath
			}
		}

			break;
			
		// For other values the path field and storagePath are not changed.
		default:
			ready = false;
			break;
		}

		// The field shows storagePath, "/" and the FileSubPath string only when ready; otherwise
		// it keeps its previous text.
		if (ready) {
			pathInput.setText(new StringBuilder().append(storagePath)
					.append("/").append(this.getString(R.string.FileSubPath))
					.toString());
		}

		return ready;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.export_view_layout);

		// From Honeycomb on, an outside touch no longer closes the window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setFinishOnTouchOutside(false);
		}

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		params.y = 0;

		// The height fraction depends on the display height: 480 gives 264, 800 gives 400 and 1280
		// gives 576, while heights such as 600 or 854 match no branch and keep the previous value.
		if (display.getHeight() < 480)
		{
			params.height = (int) (display.getHeight() * 0.65); // height
		} else if (display.getHeight() == 480)
		{
			params.height = (int) (display.getHeight() * 0.55); // height
		} else if (display.getHeight() == 800)
		{
			params.height = (int) (display.getHeight() * 0.50); // height
		} else if (display.getHeight() == 960)
		{
			params.height = (int) (display.getHeight() * 0.425); // height
		} else if (display.getHeight() > 960)
		{
			params.height = (int) (display.getHeight() * 0.45); // height
		}

		params.width = (int) (display.getWidth() * 0.95); // width
		getWindow().setAttributes(params);

		fileNameInput = (EditText) findViewById(R.id.et_filename_input);
		pathInput = (EditText) findViewById(R.id.et_location_input);
		// Disabled so that it only changes through applySourceSelection.
		pathInput.setEnabled(false);

		// fileNameInput must be bound first, since updateFileName writes into it.
		updateFileName(0);

		txtRadio = (RadioButton) findViewById(R.id.rb_txt);
		xlsRadio = (RadioButton) findViewById(R.id.rb_xls);
		txtRadio.setOnClickListener(new ExportTxtRadioListener (this));
		xlsRadio.setOnClickListener(new ExportXlsRadioListener(this));

		// pathInput is bound above, which this call needs in order to write the path.
		applySourceSelection(0); // internal storage

		saveButton = (Button) findViewById(R.id.help_eventlist_button);
		cancelButton = (Button) findViewById(R.id.btn_export_cancel);
		saveButton.setOnClickListener(new ExportSaveListener(this));
		cancelButton.setOnClickListener(new ExportCloseListener (this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the tracking started in onResume.
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
