/*
 * Shows a dialog-sized window that lists the cells returned by CellInfoReader, one row per cell
 * with its identifiers, a signal icon and a dBm text. onCreate sizes the window, registers a
 * SignalStrengthListener with the TelephonyManager, reads the "SignalMsgInfo" intent extra into
 * signalInfo, binds the views and then calls loadCells once. loadCells uses signalLevel and
 * getSignalLabel to turn each absolute dBm value into an icon and a message. Clicks, touches and
 * refresh gestures go to listener classes that are given this activity. The phone listener is
 * removed in onDestroy, and analytics tracking runs from onResume to onPause.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selsalor.utils.config.CellInfo;
import com.selsalor.utils.config.CellInfoReader;
import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.utils.refreshlist.RefreshLayout;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity to display cell tower details
 */
public class Celltower_list_activity extends Activity {

	/**
	 * Receives signal-strength and service-state updates from registration in onCreate; it is
	 * unregistered in onDestroy.
	 */
	SignalStrengthListener phoneListener;

	/**
	 * Obtained in onCreate and kept so that onDestroy can unregister the same listener from the
	 * same manager.
	 */
	TelephonyManager telephonyManager;

	ListView cellListView = null;
	/**
	 * Created in onCreate before loadCells runs; loadCells clears and refills it, and it is the
	 * data list behind the SimpleAdapter.
	 */
	ArrayList cellItems;

	private TextView modeLabel;
	private TextView countLabel;
	private TextView titleText;

	private Button helpButton;
	private Button closeButton;
	ImageView helpIcon;
	private RelativeLayout rootLayout;

	/**
	 * lac, cid and mnc hold the values of the row being built, so after loadCells they hold the
	 * last cell's values.
	 */
	private int lac = 0;
	private int cid = 0;
	private String mnc = null;

	/**
	 * Filled from the "SignalMsgInfo" intent extra (0 if absent) before loadCells, which uses it
	 * for the first row in place of the reader's value.
	 */
	int signalInfo = 0;
	private int currentSignal = 0;
	private int lastSignal = 0;

