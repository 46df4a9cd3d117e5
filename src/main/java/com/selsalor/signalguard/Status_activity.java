/*
 * Shows the phone's cellular signal, current Wi-Fi link details, a neighbour-cell count and the
 * saved power-saving plan, and routes button clicks and icon touches to listener classes that
 * receive this fragment. onCreateView inflates the layout, binds every view field, sizes the
 * panels to the screen and attaches the listeners; most methods then reach the context through
 * rootView, so they need that step done first. onStart broadcasts command 2 on the SSService
 * action and registers a StatusWifiReceiver, and onStop sends command 1 and unregisters it.
 * onResume reloads stored settings and posts refreshTask; onPause removes it. Cellular readings
 * arrive as delimited strings in updateSignalNum, which also sets the public static isLte, isGsm
 * and signalBars.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalor.utils.config.CellInfoReader;
import com.selsalor.utils.config.ScreenSaveController;
import com.selsalor.utils.config.SignalGuardUtils;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class Status_activity extends Fragment {

	/**
	 * View references, null until onCreateView binds them with findViewById; every method that
	 * touches them must run after that.
	 */
	Button powerButton, baseStationButton, cellInfoButton, wifiListButton, planButton,
			wifiToolsButton;
	TextView operatorText, phoneTypeText, networkText1, networkText2, serviceStateText,
			simStateText, rowLabel1, dbmLabel1, rowLabel2, dbmLabel2, alertCountText,
			alertFlagText, wifiSsidText, wifiBssidText, wifiIpText, wifiRssiText,
			statusMessageText, connectionStateText, wifiSpeedText, startTimeText,
			stopTimeText, savePowerText, wifiWarningText;
	ImageView signalIcon1, signalIcon2, cellInfoIcon, wifiToggleIcon,
			wifiSignalIcon, powerIconView, wifiIconView, cellIconView,
			alertIcon, conditionPlanIcon, wifiPlanIcon, cellPlanIcon,
			powerPlanIcon;
	LinearLayout rootLayout;
	RelativeLayout signalPanel1, signalPanel2, wifiPanel, cellPanel,
			alertPanel, savePanel;
	ProgressBar progressBar;
	 /**
	  * Receiver created and registered in onStart and unregistered in onStop; it is handed this
	  * fragment.
	  */
	 StatusWifiReceiver statusReceiver;

    /**
     * Absolute value of the main dBm reading last drawn by updateSignalNum, for example 95 for
     * -95; openCellTowerList passes it on as an extra.
     */
    private int    lastSignalValue = 0;	
    /**
     * Created when the fragment object is built, so posted tasks run on that thread's looper; only
     * refreshTask is posted here.
     */
    Handler handler = new Handler();
    static String lastSsid = null;
    /**
     * Static, so shared by all instances; onCreateView loads it with the same "getting data"
     * string that startSignalService writes into the labels.
     */
    static String noSignalText = null;
    private static String unknownText = null;
    private static String offText = null;
    private static String onText = null;

    /**
     * Set by each updateSignalNum call: isLte only for the exact network text "LTE (4G)", and
     * isGsm from the first '&' field. signalBars starts at 2 until a reading replaces it.
     */
    public static boolean isLte = false;
    public static boolean isGsm = false;
    public static int signalBars = 2;
	private String lastStatusKey = null;
	String statusText = null;
	private String statusMessage = null;
	private int savedState = 0;
	boolean serviceRunning = false;
	/**
	 * Cleared by startSignalService and by onResume.
	 */
	boolean refreshRequested = false;
	boolean stopStateShown = false;
	/**
	 * True from onCreateView until onDestroy.
	 */
	boolean visible = false;
	private boolean flagG = false;
	private boolean flagH = false;
	/**
	 * Set in onCreateView from settings.isOtherFcReached, together with the colour of the warning
	 * text.
	 */
	private boolean wifiConnected = false;
	/**
	 * Instance helper used here for time padding, signal level text, pixel to dp conversion,
	 * logging and shared preferences.
	 */
	SignalGuardUtils settings = new SignalGuardUtils();
	private int pendingCount = 0;
	/**
	 * Inflated layout; its context is used for stored records, broadcasts, logging and the
	 * tracker, so it must be set before those calls.
	 */
	View rootView = null;
	/**
	 * Display size in pixels and in dp, filled by initLayoutSize.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int screenWidthDp = 0;
	private int screenHeightDp = 0;
    String sFieldA = null;
    String sFieldB = null;
    String sFieldC = null;
    String sFieldD = null;
	/**
	 * Tracks whether Wi-Fi is on: read from WifiManager in onStart, then set by
	 * updateStatusMessage for tags 3 and 1.
	 */
	boolean wifiEnabled = false;
    String signalData = null;
    String signalMsgData = null;
    boolean permissionDialogShowing = false;
    /**
     * Created in onCreateView; toggleWifiSaving starts or stops it.
     */
    private ScreenSaveController screenController;
	
	// 1 = WEP, 2 = PSK, 3 = EAP, 0 = open network
	private static int getSecurityType(ScanResult result) {
        // The tests run in this order, so a capabilities string holding several markers gets the
        // first match; for example "[WPA-PSK-CCMP][ESS]" holds no "WEP", matches "PSK" and returns
        // 2. The match is by substring, not by whole bracket token.
        if (result.capabilities.contains("WEP")) {
            return 1;
        } else if (result.capabilities.contains("PSK")) {
            return 2;
        } else if (result.capabilities.contains("EAP")) {
            return 3;
        }
        return 0;
    }

	/**
	 * Maps a Wi-Fi detailed state to a localized status string and shows it. Scanning, connecting,
	 * obtaining an address and disconnected also set the Wi-Fi icon's drawable level to 4, while
	 * CONNECTED instead re-picks the locked or open icon. statusText is a field, so a state not
	 * listed here leaves the previous text in place and it is shown again.
	 */
	void updateConnectionState(NetworkInfo.DetailedState state) {
		if (state == NetworkInfo.DetailedState.SCANNING) {
			this.statusText = this.getResources()
					.getString(R.string.status_scanning);
			wifiSignalIcon.getDrawable().setLevel(4);
		} else if (state == NetworkInfo.DetailedState.CONNECTING) {
			this.statusText = this.getResources().getString(
					R.string.status_connecting);
			wifiSignalIcon.getDrawable().setLevel(4);
		} else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
			this.statusText = this.getResources()
					.getString(R.string.status_obtaining);
			wifiSignalIcon.getDrawable().setLevel(4);
		} else if (state == NetworkInfo.DetailedState.CONNECTED) {
			this.statusText = this.getResources().getString(
					R.string.status_connected);
			this.updateWifiSignalIcon();
		} else if (state == NetworkInfo.DetailedState.DISCONNECTING) {
			this.statusText = this.getResources().getString(
					R.string.status_disconnecting);
		} else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
			this.statusText = this.getResources().getString(
					R.string.status_disconnected);
			wifiSignalIcon.getDrawable().setLevel(4);
		} else if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
			this.statusText = this.getResources().getString(
					R.string.status_authenticating);
		} else if (state == NetworkInfo.DetailedState.SUSPENDED) {
			this.statusText = this.getResources().getString(
					R.string.status_suspended);
		} else if (state == NetworkInfo.DetailedState.IDLE) {
			this.statusText = this.getResources()
					.getString(R.string.status_idle);
		} else if (state == NetworkInfo.DetailedState.FAILED) {
			this.statusText = this.getResources()
					.getString(R.string.status_failed);
		}
		// A null or empty string leaves the state label as it was, which covers the first call for
		// an unlisted state.
		if ((this.statusText != null) && !"".equals(this.statusText)) {
			this.connectionStateText.setText(this.statusText);
			return;
		}

	}

	private String ipToString(int address) {
		return new StringBuilder(String.valueOf(0xff & address)).append(".")
				.append(0xff & address >> 8).append(".")
				.append(0xff & address >> 16).append(".")
				.append(0xff & address >> 24).toString();
	}
	
	/**
	 * Reloads the power-saving switch, the start and stop times and the four plan flags from
	 * stored records and redraws their labels and icons. It runs from onResume, so edits made on
	 * other screens show up when this one returns.
	 */
	public void refreshSettingsView() {
	    String savePowerValue = null;
		String startTime = null;
		String stopTime = null;
        
		savePowerValue = SignalGuardUtils.loadVarRecord(this.rootView.getContext(), "iSavePower");
		
        int iSavePower = 0;
		if (savePowerValue != null) {
            // A stored value that is not a whole number, including an empty string, makes parseInt
            // throw; a missing value leaves 0 and shows the disabled text.
            iSavePower = Integer.parseInt(savePowerValue);
		}
		if (iSavePower == 1) {			
		    this.savePowerText.setText(this.getResources().getString(R.string.label_savepower_enable));
		} 
		else {
		    this.savePowerText.setText(this.getResources().getString(R.string.label_nosavepower_enable));
		}
		
		startTime = SignalGuardUtils.loadVarRecord(this.rootView.getContext(), "lStartTime");
        // A missing or empty start time falls back to "21:00" and is saved, so the next read finds
        // a stored value; the stop time below does the same with "6:00".
        if ((startTime != null) && !"".equals(startTime)) {
            startTimeText.setText(this.settings.padTimeString(startTime));
        } else {
            startTimeText.setText(settings.padTimeString("21:00"));
            SignalGuardUtils.saveVarRecord(rootView.getContext(), "lStartTime", "21:00");
        }
        stopTime = SignalGuardUtils.loadVarRecord(this.rootView.getContext(), "lStopTime");
        if ((stopTime == null) || "".equals(stopTime)) {
            stopTimeText.setText(settings.padTimeString("6:00"));
            SignalGuardUtils.saveVarRecord(rootView.getContext(), "lStopTime", "6:00");
        } 
        else {
            stopTimeText.setText(this.settings.padTimeString(stopTime));
        }
        
        String savePlan0 = SignalGuardUtils.loadVarRecord(rootView.getContext(), "SavePlan0");
        // Plan 0 counts as on only for the value "2", while plans 1 to 3 use "1". Any other value,
        // including null, shows the off icon, since equals is called on the literal.
        if ("2".equals(savePlan0)) {
            conditionPlanIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_condition_on));
        } 
        else {
            conditionPlanIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_condition_off));
        }
        
        String savePlan1 = SignalGuardUtils.loadVarRecord(rootView.getContext(), "SavePlan1");
        if ("1".equals(savePlan1)) {
            wifiPlanIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_wifi_on));
        } 
        else {
            wifiPlanIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_wifi_off));
        }
        
        String savePlan2 = SignalGuardUtils.loadVarRecord(rootView.getContext(), "SavePlan2");
        if ("1".equals(savePlan2)) {
            cellPlanIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_cell_on));
        } 
        else {
            cellPlanIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_cell_off));
        }
        
        String savePlan3 = SignalGuardUtils.loadVarRecord(rootView.getContext(), "SavePlan3");
        if ("1".equals(savePlan3)) {
            powerPlanIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_power_on));
        } 
        else {
            powerPlanIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_power_off));
        }   

	}
		
	/**
	 * Starts SSService, clears refreshRequested, writes the "getting data" text into the six
	 * signal labels and adds the spinner.
	 */
	public void startSignalService() {
	    // Any exception here, for example when the fragment has no activity and getActivity()
	    // returns null, is swallowed, and the steps after the failing line are skipped without
	    // notice.
	    try {
	        Intent serviceIntent = new Intent(this.getActivity(),
	            SSService.class);
	        this.getActivity().startService(serviceIntent);
	        this.refreshRequested = false;
	        String gettingDataText = this.getResources().getString(
	            R.string.signallevel_getdata);
	        this.operatorText.setText(gettingDataText);
	        this.phoneTypeText.setText(gettingDataText);
	        this.networkText1.setText(gettingDataText);
	        this.networkText2.setText(gettingDataText);
	        this.serviceStateText.setText(gettingDataText);
	        this.simStateText.setText(gettingDataText);
	        this.showProgress();
	    } catch (Exception e) {
	    }
	  }
	  
	  /**
	   * The spinner is built once and kept in progressBar, so later calls add no second one to the
	   * first signal panel.
	   */
	  public void showProgress() {
	      if (this.progressBar == null) {
	          this.progressBar = new ProgressBar(this.getActivity(), null,
	              android.R.attr.progressBarStyleLarge);
	          LinearLayout.LayoutParams lp =
	              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	          lp.gravity = Gravity.CENTER_HORIZONTAL;
	          this.progressBar.setLayoutParams(lp);
	          this.signalPanel1.addView(this.progressBar);
	      }
	  }
		
	  
	  public void sendStatusCommand() {
		  Intent intent = new Intent();
		  // Command 2 is sent from onStart() before its receiver is registered. The matching command 1
		  // is sent from onStop().
		  intent.setAction("com.selsalor.signalguard.SSService");
		  intent.putExtra("cmd", 2);
		  // The broadcast goes out through rootView's context, which is set because onCreateView
		  // runs before onStart.
		  rootView.getContext().sendBroadcast(intent);
	  }	
	  	  
	  /**
	   * Picks one of two dialogs by brand: if Build.BRAND contains neither the lower-case nor the
	   * upper-case form of the tested brand, it shows the power-saving description, worded by
	   * isGsm from the last updateSignalNum. Otherwise it shows a permission message with
	   * different button listeners. A brand spelled in mixed case takes the first branch.
	   */
	  public void showSavePowerDialog() {
	      if((Build.BRAND.indexOf("samsung") == -1) && (Build.BRAND.indexOf("SAMSUNG") == -1)) {
              AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
              String messageText;
              if (isGsm == true) {
                messageText = this.getResources().getString(R.string.label_savepower_desc_gsm);
                builder.setMessage(messageText);
              } else {
                messageText = this.getResources().getString(R.string.label_savepower_desc);
                builder.setMessage(messageText);
              }
              String titleText = this.getResources().getString(
                R.string.label_savepower);
              builder.setTitle(titleText);
              String okText = this.getResources().getString(
            		  R.string.wifi_dialog_enableBt);
              builder.setPositiveButton(okText,
                new NetworkDialogOnClick(this));
              String cancelText = this.getResources().getString(
            		  R.string.label_cancel);
              builder.setNegativeButton(cancelText,
                new StatusAlertDismissOnClick(this));
              builder.create().show();
	      } else {
              AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
              String permissionString = this.getResources().getString(R.string.label_save_permission);
              builder.setMessage(permissionString);
              String titleText = this.getResources().getString(
            		  R.string.label_savepower);
              builder.setTitle(titleText);
              String okText = this.getResources().getString(
            		  R.string.wifi_dialog_enableBt);
              builder.setPositiveButton(okText,
                new StatusPermissionDialogListener(this));
              String cancelText = this.getResources().getString(
            		  R.string.label_cancel);
              builder.setNegativeButton(cancelText,
                new StatusDialogDismissOnClick(this));
              builder.create().show();
	      }
	  }

	  /**
	   * Fills the neighbour-cell labels from CellInfoReader. A read that throws is printed and
	   * then treated as an empty list.
	   */
	  public void updateAlertCount() {
		  List neighbours = null;
		  try {
		      neighbours = CellInfoReader.readCells(rootView.getContext());
		  } catch (Exception e) {
		      e.printStackTrace();
		  }
		  // Null or empty gives "0" in both labels; otherwise the flag is "1" and the count is the
		  // list size minus one, so 3 cells show "2" and a single cell shows "0".
		  if ((neighbours == null) || (neighbours.size() == 0)) {
			  alertCountText.setText("0");
			  alertFlagText.setText("0");
			  return;
		  }
		  alertFlagText.setText("1");
		  String num = String.valueOf(neighbours.size() - 1);
		  alertCountText.setText(num);
	  }
	  
	  /**
	   * FLAG_ACTIVITY_NEW_TASK is added before starting the Wi-Fi list screen; the two open
	   * methods below set the same flag.
	   */
	  public void openWifiList() {
		// Start the activity
		 Intent intent = new Intent(); 
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		 intent.setClass(getActivity(), wifi_list_activity.class); 
		 startActivity(intent);	  
	  }

	  public void openCellTowerList(){
		 Intent intent = new Intent(); 
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		 // Passes the absolute dBm stored by the last updateSignalNum, or 0 if no reading has
		 // arrived yet.
		 intent.putExtra("SignalMsgInfo", lastSignalValue);
		 intent.setClass(getActivity(), Celltower_list_activity.class); 
		 startActivity(intent);
	  }
	  
	  /**
	   * Builds the tip text as title, "-", time, "&", body and sends it as "AlertMsgInfo"; with
	   * parts A, B and C the extra is "A-B&C". The next two methods differ only in the first and
	   * last resource strings.
	   */
	  public void openPowerSavingTip(){
		 String sConTitle = this.getResources().getString(R.string.neighbor_alert1_name);
			sConTitle = sConTitle + "-";
			sConTitle = sConTitle + this.getResources().getString(R.string.wifi_time);
			sConTitle = sConTitle + "&";
			sConTitle = sConTitle + this.getResources().getString(R.string.wifi_item_details);
		 Intent intent = new Intent(); 
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		 intent.putExtra("AlertMsgInfo", sConTitle);
		 intent.setClass(getActivity(), alert_activity.class); 
		 startActivity(intent);
	  }
	  
	  public void openWifiTip(){
		 String sConTitle = this.getResources().getString(R.string.neighbor_alert2_name);
			sConTitle = sConTitle + "-";
			sConTitle = sConTitle + this.getResources().getString(R.string.wifi_time);
			sConTitle = sConTitle + "&";
			sConTitle = sConTitle + this.getResources().getString(R.string.neighbor_alert2_des);
		 Intent intent = new Intent(); 
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		 intent.putExtra("AlertMsgInfo", sConTitle);
		 intent.setClass(getActivity(), alert_activity.class); 
		 startActivity(intent);
	  }
	  
	  public void openCellTowerTip(){
		 String sConTitle = this.getResources().getString(R.string.neighbor_alert3_name);
			sConTitle = sConTitle + "-";
			sConTitle = sConTitle + this.getResources().getString(R.string.wifi_time);
			sConTitle = sConTitle + "&";
			sConTitle = sConTitle + this.getResources().getString(R.string.phone_info_item4);
		 Intent intent = new Intent(); 
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		 intent.putExtra("AlertMsgInfo", sConTitle);
		 intent.setClass(getActivity(), alert_activity.class); 
		 startActivity(intent);
	  }

	  // Shows a locked or open icon for the access point we are connected to.
	  public void updateWifiSignalIcon() {
		  // Looks for the scan result whose BSSID equals the current connection's BSSID. If the
		  // connection has no BSSID, equals(null) is false for every entry and the icon stays as
		  // it was. The loop does not stop at a match, so with duplicate entries the last one
		  // decides; continue only skips the open-icon line.
		  WifiManager wifi = (WifiManager)this.getActivity().getSystemService("wifi");
		  String bssid = wifi.getConnectionInfo().getBSSID();
		  for (ScanResult result : wifi.getScanResults()) {
			  if (result.BSSID.equals(bssid)) {
				  if (getSecurityType(result) != 0) {
					  wifiSignalIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.wifiimagelist_lock));
					  continue;
				  }
				  wifiSignalIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.wifiimagelist));
			  }
		  }
	  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		
		Log.i("i", " Fragment \u6267\u884conCreateView");
		// Inflated with a null parent and no attach, so the fragment framework adds the returned
		// view itself.
		rootView = inflater.inflate(R.layout.status_activity, null, false);
	    // The tracker gets its context here, before onStart calls activityStart.
	    EasyTracker.getInstance().setContext(this.rootView.getContext());
		this.stopStateShown = false;
		this.wifiConnected = false;
        // Both static strings are loaded from resources on every view creation.
        noSignalText = getResources().getString(R.string.signallevel_getdata);
        unknownText = getResources().getString(R.string.wifi_unknown);

        powerButton = (Button) rootView.findViewById(R.id.button_start);
		baseStationButton = (Button) rootView.findViewById(R.id.button_resume);
		cellInfoButton = (Button) rootView.findViewById(R.id.button_stop);
		wifiListButton = (Button) rootView.findViewById(R.id.button_alert);
		planButton = (Button) rootView.findViewById(R.id.button_config);
		wifiToolsButton = (Button) rootView.findViewById(R.id.button_savepower);
		
		operatorText = (TextView) rootView.findViewById(R.id.signallevel_text);
		phoneTypeText = (TextView) rootView.findViewById(R.id.signallevel_text2);
		networkText1 = (TextView) rootView.findViewById(R.id.network_signal_lable1);
		networkText2 = (TextView) rootView.findViewById(R.id.network_signal_lable2);
		serviceStateText = (TextView) rootView.findViewById(R.id.dbm_signal_lable1);
		simStateText = (TextView) rootView.findViewById(R.id.dbm_signal_lable2);
		rowLabel1 = (TextView) rootView.findViewById(R.id.signallevel_signal_lable);
		dbmLabel1 = (TextView) rootView.findViewById(R.id.dbm_signal_lable1_lable);
		rowLabel2 = (TextView) rootView.findViewById(R.id.network_signal_lable1_lable);
		dbmLabel2 = (TextView) rootView.findViewById(R.id.dbm_signal_lable2_lable);		
		
		alertCountText = (TextView) rootView.findViewById(R.id.neighbor_alert_pvalue);
		alertFlagText = (TextView) rootView.findViewById(R.id.neighbor_alert_text1);		 
		wifiSsidText = (TextView) rootView.findViewById(R.id.wifi_ssid);
		wifiBssidText = (TextView) rootView.findViewById(R.id.wifi_bssid);
		wifiIpText = (TextView) rootView.findViewById(R.id.wifi_ip);
		wifiRssiText = (TextView) rootView.findViewById(R.id.wifi_rssi_value);
		statusMessageText = (TextView) rootView.findViewById(R.id.wifi_status_message);
		connectionStateText = (TextView) rootView.findViewById(R.id.wifi_connect_state);
        wifiSpeedText = (TextView) rootView.findViewById(R.id.wifi_speed);		
		
		signalIcon1 = (ImageView) rootView.findViewById(R.id.signal_indicato_image1);
		signalIcon2 = (ImageView) rootView.findViewById(R.id.signal_indicato_image2);
		powerIconView = (ImageView) rootView.findViewById(R.id.power_state_image);
		wifiIconView = (ImageView) rootView.findViewById(R.id.wifi_state_image);
		cellIconView = (ImageView) rootView.findViewById(R.id.cell_state_image);
		
		startTimeText = (TextView) rootView.findViewById(R.id.start_time);
        stopTimeText = (TextView) rootView.findViewById(R.id.stop_time);
        savePowerText = (TextView) rootView.findViewById(R.id.state_savepower);
		
		cellInfoIcon = (ImageView) rootView.findViewById(R.id.button_stop_image);
		wifiToggleIcon = (ImageView) rootView.findViewById(R.id.button_resume_image);
		wifiSignalIcon = (ImageView) rootView.findViewById(R.id.wifi_signal_indicator);
		alertIcon = (ImageView) rootView.findViewById(R.id.neighbor_alert_image);
		wifiWarningText = (TextView) rootView.findViewById(R.id.wifi_warning);
		
        conditionPlanIcon = (ImageView) rootView.findViewById(R.id.cond_plan_image);
        wifiPlanIcon = (ImageView) rootView.findViewById(R.id.wifi_plan_image);
        cellPlanIcon = (ImageView) rootView.findViewById(R.id.cell_plan_image);
        powerPlanIcon = (ImageView) rootView.findViewById(R.id.power_plan_image);
        
		rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
        signalPanel1 = (RelativeLayout) rootView
            .findViewById(R.id.signal_layout_item1);
        signalPanel2 = (RelativeLayout) rootView
                .findViewById(R.id.signal_layout_item2);
        wifiPanel = (RelativeLayout) rootView.findViewById(R.id.wifi_layout);
        alertPanel = (RelativeLayout) rootView.findViewById(R.id.alert_layout);
        cellPanel = (RelativeLayout) rootView.findViewById(R.id.cell_layout);
        savePanel = (RelativeLayout) rootView.findViewById(R.id.savepower_layout);

        // Must stay after the findViewById calls, because it sets layout parameters on the panel
        // fields bound above and scales text under rootLayout.
        initLayoutSize();
        this.screenController = new ScreenSaveController(getActivity());
		this.visible = true;
		
		// The result of settings.isOtherFcReached picks the warning text and colour, white or
		// yellow, and sets wifiConnected to match.
		if (settings.isOtherFcReached(this.getActivity()) == false) {
		    String wifiWarningString = 
		        this.getResources().getString(R.string.tip_wifi_connect);
		    this.wifiWarningText.setText(wifiWarningString);			
	        this.wifiWarningText.setTextColor(Color.WHITE);
	        this.wifiWarningText.setTextSize(13);		    
		    this.wifiConnected = false;
		} else {
		    String wifiWarningString = 
            this.getResources().getString(R.string.tip_wifi_connect_ok);
		    this.wifiWarningText.setText(wifiWarningString);
		    this.wifiWarningText.setTextColor(Color.YELLOW);
            this.wifiWarningText.setTextSize(13);               
		    this.wifiConnected = true;
		}

		
		// Every listener receives this fragment so it can call back into the methods here.
		this.powerButton.setOnClickListener(new StatusSavePowerOnClick(this));
		this.powerIconView.setOnTouchListener(new StatusPowerTipTouchListener(this));
		this.wifiIconView.setOnTouchListener(new StatusWifiTipTouchListener(this));
		this.cellIconView.setOnTouchListener(new StatusCellTipTouchListener(this));
		this.wifiToggleIcon.setOnTouchListener(new StatusTouchToggleListener(this));
		this.cellInfoIcon.setOnTouchListener(new StatusCellInfoTouchListener(this));
		
		this.baseStationButton.setOnClickListener(new StatusBaseStationOnClick(this));
		this.cellInfoButton.setOnClickListener(new StatusCellInfoOnClick(this));
		this.wifiListButton.setOnClickListener(new StatusWifiListClickListener(this));
		this.wifiToolsButton.setOnClickListener(new StatusWifiToolsClickListener(this));
		this.planButton.setOnClickListener(new StatusConfigClickListener(this));
        // Writes "RUNNING" only when the key is absent, so later view creations keep the stored
        // value.
        if (readFirstInstallFlag("sFirstInstallStr") == null) {
            saveFirstInstallFlag("sFirstInstallStr", "RUNNING");
        }
        SignalGuardUtils.writeLog(this.rootView.getContext(), "end onCreateView");
		return rootView;
	}

    protected String readFirstInstallFlag(String key) {
        // Reads the key from the "FIRSTINSTALLFILE" preference store; a null result means it was
        // never written, as checked in onCreateView.
        return this.settings.getSharedString(getActivity(),
            "FIRSTINSTALLFILE", key);
    }

	  /**
	   * Parses one cellular reading and redraws both signal panels. The context argument feeds
	   * only signalLevelText; logging goes through rootView.
	   */
	  public void updateSignalNum(Context context, String signalData, String signalMsgData) {
	      SignalGuardUtils.writeLog(this.rootView.getContext(), "enter UpdateSignalNum");
	      String operatorName = null;
	      String phoneType = null;
	      String networkType = null;
	      String serviceSimState = null;
	      String gsmText = null;
	      String textVal1 = null;
	      String textVal2 = null;
	      String textVal3 = null;
	      // signalMsgData holds up to four '~'-separated fields, and the third and fourth must be
	      // present, because both are split further below. signalData holds a boolean followed
	      // by three '&'-separated integers, and all three must parse. If a field is missing or
	      // not a number, this method throws before the signal labels are updated.
	      String[] msgFields = signalMsgData.split("~");
	      if (msgFields.length >= 1) {
	        operatorName = msgFields[0];
	      }
	      if (msgFields.length >= 2) {
	        phoneType = msgFields[1];
	      }
	      if (msgFields.length >= 3) {
	        networkType = msgFields[2];
	      }
	      if (msgFields.length >= 4) {
	        serviceSimState = msgFields[3];
	      }
	      String[] dataFields = signalData.split("&");
	      if (dataFields.length >= 1) {
	        gsmText = dataFields[0];
	      }
	      if (dataFields.length >= 2) {
	        textVal1 = dataFields[1];
	      }
	      if (dataFields.length >= 3) {
	        textVal2 = dataFields[2];
	      }
	      if (dataFields.length >= 4) {
	          textVal3 = dataFields[3];
	      }
          // The match is exact, including the space, the parentheses and the case.
          if ("LTE (4G)".equals(networkType)) {
              isLte = true;
          } else {
              isLte = false;
          }
	      // Boolean.valueOf gives true only for "true" in any case, so null or other text means
	      // false.
	      isGsm = Boolean.valueOf(gsmText);
	      operatorText.setText(operatorName);
	      phoneTypeText.setText(phoneType);
	      // The network text is split on single spaces; only the first two words are used.
	      String[] networkWords = networkType.split(" ");
	      String networkName = null;
	      String generationText = null;
	      if (networkWords.length >= 1) {
	        networkName = networkWords[0];
	      }
	      if (networkWords.length >= 2) {
	        generationText = networkWords[1];
	      }
	      this.networkText1.setText(networkName);
	      this.networkText2.setText(generationText);
	      // The first and last characters of the second word are dropped, and the first remaining
	      // digit becomes signalBars. For example, "LTE (4G)" gives networkName "LTE", generationText "(4G)",
	      // network "4G" and signalBars 4.
	      String network = generationText.substring(1, generationText.length());
	      network = network.substring(0, network.length() - 1);
	      signalBars = Integer.parseInt(network.substring(0, 1));
	      String[] stateParts = serviceSimState.split("-");
	      String serviceState = null;
	      String simState = null;
	      if (stateParts.length >= 1) {
	        serviceState = stateParts[0];
	      }
	      if (stateParts.length >= 2) {
	        simState = stateParts[1];
	      }
	      serviceStateText.setText(serviceState);
	      simStateText.setText(simState);
		  // The three readings are parsed before any panel is drawn, so a bad number leaves the
		  // labels set above but the icons unchanged.
		  int dbmVal1 = Integer.parseInt(textVal1);
		  int dbmVal2 = Integer.parseInt(textVal2);
		  int dbmVal3 = Integer.parseInt(textVal3);
	      // Three layouts: LTE shows two rows from readings 1 and 2, labelled with the generation
	      // and then "2G:" or "1X:" by isGsm; non-LTE GSM hides row 2 and shows reading 1 only;
	      // non-LTE otherwise shows "2G:" and "3G:" from readings 2 and 3. Example:
	      // "false&-90&-100&-80" with "CDMA (3G)" takes the last branch, drawing -100 at level 100
	      // and -80 at level 80, and lastSignalValue becomes 100.
	      if (isLte == true) {
	          rowLabel2.setVisibility(View.VISIBLE);
	          dbmLabel2.setVisibility(View.VISIBLE);
	          signalIcon2.setVisibility(View.VISIBLE);
	          // The drawables are replaced first, so the setLevel calls below act on the new
	          // images.
	          signalIcon1.setImageDrawable(this.getResources().getDrawable(R.drawable.signal_indicator_four));
	          signalIcon2.setImageDrawable(this.getResources().getDrawable(R.drawable.signal_indicator_three));
	          if (isGsm == true) {
	                this.rowLabel1.setText(network + ":");
	                this.rowLabel2.setText("2G:");			              
	          } else {
	              this.rowLabel1.setText(network + ":");
	              this.rowLabel2.setText("1X:");        			          
	          }
              lastSignalValue = Math.abs(dbmVal1);	              
	          // The drawable level is the absolute dBm, for example -95 gives level 95.
	          signalIcon1.getDrawable().setLevel(Math.abs(dbmVal1));
	          signalIcon2.getDrawable().setLevel(Math.abs(dbmVal2));	          
			  // simState is reused here as the label text, after its split value has already been
			  // shown in simStateText.
			  simState = String.valueOf(dbmVal1) + "dbm";
			  simState = simState + settings.signalLevelText(context, isLte, Math.abs(dbmVal1));
			  dbmLabel1.setText(simState);
		      this.dbmLabel2.setText(String.valueOf(dbmVal2)
			          + "dbm" + settings.signalLevelText(context, isLte, Math.abs(dbmVal2)));	              
	          	          
	      } else {
              // In the non-LTE branch only the inner branches change the row 2 visibility, and the
              // GSM branch hides it.
              signalIcon1.setImageDrawable(this.getResources().getDrawable(R.drawable.signal_indicator_three));
              signalIcon2.setImageDrawable(this.getResources().getDrawable(R.drawable.signal_indicator_three));
	          if (isGsm == true) {
	              rowLabel2.setVisibility(View.INVISIBLE);
	              dbmLabel2.setVisibility(View.INVISIBLE);
	              signalIcon2.setVisibility(View.INVISIBLE);	              
	              this.rowLabel1.setText(network + ":");
	              lastSignalValue = Math.abs(dbmVal1);
	              signalIcon1.getDrawable().setLevel(Math.abs(dbmVal1));
	              simState = String.valueOf(dbmVal1) + "dbm";
	              simState = simState + settings.signalLevelText(context, isLte, Math.abs(dbmVal1));
	              dbmLabel1.setText(simState);
	          } else {
	              rowLabel2.setVisibility(View.VISIBLE);
	              dbmLabel2.setVisibility(View.VISIBLE);
	              signalIcon2.setVisibility(View.VISIBLE);             
	              this.rowLabel1.setText("2G:");
	              this.rowLabel2.setText("3G:");
		              lastSignalValue = Math.abs(dbmVal2);
		          signalIcon1.getDrawable().setLevel(Math.abs(dbmVal2));
		          signalIcon2.getDrawable().setLevel(Math.abs(dbmVal3));
		          network = String.valueOf(dbmVal2) + "dbm";
	              network = network + settings.signalLevelText(context, isLte, Math.abs(dbmVal2));           
		          dbmLabel1.setText(network);
			      this.dbmLabel2.setText(String.valueOf(dbmVal3) + "dbm"
				          + settings.signalLevelText(context, isLte, Math.abs(dbmVal3)));
	          }
	      }
	  }

	  /**
	   * Writes into the same "FIRSTINSTALLFILE" store that readFirstInstallFlag reads.
	   */
	  protected void saveFirstInstallFlag(String key,
	      String value) {
	      this.settings.putStringPref(getActivity(),
	          "FIRSTINSTALLFILE", key, value);
	  }

      /**
       * Shows a status message chosen by tag 0 to 3. Tag 3 also marks Wi-Fi as enabled and shows
       * the on icon; tag 1 shows the off icon, clears the Wi-Fi details, marks it disabled and
       * sets the Wi-Fi icon level to 4. Any other tag shows the previous message again.
       */
      public void updateStatusMessage(int tag) {
          if (tag == 2) {
              this.statusMessage = this.getResources().getString(
                      R.string.label_status_save);
          } else if (tag == 3) {
              this.statusMessage = this.getResources().getString(
                      R.string.label_status_recover);
              this.wifiEnabled = true;                    
              setWifiToggleIcon(true);
          } else if (tag == 0) {
              this.statusMessage = this.getResources().getString(
                      R.string.label_all_background);
          } else if (tag == 1) {
              this.statusMessage = this.getResources().getString(
                      R.string.label_status_stopping);
              setWifiToggleIcon(false);
              showWifiInfo(false);
              this.wifiEnabled = false;
              wifiSignalIcon.getDrawable().setLevel(4);
          }
          this.statusMessageText.setText(this.statusMessage);
      }	

	 @Override
	   public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	   } 
	  
	/**
	 * Swaps the Wi-Fi toggle image; invalidate asks for a redraw of the view.
	 */
	public void setWifiToggleIcon(boolean enabled) {
	    if (enabled)
	        wifiToggleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.wifi_on));
	    else
	        wifiToggleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.wifi_off));
	    wifiToggleIcon.invalidate();		
	}
	
	/**
	 * Starts or stops the screen controller and then sets the toggle icon to match. If the call
	 * throws, the error is printed and the icon keeps its old state, because the icon update sits
	 * after it in the same try.
	 */
	public void toggleWifiSaving(boolean enable) {
	    try {
	        if (enable) {
	            screenController.start();
	        } else {
	            screenController.stop();
	        }			
	        setWifiToggleIcon(enable);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * With true, fills SSID, BSSID, IP, RSSI and link speed from WifiManager and sets the icon
	 * level from settings.computeSignalLevel(rssi, 4). With false, clears those five fields and
	 * shows the disconnected text.
	 */
	public void showWifiInfo(boolean connected) {
	      if (connected) {
	          WifiManager wifi = (WifiManager)this.getActivity().getSystemService("wifi");
	          WifiInfo info = wifi.getConnectionInfo();
	          int rssi = info.getRssi();
	          this.wifiSsidText.setText(String.valueOf(
	              wifi.getConnectionInfo().getSSID()));
	          this.wifiBssidText.setText(wifi.getConnectionInfo().getBSSID());
	          this.wifiIpText.setText(ipToString(
	              wifi.getConnectionInfo().getIpAddress()));
	          this.wifiRssiText.setText(String.valueOf(rssi));		    				
	          this.wifiSpeedText.setText(String.valueOf(wifi
	              .getConnectionInfo().getLinkSpeed())
	              + " "
	              + WifiInfo.LINK_SPEED_UNITS);
	          this.wifiSignalIcon.getDrawable().
	          setLevel(settings.computeSignalLevel(rssi, 4));
	      } else {
	          this.wifiSsidText.setText("");
	          this.wifiBssidText.setText("");
	          this.wifiIpText.setText("");
	          this.wifiRssiText.setText("");
	          this.wifiSpeedText.setText("");
	          this.connectionStateText.setText(this.getResources().getString(R.string.status_disconnected));		    				
	      }		
	}	
	
   @Override
   public void onStart() {
       // Runs before super.onStart and before the receiver below is registered.
       sendStatusCommand();
       super.onStart();

       // The filter takes this screen's own action, the custom "networkInfo" action, and the
       // platform Wi-Fi enabled-state, scan-results, network-state and supplicant-connection
       // broadcasts.
       IntentFilter filter = new IntentFilter();
       filter.addAction("com.selsalor.signalguard.Status_activity");
       filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
       filter.addAction("networkInfo");
       filter.addAction("android.net.wifi.SCAN_RESULTS");
       filter.addAction("android.net.wifi.STATE_CHANGE");
       filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");

       // Each call creates and registers a new receiver and overwrites the field. Only the
       // receiver stored last is unregistered in onStop(), so every call here needs exactly one
       // matching onStop() before the next call.
       statusReceiver = new StatusWifiReceiver(this);
       this.getActivity().registerReceiver(this.statusReceiver, filter);
       
       // The toggle icon starts from the current Wi-Fi enabled state, and the details start
       // cleared.
       WifiManager wifi = (WifiManager)this.getActivity().getSystemService("wifi");
       wifiEnabled = wifi.isWifiEnabled();
       setWifiToggleIcon(wifiEnabled);
       showWifiInfo(false);
       // The view's context is cast to Activity, so this throws if the layout was inflated with a
       // context that is not one; onStop's activityStop uses the same cast.
       EasyTracker.getInstance().activityStart(
           (Activity)this.rootView.getContext());
   }

   @Override
   public void onResume() {
       super.onResume();
       // Stored settings are redrawn before the refresh task is posted.
       this.refreshSettingsView();
       // The task is posted once on the main-thread handler, and onPause() removes it. removeCallbacks
       // matches by instance, so refreshTask must keep pointing to the same Runnable between these
       // two calls.
       handler.post(refreshTask);
       // Cleared after each resume, like in startSignalService.
       this.refreshRequested = false;
   }

   @Override
   public void onPause() {
       super.onPause();
       // Removes any pending run of refreshTask posted by onResume.
       this.handler.removeCallbacks(this.refreshTask);
   }

   @Override
   public void onStop() {
       super.onStop();
       // Sends command 1 on the SSService action, pairing with command 2 from onStart.
       Intent intent = new Intent();
       intent.setAction("com.selsalor.signalguard.SSService");
       intent.putExtra("cmd", 1);
       this.getActivity().sendBroadcast(intent);
       // This unregisters the receiver stored by the most recent onStart().
       this.getActivity().unregisterReceiver(this.statusReceiver);
       EasyTracker.getInstance().activityStop(
           (Activity)this.rootView.getContext());
   }

   @Override
   public void onDestroy() {
       super.onDestroy();
       this.visible = false;
   }    
          
	        /**
	         * Created once with the fragment, so onResume and onPause always see the same Runnable
	         * instance.
	         */
	        Runnable refreshTask = new StatusUpdateRunnable(this);
	       
	        /**
	         * Reads the display size and gives each panel a share of it. Example for 720x1280:
	         * topPanelWidth 716, each signal panel 358 by 320, the Wi-Fi panel 720 by 256 and the
	         * cell panel 720 by 182, since integer division truncates 1280/7. At a height of 480
	         * or less, the Wi-Fi panel takes a quarter of the height and the cell and alert panels
	         * are removed from layout.
	         */
	        public void initLayoutSize() {
	            DisplayMetrics metrics = new DisplayMetrics();
	            this.getActivity().getWindowManager().getDefaultDisplay()
	                .getMetrics(metrics);
	            this.screenWidth = metrics.widthPixels;
	            this.screenHeight = metrics.heightPixels;
	            this.screenWidthDp = this.settings.pxToDp(this.getActivity(),
	                    this.screenWidth);
	            this.screenHeightDp = this.settings.pxToDp(this.getActivity(),
	                    this.screenHeight);
	              int topPanelWidth = (this.screenWidth - 4);
	              int topPanelHeight = this.screenHeight / 4;
	              LinearLayout.LayoutParams signalPanel1Params = new LinearLayout.LayoutParams(
	                  topPanelWidth / 2, topPanelHeight);
	              this.signalPanel1.setLayoutParams(signalPanel1Params);
	              LinearLayout.LayoutParams signalPanel2Params = new LinearLayout.LayoutParams(
	                      topPanelWidth / 2, topPanelHeight);
	                  this.signalPanel2.setLayoutParams(signalPanel2Params);
	              int wifiPanelHeight = this.screenHeight / 5;
	              LinearLayout.LayoutParams wifiPanelParams = new LinearLayout.LayoutParams(
	                  this.screenWidth, wifiPanelHeight);
	              this.wifiPanel.setLayoutParams(wifiPanelParams);
	              int cellPanelHeight = this.screenHeight / 7;
	              LinearLayout.LayoutParams cellPanelParams = new LinearLayout.LayoutParams(
	                      this.screenWidth, cellPanelHeight);
	                  this.cellPanel.setLayoutParams(cellPanelParams);
	              
	              if (this.screenHeight <= 480) {                        
	                  wifiPanelHeight = this.screenHeight / 4;
	                  LinearLayout.LayoutParams smallWifiPanelParams = new LinearLayout.LayoutParams(
	                      this.screenWidth, wifiPanelHeight);
	                  this.wifiPanel.setLayoutParams(smallWifiPanelParams);
	                  this.cellPanel.setVisibility(View.GONE);
	                  this.alertPanel.setVisibility(View.GONE);
	              }
	              // Text sizes under rootLayout are scaled after the panel sizes are set.
	              SignalGuardUtils.scaleTextSizes(this.rootView.getContext(),
	                  this.rootLayout);		    				
	        }

}
