/*
 * Runs a Wi-Fi channel check in a floating window and shows its progress as a timestamped log.
 * onCreate sizes the window and wires the buttons and help image. It then starts a Timer that
 * fires WifiDiagTimerTask every 100 ms and a worker thread running WifiDiagPollRunnable. scanWifi
 * checks that Wi-Fi is on and connected, scans three times, and finds the connected network's band
 * and channel. It then marks which channels other networks use or sit next to and reports each
 * stage through sendStatus, which hands text to the Handler. onDestroy interrupts the worker and
 * cancels the timer.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
import android.widget.EditText;
import android.widget.ImageView;

import com.selsalor.utils.config.SignalGuardUtils;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiDiag_activity extends Activity {
	/**
	 * Public so the helper classes built with this activity can read and change it; reset to 0 in
	 * onCreate.
	 */
	public int iconLevel = 0;
	public int scanStep = 0;

	private Button helpButton;
	private Button closeButton;
	private EditText logView;
	ImageView helpImage;
	ImageView statusImage;
	/**
	 * Thread running workRunnable; created in onCreate and interrupted in onDestroy.
	 */
	private Thread worker;
	private String pendingText = null;
	TimerTask timerTask = null;
	Timer timer = null;
	SignalGuardUtils config = new SignalGuardUtils();

	/**
	 * Built when the activity object is constructed, and sendStatus posts every status message to
	 * it.
	 */
	private Handler handler = new WifiDiagHandler(WifiDiag_activity.this);
	
	/**
	 * An interrupt ends the sleep early and is logged and kept, so the pause can be shorter than
	 * asked and the poll loop ends after the scan.
	 */
	private void pause(int timeout) {
		try {
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Touches logView, so it must run on the UI thread.
	 */
	void appendLog(String strStatus) {
		// Minutes, seconds and milliseconds only, so stamps repeat each hour; for example
		// 03:07:042.
		SimpleDateFormat format = new SimpleDateFormat("mm:ss:SSS");
		String strDate = format.format(new Date());
		// Trimming removes the leading newline left by the first entry: an empty log becomes
		// "\n[..]: a", and the next call yields "[..]: a\n[..]: b".
		String strLog = logView.getText().toString().trim();
		strLog += "\n[" + strDate + "]: " + strStatus;
		logView.setText(strLog);
		logView.refreshDrawableState();
	}

	private void startTimer() {
		// Each call makes a new Timer and task; onDestroy cancels the ones stored in these fields.
		timer = new Timer();
		timerTask = new WifiDiagTimerTask(WifiDiag_activity.this);
		// First run after 1 ms, then repeated with a 100 ms fixed delay on the Timer's own thread.
		timer.schedule(timerTask, 1, 100);
	}
	
	private void sendStatus(String infoStr) {
		// A fresh Message per call carries the text under the key infoStr.
		Bundle bundle = new Bundle();
		bundle.putString("infoStr", infoStr);
		Message msg = new Message();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
    /**
     * It posts toasts with runOnUiThread and status through the handler, and it sleeps between
     * steps, so it can run on a worker thread.
     */
    public void scanWifi() {
    	WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        String msgStr="";
        // Channel 0 and a null band stay in place if the connected BSSID appears in no scan
        // result.
        int wifiChannel = 0;
        String wifiBand = null;
        //Check whether WiFi is enabled.
        if (!wifiManager.isWifiEnabled()) {
			// Wi-Fi off: one toast on the UI thread and return, with no status sent.
			msgStr = getResources().getString(R.string.tst_test_x4);
			runOnUiThread(new WifiDiagToastRunnable(WifiDiag_activity.this, msgStr));
        	return;
        }

        //Check whether WiFi Network is connected.
    	ConnectivityManager connectManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    	NetworkInfo.State wifiState = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    	// Any state other than CONNECTED, such as CONNECTING, ends the check the same way.
    	if (wifiState != NetworkInfo.State.CONNECTED) {
			msgStr = getResources().getString(R.string.tst_test_x5);
			runOnUiThread(new WifiDiagToastRunnable(WifiDiag_activity.this, msgStr));
        	return;
        }

		// Each of the three steps waits 300 ms, sends a status, starts a scan and reads results.
		pause(300);
		sendStatus(getResources().getString(R.string.tst_test_x12));
    	// startScan returns at once and getScanResults gives the latest results held by
    	// WifiManager, which may come from an earlier scan.
    	wifiManager.startScan();
    	//step1 
    	List<ScanResult> wifiList1 = wifiManager.getScanResults();

    	pause(300);
		sendStatus(getResources().getString(R.string.tst_test_x13));
    	wifiManager.startScan();
    	//step2 
    	List<ScanResult> wifiList2 = wifiManager.getScanResults();
    	
    	pause(300);
		sendStatus(getResources().getString(R.string.tst_test_x14));
    	wifiManager.startScan();
    	//step3 
    	List<ScanResult> wifiList3 = wifiManager.getScanResults();
    	
    	// use the largest of the three scan results
    	List<ScanResult> wifiList = wifiList3;
    	
    	// Ties go to the earlier scan: sizes 5,5,3 pick list 1, 4,6,6 pick list 2, and 5,5,7 or
    	// 3,4,5 keep list 3.
    	if (wifiList1.size() >= wifiList2.size()) { 
    		if (wifiList1.size() >= wifiList3.size()) {
    	    	wifiList = wifiList1;
    		}
    	}
    	else {
    		if (wifiList2.size() >=  wifiList3.size()) {
    			wifiList = wifiList2;
    		} 
    	}
    	
    	// If several entries match this BSSID, the last one in the list sets the channel and band.
    	String bssidNow = wifiManager.getConnectionInfo().getBSSID();
    	for (ScanResult item : wifiList) { 
    		if (item.BSSID.equals(bssidNow) ) {
        		// Integer division puts 5000–5999 MHz in the 5G branch: 5180 / 1000 is 5, while
        		// 2437 / 1000 is 2.
        		if (item.frequency/1000 == 5) {
        			wifiChannel = config.frequency5GToChannel(item.frequency);
        			wifiBand = "5G";
        		}
        		else {
        			wifiChannel = config.frequencyToIndex(item.frequency);
        			wifiBand = "2.4G";
        		}
    		}
    	} 
    		
    	// Sent before the channel table is built, so the connected channel shows even if no
    	// verdict follows.
    	String infoStr = String.format(getResources().getString(R.string.tst_test_x7), wifiBand, String.valueOf(wifiChannel));
		pause(300);
		sendStatus(infoStr);
		
    	// 0 = unused, 1 = used by another network, 2 = overlapping with a used channel
    	Integer[] WIFI_CHANNELS5A = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    	// Fourteen 2.4G slots, where slot i is channel i+1; twenty-five 5G slots, where slot i
    	// matches config.wifiChannels entry i.
    	Integer[] WIFI_CHANNELS24A = {0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    	
    	ArrayList<Integer> ChannelList5 = new ArrayList<Integer>(Arrays.asList(WIFI_CHANNELS5A));
    	ArrayList<Integer> ChannelList24 = new ArrayList<Integer>(Arrays.asList(WIFI_CHANNELS24A));
    	
    	// Only other networks are marked; the connected one is left out.
    	for (ScanResult item : wifiList) { 
    		if (!item.BSSID.equals(bssidNow)) {
	    		if (item.frequency/1000 == 5) {
	    			
	    			int channel5 = config.frequency5GToChannel(item.frequency);
	    			// Neighbors here are adjacent slots of the index table, not channel numbers
	    			// one apart.
	    			int idx5 = config.channelToIndex(channel5);
	    			
	    			if (idx5 != -1) {
		    			// A used mark (1) always replaces an overlap mark (2), and a neighbor is
		    			// set to 2 only if it is not already 1, so 1 wins whatever the scan order.
		    			ChannelList5.set(idx5, 1);
		    			if (idx5 >= 1) {
		    				if (ChannelList5.get(idx5 - 1) != 1) {
			        			ChannelList5.set(idx5 - 1, 2);
		    				}
		    			}
		    			// Slot 24 is the last of 25, so only slots up to 23 have a right neighbor.
		    			if (idx5 <= 23) {
		    				if (ChannelList5.get(idx5 + 1) != 1) {
			    				ChannelList5.set(idx5 + 1, 2);
		    				}
		    			}
	    			}
	    		}
	    		else {
	    			// frequencyToIndex returning 0 gives -1 here and is skipped as unknown. For
	    			// example, a network on channel 6 sets slot 5 to 1 and slots 4 and 6 to 2.
	    			// An unknown frequency (-1), such as a 6 GHz network's, gives -2 and is skipped too.
	    			int idx24 = config.frequencyToIndex(item.frequency) - 1;
	    			if (idx24 >= 0) {
		    			ChannelList24.set(idx24, 1);
		    			if (idx24 >= 1) {
		    				if (ChannelList24.get(idx24 - 1) != 1) { 
		    					ChannelList24.set(idx24 - 1, 2);
		    				}
		    			}
		    			// Slot 13 is the last of 14, so only slots up to 12 have a right neighbor.
		    			if (idx24 <= 12) {
			    			if (ChannelList24.get(idx24 + 1) != 1) {
				    			ChannelList24.set(idx24 + 1, 2);
			    			}
		    			}
	    			}
	    		}
    		}
    	}
    	
		// A longer pause before the verdict status.
		pause(1000);
		sendStatus(getResources().getString(R.string.tst_test_x15));
		
		// Each category stays null until its first channel is appended.
		String normalChannels = null;
		String overlappingChannels = null;
		String unusedChannels = null;
		String infoStr2 = null;
		
		// If nothing uses or overlaps the connected channel, only that status is sent and no
		// channel lists are built.
		// A connected network in no scan list, or on a frequency not known here, has channel 0 or
		// -1: there is no verdict then.
		if (wifiChannel < 1)
			return;
		if (!"5G".equals(wifiBand)) {
			// The 2.4G slot for a channel is its number minus one.
			if (ChannelList24.get(wifiChannel - 1) == 0) { 
				sendStatus(getResources().getString(R.string.tst_test_x6));
				return;
			}
			else {
				sendStatus(getResources().getString(R.string.tst_test_x10));
				
				// Every listed channel is followed by a comma: networks on 1 and 6 give used
				// "1,6,", overlapping "2,5,7," and unused "3,4,8,9,10,11,12,13,14,".
				for	(int i=0; i<ChannelList24.size(); i++) {
					if (ChannelList24.get(i) == 1) {
						if (normalChannels == null)
							normalChannels = String.valueOf(i+1) + "," ;
						else
							normalChannels += String.valueOf(i+1) + ",";
					}
					else if (ChannelList24.get(i) == 2) {
						if (overlappingChannels == null)
							overlappingChannels = String.valueOf(i+1) + "," ;
						else
							overlappingChannels += String.valueOf(i+1) + ",";
						
					}
					else {
						if (unusedChannels == null)
							unusedChannels = String.valueOf(i+1) + ",";
						else
							unusedChannels += String.valueOf(i+1) + ",";
					}
				}
			}
		}
		else {
			// The connected 5G channel's slot comes from channelToIndex, the same mapping used
			// while marking.
			if (ChannelList5.get(config.channelToIndex(wifiChannel)) == 0) { 
				sendStatus(getResources().getString(R.string.tst_test_x6));
				return;
			}
			else {
				sendStatus(getResources().getString(R.string.tst_test_x10));

				// 5G lists print the channel number held in config.wifiChannels for each slot, not
				// the slot index.
				for	(int i=0; i<ChannelList5.size(); i++) {
					
					if (ChannelList5.get(i) == 1) {
						if (normalChannels == null)
							normalChannels = String.valueOf(config.wifiChannels.get(i)) + "," ;
						else
							normalChannels += String.valueOf(config.wifiChannels.get(i)) + ",";
					}
					else if (ChannelList5.get(i) == 2) {
						if (overlappingChannels == null)
							overlappingChannels = String.valueOf(config.wifiChannels.get(i)) + "," ;
						else
							overlappingChannels += String.valueOf(config.wifiChannels.get(i)) + ",";
						
					}
					else {
						if (unusedChannels == null)
							unusedChannels = String.valueOf(config.wifiChannels.get(i)) + ",";
						else
							unusedChannels += String.valueOf(config.wifiChannels.get(i))+ ",";
					}
				}
			}
		}
    	
		// A category with no channels is passed to the format as null.
		infoStr2 = String.format(getResources().getString(R.string.tst_test_x11), normalChannels, overlappingChannels, unusedChannels);
		pause(500);
		sendStatus(infoStr2);
    }

	/**
	 * Created when the activity object is built; onCreate hands it to the worker thread.
	 */
	Runnable workRunnable = new WifiDiagPollRunnable(WifiDiag_activity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, because window features can't be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifidiag);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}


		Display screenDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		params.y = 0;
		// Same exact-match scheme as the other floating windows: 800 gives 480, 960 gives 408 and
		// 1280 gives 576. Other heights between 481 and 959 keep the default.
		if (screenDisplay.getHeight() < 480) {
			params.height = (int)(screenDisplay.getHeight()*0.75);
		}
		else if (screenDisplay.getHeight() == 480) {
			params.height = (int)(screenDisplay.getHeight()*0.65);
		}
    	else if (screenDisplay.getHeight() == 800) {
    		params.height = (int)(screenDisplay.getHeight()*0.6);
    	}
    	else if (screenDisplay.getHeight() == 960) {
    		params.height = (int)(screenDisplay.getHeight()*0.425);
    	}
    	else if (screenDisplay.getHeight() > 960) {
    		params.height = (int)(screenDisplay.getHeight()*0.45);
    	}
		// Width is always 90% of the screen width, so 480 gives 432.
		params.width = (int)(screenDisplay.getWidth()*0.9);
		params.alpha = 0.9f;
		getWindow().setAttributes(params);

    	logView = (EditText) findViewById(R.id.wifi_diag_result);
    	helpImage = (ImageView) findViewById(R.id.wifi_diag_touch_image);
    	statusImage = (ImageView) findViewById(R.id.wifi_diag_status_image);
    	// The log is read-only for the user: no cursor and no focus, so no keyboard opens.
    	logView.setCursorVisible(false);
    	logView.setFocusable(false);
    	logView.setFocusableInTouchMode(false);
    	logView.setBackgroundColor(Color.BLACK);
    	logView.setTextColor(Color.GREEN);
    	
    	this.helpButton = (Button) this.findViewById(R.id.wifi_diag_start_button);
    	this.closeButton = (Button) this.findViewById(R.id.wifi_diag_stop_button);
    	this.iconLevel = 0;

    	this.helpButton.setOnClickListener(new WifiDiagHelpOnClick(WifiDiag_activity.this));
    	this.closeButton.setOnClickListener(new WifiDiagCloseOnClick(WifiDiag_activity.this));
    	this.helpImage.setOnTouchListener(new WifiDiagHelpOnTouch(WifiDiag_activity.this));
    	
    	logView.setText("");
		
    	// Timer first, then worker; each onCreate starts a new pair, which onDestroy stops.
    	startTimer();
    	worker = new Thread(workRunnable);
    	worker.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer and its task are cancelled, and the worker is interrupted, which ends its loop.
		worker.interrupt();
		if (timerTask != null)
			timerTask.cancel();
		
		if (timer != null)
			timer.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        // activityStart runs only when the activity returns from being stopped, not on first
        // launch, while activityStop runs on every stop.
        EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    protected void onStart() {
        super.onStart();
    }

	@Override
	protected void onStop() {
		super.onStop();
        EasyTracker.getInstance().activityStop(this);
	}

}