	int lastRssi = 0;
	private SimpleAdapter cellAdapter;
	RefreshLayout refreshLayout;
	
	
	SignalGuardUtils configHelper = new SignalGuardUtils();
	Handler handler = new CelltowerRefreshHandler(this);

	
	/**
	 * Reads the cell list and shows it in the list view
	 * 
	 * @return always false
	 */
	final boolean loadCells() {
		List<CellInfo> list = null;
		try {
			// A failing read is printed and leaves list null, which takes the same early return as
			// an empty result.
			list = CellInfoReader.readCells(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On this return the count label, mode label and list keep whatever they showed before.
		if (list == null || list.size() == 0) {
			return false;
		}

		countLabel.setText(String.valueOf(list.size()));
		// The header mode comes from the first cell only, while each row below checks its own
		// radioType.
		boolean isGsm = list.get(0).radioType
				.equals("gsm");
		setModeLabel(isGsm);
		cellItems.clear();
		String data;
		for (int i = 0; i < list.size(); i++) {
			lac = list.get(i).lac;
			cid = list.get(i).cid;
			mnc = list.get(i).mnc;

			// the first cell shows the signal passed in by the caller
			if (i == 0) {
				currentSignal = signalInfo;
			} else {
				currentSignal = list.get(i).signalStrength;
			}

			// GSM rows read lac|cid|mnc and others read cid|mnc|lac; with lac 1234, cid 5678 and
			// mnc "01" this gives "1234|5678|01" or "5678|01|1234".
			if ("gsm"
					.equals(list.get(i).radioType)) {
				data = new StringBuilder().append(String.valueOf(lac))
						.append("|").append(String.valueOf(cid)).append("|")
						.append(mnc).toString();
			} else {
				data = new StringBuilder().append(String.valueOf(cid))
						.append("|").append(mnc).append("|")
						.append(String.valueOf(lac)).toString();
			}

			Map<String, Object> item = new HashMap<String, Object>();
			item.put("imageView1", R.drawable.redmarkorange);
			item.put("tv_item_lac", data);

			// Negative and positive readings map the same way; -85 becomes 85, signalLevel returns
			// 2 (93 >= 85 > 83), and the row gets ic_signallevel2.
			int currentSignalAbs = Math.abs(currentSignal);
			switch (signalLevel(currentSignalAbs)) {
			case 1:
				item.put("iv_item_signal", R.drawable.ic_signallevel1);
				break;
			case 2:
				item.put("iv_item_signal", R.drawable.ic_signallevel2);
				break;
			case 3:
				item.put("iv_item_signal", R.drawable.ic_signallevel3);
				break;
			case 4:
				item.put("iv_item_signal", R.drawable.ic_signallevel4);
				break;
			case 5:
				item.put("iv_item_signal", R.drawable.ic_signallevel5);
				break;

			// Level 0 lands here, which covers 1, 120 and every value above 103.
			default:
				item.put("iv_item_signal", R.drawable.ic_nosignal);
				break;
			}

			// The text is always "-" plus the absolute value plus the band message, so -85 shows
			// "-85" followed by the Level2 string.
			item.put("tv_item_dbm",
					new StringBuilder().append("-")
							.append(String.valueOf(currentSignalAbs))
							.append(getSignalLabel(currentSignalAbs)).toString());
			item.put("iv_item_map", R.drawable.clicktoview);
			cellItems.add(item);
		}

		// The key array and the view ID array pair up by position, so a new column needs its key
		// and its ID at the same index.
		cellAdapter = new SimpleAdapter(this, cellItems,
				R.layout.cell_list_item_layout, new String[] { "imageView1",
						"tv_item_lac", "iv_item_signal", "tv_item_dbm",
						"iv_item_map" }, new int[] {
						R.id.imageView1, R.id.tv_item_lac, R.id.iv_item_signal,
						R.id.tv_item_dbm, R.id.iv_item_map });
		cellListView.setCacheColorHint(Color.TRANSPARENT);
		cellListView.setAdapter(cellAdapter);
		cellListView
				.setOnItemClickListener(new CellTowerItemClickListener(this));
		return false;
	}
	
	
	/**
	 * Maps the dBm value to the signal message
	 * 
	 * @param dbm
	 *            dBm value
	 * @return signal message text
	 */
	public String getSignalLabel(int dbm) {
		// The branches cover every int, so a string is always returned; 120 and 1 are checked
		// first and read as no signal, then the message steps down in 10 dB bands, for example 85
		// falls in 84..93 and gives Level2.
		String label = null;
		if (dbm == 120 || dbm == 1)
			label = getResources().getString(
					R.string.SignalMessageNOSignal);
		else if (dbm > 103)
			label = getResources().getString(
					R.string.SignalMessageLevel0);
		else if (dbm <= 103 && dbm > 93)
			label = getResources().getString(
					R.string.SignalMessageLevel1);
		else if (dbm <= 93 && dbm > 83)
			label = getResources().getString(
					R.string.SignalMessageLevel2);
		else if (dbm <= 83 && dbm > 73)
			label = getResources().getString(
					R.string.SignalMessageLevel3);
		else if (dbm <= 73 && dbm > 63)
			label = getResources().getString(
					R.string.SignalMessageLevel4);
		else if (dbm <= 63)
			label = getResources().getString(
					R.string.SignalMessageLevel5);

		return label;
	}

	/**
	 * Sets LAC/BID, CID/SID, MNC/NID on the header label
	 * 
	 * @param isGsm
	 *            true for GSM, false for CDMA
	 */
	public void setModeLabel(boolean isGsm) {
		if (isGsm) {
			// These columns follow the GSM row order lac|cid|mnc built in loadCells.
			modeLabel.setText("LAC|CID|MNC");
		} else {
			modeLabel.setText("BID|SID|NID");
		}
	}

	/**
	 * Maps the dBm value to the signal level
	 * 
	 * @param dbm
	 *            dBm value
	 * @return integer signal level
	 */
	public int signalLevel(int dbm) {
		// Values above 113 other than 120 match no branch and keep the initial 0, so level 0
		// covers 1, 120 and everything above 103.
		int signalLevel = 0;

		if (dbm == 120 || dbm == 1)
			signalLevel = 0;
		else if (dbm <= 113 && dbm > 103)
			signalLevel = 0;
		else if (dbm <= 103 && dbm > 93)
			signalLevel = 1;
		else if (dbm <= 93 && dbm > 83)
			signalLevel = 2;
		else if (dbm <= 83 && dbm > 73)
			signalLevel = 3;
		else if (dbm <= 73 && dbm > 63)
			signalLevel = 4;
		else if (dbm <= 63)
			signalLevel = 5;

		return signalLevel;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cellinfo_view_layout);

		// Only on API 17 exactly does an outside touch stop closing this window.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
			setFinishOnTouchOutside(false);
		}

		phoneListener = new SignalStrengthListener(this);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Both event types are registered on one listener; onDestroy clears them with LISTEN_NONE.
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
						| PhoneStateListener.LISTEN_SERVICE_STATE);

