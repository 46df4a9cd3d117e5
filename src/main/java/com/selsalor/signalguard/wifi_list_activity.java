/*
 * Lists nearby Wi-Fi access points from the latest scan results in a window sized to part of the
 * screen, and keeps each row's connection status current. refreshList builds one HashMap row per
 * ScanResult into items, wraps the rows in a new SimpleAdapter and gives the click listener the
 * same ScanResult list. showConnectionState turns a DetailedState into text and lets
 * updateItemStatus edit rows in place by BSSID. onCreate registers the receiver and posts
 * scanTask, onResume sends a message to refreshHandler, and onDestroy removes the pending task and
 * unregisters the receiver.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.utils.refreshlist.RefreshLayout;
import com.selsalor.wifi.connecter.WifiConActivity;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class wifi_list_activity extends Activity {

    private TextView titleView, countView;

    private Button helpButton, closeButton;
    private SimpleAdapter adapter;
    private RelativeLayout rootLayout;

    TextView statusView;
    WifiStateReceiver wifiReceiver;
    ImageView helpIcon;
    RefreshLayout refreshLayout;
    /**
     * Rows are raw HashMaps keyed by the adapter's from-keys, such as "tv_item_mac";
     * updateItemStatus edits these same maps.
     */
    ArrayList items;

    int clickedPosition = 0;
    ListView wifiList = null;
    SignalGuardUtils helper = new SignalGuardUtils();

    Handler uiHandler = new Handler();
    Runnable scanTask = new WifiListScanRunnable(this);
    Handler refreshHandler = new WifiListHandler(this);

    /* Returns an integer describing the capabilities of this result */ 
    private static int securityType(ScanResult result) {
	// Checks run in order, so a capabilities string containing both WEP and PSK gives 1;
	// refreshList only asks whether the result is 0 (open) or not.
	if(result.capabilities.contains("WEP")) 
	    return 1; 
	else if (result.capabilities.contains("PSK")) 
	    return 2; 
	else if (result.capabilities.contains("EAP")) 
	    return 3; 
	else
	    return 0; 
    }

    final void refreshList() {

	WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
	// With Wi-Fi off, only a toast is shown, and the list and count keep their previous contents.
	if (!wifiManager.isWifiEnabled()) {

	    Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.wifi_not_open), Toast.LENGTH_SHORT).show();
	} else {

	    // startScan only requests a scan and returns at once, so getScanResults below returns
	    // whatever the last finished scan produced.
	    wifiManager.startScan();

	    // May be null when no network is connected; equals then fails for every row, and each row
	    // gets the error icon.
	    String connectedBssid = wifiManager.getConnectionInfo().getBSSID();

	    List<ScanResult> hotspots = wifiManager.getScanResults();
	    // An empty result leaves the earlier rows, count and adapter untouched.
	    if (hotspots.size() != 0) {

		countView.setText(String.valueOf(hotspots.size()));
		items.clear();
		for (ScanResult result : hotspots) {
		    HashMap item = new HashMap();

		    // Level 3 maps to the _1 drawable and level 0 to _4; a level outside 0 to 3 puts no
		    // iv_item_wifi entry into the row.
		    int level = helper.computeSignalLevel(result.level, 4);

		    int security = securityType(result);

		    if (security != 0) {
			switch (level) {
			case 3:
			    item.put("iv_item_wifi", R.drawable.wifi_lock_64_1);
			    break;
			case 2:
			    item.put("iv_item_wifi", R.drawable.wifi_lock_64_2);
			    break;
			case 1:
			    item.put("iv_item_wifi", R.drawable.wifi_lock_64_3);
			    break;
			case 0:
			    item.put("iv_item_wifi", R.drawable.wifi_lock_64_4);
			    break;
			}
		    }
		    else{	    
			switch (level) {
			case 3:
			    item.put("iv_item_wifi", R.drawable.wifi_64_1);
			    break;
			case 2:
			    item.put("iv_item_wifi", R.drawable.wifi_64_2);
			    break;
			case 1:
			    item.put("iv_item_wifi", R.drawable.wifi_64_3);
			    break;
			case 0:
			    item.put("iv_item_wifi", R.drawable.wifi_64_4);
			    break;	
			}
		    }

		    item.put("tv_item_ssid", result.SSID);

		    item.put("tv_item_coninfo", "");

		    int frequency = result.frequency;
		    // Integer division keeps the thousands digit: 5180 MHz gives 5 and takes the 5G
		    // branch, while 2412 gives 2. Any value whose digit is not 5 takes the 2.4G branch.
		    int band = frequency/1000;
		    if(band==5){
			int index = helper.frequency5GToChannel(frequency);
			// A channel index of 0 means the helper found no channel, so the label gets the
			// literal "unknow" text instead of a number.
			if(index == 0)
			    item.put("tv_item_xindao", new StringBuilder().append(this.getResources().getString(R.string.wifi_channel_label)).append("unknow").toString());
			else
			    item.put("tv_item_xindao", new StringBuilder().append(this.getResources().getString(R.string.wifi_channel_label)).append(String.valueOf(index)).toString());
			item.put("tv_item_pinlv", new StringBuilder().append(this.getResources().getString(R.string.wifi_band_label)).append("5G").toString());
		    }else{
			int index = helper.frequencyToIndex(frequency);

			if(index == 0)
			    item.put("tv_item_xindao", new StringBuilder().append(this.getResources().getString(R.string.wifi_channel_label)).append("unknow").toString());
			else
			    item.put("tv_item_xindao", new StringBuilder().append(this.getResources().getString(R.string.wifi_channel_label)).append(String.valueOf(index)).toString());
			item.put("tv_item_pinlv", new StringBuilder().append(this.getResources().getString(R.string.wifi_band_label)).append("2.4G").toString());
		    }

		    item.put("tv_item_mac", result.BSSID);

		    item.put("tv_item_dbm", result.level);

		    if (result.BSSID.equals(connectedBssid)) {
			item.put("iv_item_status", R.drawable.ok_32);
		    } else {
			item.put("iv_item_status", R.drawable.error_32);
		    }
		    // Rows are added in the same order as hotspots, so list position i matches
		    // hotspots.get(i) in the click listener.
		    items.add(item);
		}

		// A new adapter is built over items on each refresh; the later in-place edits in
		// updateItemStatus reach the view through this adapter.
		adapter = new SimpleAdapter(this, items, R.layout.wifi_list_item, new String[] {
			"iv_item_wifi", "tv_item_ssid", "tv_item_coninfo",
			"tv_item_xindao", "tv_item_pinlv", "tv_item_dbm",
			"iv_item_status" }, new int[] { R.id.iv_item_wifi,
			R.id.tv_item_ssid, R.id.tv_item_coninfo, R.id.tv_item_xindao,
			R.id.tv_item_pinlv, R.id.tv_item_dbm, R.id.iv_item_status });

		wifiList.setCacheColorHint(Color.TRANSPARENT);
		wifiList.setAdapter(adapter);
		wifiList.setOnItemClickListener(new WifiListItemClickListener(this, hotspots));
	    }

	}
    }

    void openConnecter(Activity parent, ScanResult scanResult) {
	Intent intent = new Intent();
	intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);										
	// The ScanResult travels as a Parcelable extra under this key; FLAG_ACTIVITY_NEW_TASK starts
	// WifiConActivity in a new task.
	intent.putExtra("com.selsalor.wifi.connecter.extra.HOTSPOT", scanResult);
	intent.setClass(this, WifiConActivity.class);									
	startActivity(intent);
    }

    void showConnectionState(NetworkInfo.DetailedState state) {

	String info = null;

	if (state == NetworkInfo.DetailedState.SCANNING) {

	    info = this.getResources().getString(R.string.wifi_state_scanning);

	} else if (state == NetworkInfo.DetailedState.CONNECTING) {

	    info = this.getResources().getString(R.string.wifi_state_connecting);

	} else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {

	    info = this.getResources().getString(R.string.wifi_state_obtaining_ip);

	} else if (state == NetworkInfo.DetailedState.CONNECTED) {

	    info = this.getResources().getString(R.string.wifi_state_connected);

	} else if (state == NetworkInfo.DetailedState.DISCONNECTING) {

	    info = this.getResources().getString(R.string.wifi_state_disconnecting);

	} else if (state == NetworkInfo.DetailedState.DISCONNECTED) {

	    info = this.getResources().getString(R.string.wifi_state_disconnected);

	} else if (state == NetworkInfo.DetailedState.AUTHENTICATING) {

	    info = this.getResources().getString(R.string.wifi_state_authenticating);

	} else if (state == NetworkInfo.DetailedState.SUSPENDED) {

	    info = this.getResources().getString(R.string.wifi_state_suspended);

	} else if (state == NetworkInfo.DetailedState.IDLE) {

	    info = this.getResources().getString(R.string.wifi_state_idle);

	} else if (state == NetworkInfo.DetailedState.FAILED) {

	    info = this.getResources().getString(R.string.wifi_state_failed);

	}

	// A state with no branch above leaves info null, and an empty resource string is skipped too;
	// in both cases no row changes.
	if (info != null && !"".equals(info)) {
	    updateItemStatus(state, info);
	}

    }

    /**
     * Rows are matched by BSSID. Nothing changes when there
     * is no current BSSID.
     */
    private void updateItemStatus(NetworkInfo.DetailedState state, String info) {
	WifiManager mgr = (WifiManager) getSystemService(WIFI_SERVICE);
	String bssid = mgr.getConnectionInfo().getBSSID();
	if (bssid == null || "".equals(bssid)) {
	    return;
	}

	// With no rows, getCount is 0 and the loop does nothing.
	for (int i = 0; i < wifiList.getCount(); ++i) {

	    HashMap item = (HashMap) wifiList.getItemAtPosition(i);

	    String rowBssid = (String) item.get("tv_item_mac");

	    // On CONNECTED, only the row whose BSSID matches gets the ok icon, and every other row
	    // gets the error icon; the info text is cleared on all rows.
	    if (state == NetworkInfo.DetailedState.CONNECTED) {

		if (bssid.equals(rowBssid)) {
		    item.put("tv_item_coninfo", "");
		    item.put("iv_item_status", R.drawable.ok_32);
		} else {
		    item.put("tv_item_coninfo", "");
		    item.put("iv_item_status", R.drawable.error_32);
		}

		items.set(i, item);

	    } else {

		// For any other state, every row shows the error icon, and only the matching row shows
		// info, except on DISCONNECTED, where its text is cleared.
		if (bssid.equals(rowBssid)) {
		    if (state == NetworkInfo.DetailedState.DISCONNECTED) {
			item.put("tv_item_coninfo", "");
		    } else {
			item.put("tv_item_coninfo", info);
		    }
		} else {
		    item.put("tv_item_coninfo", "");
		}

		item.put("iv_item_status", R.drawable.error_32);
		items.set(i, item);
	    }
	    // Runs once for each row, so the list redraws after every edited row.
	    adapter.notifyDataSetChanged();
	}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	// A window feature must be requested before content is added, so this call comes ahead of
	// setContentView.
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	super.onCreate(savedInstanceState);

	setContentView(R.layout.wifilist_activity);
	
	// setFinishOnTouchOutside exists only from API level 11, so older devices skip it.
	if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ 
	    this.setFinishOnTouchOutside(false); 
	}

	// The receiver gets both system Wi-Fi actions and the two custom action strings.
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("com.selsalor.signalguard.wifi_list_activity");
	intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	intentFilter.addAction("networkInfo");
	intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

	wifiReceiver = new WifiStateReceiver(this);

	this.registerReceiver(wifiReceiver, intentFilter);

	// items must exist before scanTask runs, which is only after onCreate returns, since post
	// queues it on this thread.
	items = new ArrayList();

	Display display = this.getWindowManager().getDefaultDisplay();   
	WindowManager.LayoutParams params = this.getWindow().getAttributes();
	params.x = 0;
	params.y = 0;
	// Only heights up to 480, exactly 800, exactly 960 or above 960 are set to 85 %, e.g. 800
	// gives 680; other heights such as 854 keep the window's default height.
	if(display.getHeight()<480)
	    params.height = (int)(display.getHeight() * 0.85); 
	else {
	    if(display.getHeight()==480)
		params.height = (int)(display.getHeight() * 0.85); 
	}
	if(display.getHeight()==800)
	    params.height = (int)(display.getHeight() * 0.85); 
	if(display.getHeight()==960)
	    params.height = (int)(display.getHeight() * 0.85); 
	if(display.getHeight()>960)
	    params.height = (int)(display.getHeight() * 0.85); 
	// Width is always 95 % of the display, and alpha 0.9 makes the window slightly see-through.
	params.width = (int)(display.getWidth() * 0.95); 	
	params.alpha = 0.9f;

	this.getWindow().setAttributes(params); 

	refreshLayout = (RefreshLayout)findViewById(R.id.root_refresh);

	helpIcon = (ImageView) findViewById(R.id.iv_wifi);
	titleView = (TextView) findViewById(R.id.item1);
	countView = (TextView) findViewById(R.id.tv_hcount);
	helpButton = (Button) findViewById(R.id.firstButton);
	closeButton = (Button) findViewById(R.id.secondButton);
	wifiList = (ListView) findViewById(R.id.wifiList);
	rootLayout = (RelativeLayout) findViewById(R.id.root);
	statusView = (TextView)findViewById(R.id.wi_status);

	SignalGuardUtils.scaleTextSizes(this, rootLayout);

	titleView.setText(new StringBuilder().append(this.getResources().getString(R.string.wifi_list_title)).append(this.getResources().getString(R.string.wifi_list_title_suffix)).toString());

	uiHandler.post(scanTask);

	helpButton.setOnClickListener(new WifiListHelpOnClick(this));

	closeButton.setOnClickListener(new WifiListCloseOnClick(this));

	helpIcon.setOnTouchListener(new WifiListHelpOnTouch(this));

	refreshLayout.setOnRefreshListener(new WifiListRefreshCallback(this), 0);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Drops a scanTask that is still queued, and unregisters the receiver from onCreate so it does
	// not outlive the activity.
	uiHandler.removeCallbacks(scanTask);
	this.unregisterReceiver(wifiReceiver);
    }

    @Override
    protected void onPause() {	
	super.onPause();	
    }

    @Override
    protected void onRestart() {
	super.onRestart();
    }

    @Override
    protected void onResume() {
	super.onResume();

	// Sends one message to refreshHandler each time the activity comes to the foreground,
	// including right after onCreate and onStart.
	refreshHandler.sendMessage(new Message());
    }

    @Override
    protected void onStart() {
	super.onStart();
	// activityStart here is paired with activityStop in onStop.
	EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
	super.onStop();
	EasyTracker.getInstance().activityStop(this);
    }
    
}