		// Must exist before loadCells below, which clears it.
		cellItems = new ArrayList();

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		params.y = 0;
		// Every branch uses 85% of the height, but heights such as 720 or 854 match no branch, so
		// params.height keeps its previous value.
		if (display.getHeight() < 480)
		{
			params.height = (int) (display.getHeight() * 0.85); // height
		} else if (display.getHeight() == 480)
		{
			params.height = (int) (display.getHeight() * 0.85); // height
		} else if (display.getHeight() == 800)
		{
			params.height = (int) (display.getHeight() * 0.85); // height
		} else if (display.getHeight() == 960)
		{
			params.height = (int) (display.getHeight() * 0.85); // height
		} else if (display.getHeight() > 960)
		{
			params.height = (int) (display.getHeight() * 0.85); // height
		}
		// 95% of the width, so a 480-pixel-wide display gives 456.
		params.width = (int) (display.getWidth() * 0.95); // width

		// Makes the whole window slightly see-through.
		params.alpha = 0.9f;
		getWindow().setAttributes(params);

		// Read before loadCells, which puts it in the first row.
		signalInfo = getIntent().getIntExtra("SignalMsgInfo", 0);

		refreshLayout = (RefreshLayout) findViewById(R.id.cpr_swipe);
		helpIcon = (ImageView) findViewById(R.id.mapIcon);

		modeLabel = (TextView) findViewById(R.id.modeLabel);
		titleText = (TextView) findViewById(R.id.tv_HeaderText);
		countLabel = (TextView) findViewById(R.id.countLabel);
		helpButton = (Button) findViewById(R.id.btn_CPRight);
		closeButton = (Button) findViewById(R.id.btn_CPLeft);
		cellListView = (ListView) findViewById(R.id.cplref_listView);
		rootLayout = (RelativeLayout) findViewById(R.id.cpr_root);

		SignalGuardUtils.scaleTextSizes(this, rootLayout);

		String title = getResources().getString(R.string.CellInfo);
		String version = getResources().getString(R.string.del_VersionNumber);
		titleText.setText(new StringBuilder().append(title).append(version)
				.toString());

		// The views above must be bound first, since loadCells writes to countLabel, modeLabel and
		// cellListView.
		loadCells();

		helpButton.setOnClickListener(new CelltowerHelpClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));

		helpIcon.setOnTouchListener(new CelltowerHelpTouchListener (this));
		refreshLayout.setOnRefreshListener(new CellTowerRefresher (this),0);
		
	}

	@Override
	protected void onDestroy() {
		// Removes every event registered in onCreate for this listener.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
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

	@Override
	protected void onStop() {
		super.onStop();
	}

}
