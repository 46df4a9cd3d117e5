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

	Button powerButton, wifiButton, retryButton, alertButton, planButton,
			saveButton;
	TextView signalText1, signalText2, networkText1, networkText2, dbmText1,
			dbmText2, label2g, dbmLabel1, label3g, dbmLabel2, alertCountText,
			alertFlagText, wifiSsidText, wifiBssidText, wifiIpText, wifiRssiText,
			statusMessageText, connectionStateText, wifiSpeedText, startTimeText,
			stopTimeText, savePowerText, wifiWarningText;
	ImageView signalIcon1, signalIcon2, powerIcon, wifiToggleIcon,
			wifiSignalIcon, powerIconView, wifiIconView, cellIconView,
			alertIcon, savePlanIcon0, savePlanIcon1, savePlanIcon2,
			savePlanIcon3;
	LinearLayout rootLayout;
	RelativeLayout signalPanel1, signalPanel2, wifiPanel, cellPanel,
			alertPanel, savePanel;
	ProgressBar progressBar;
	 StatusWifiReceiver statusReceiver;

    private int    lastSignalValue = 0;	
    Handler handler = new Handler();
    /**
     * The static strings are shared by every instance. onCreateView sets noSignalText and
     * unknownText from the current resources.
     */
    static String lastSsid = null;
    static String noSignalText = null;
    private static String unknownText = null;
    private static String offText = null;
    private static String onText = null;

    /**
     * These are static and are written by updateSignalNum. The last update wins for every
     * instance.
     */
    public static boolean isLte = false;
    public static boolean isGsm = false;
    public static int signalBars = 2;
	private String lastStatusKey = null;
	String statusText = null;
	private String statusMessage = null;
	private int savedState = 0;
	boolean flagC = false;
	boolean flagD = false;
	boolean flagE = false;
	boolean visible = false;
	private boolean flagG = false;
	private boolean flagH = false;
	private boolean wifiConnected = false;
	SignalGuardUtils settings = new SignalGuardUtils();
	private int pendingCount = 0;
	View rootView = null;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int screenWidthDp = 0;
	private int screenHeightDp = 0;
    String sFieldA = null;
    String sFieldB = null;
    String sFieldC = null;
    String sFieldD = null;
	boolean wifiEnabled = false;
    String signalData = null;
    String signalMsgData = null;
    boolean permissionDialogShowing = false;
    private ScreenSaveController screenController;
	
	// 1 = WEP, 2 = PSK, 3 = EAP, 0 = open network
	private static int getSecurityType(ScanResult result) {
        // WEP is checked first, so a capabilities string that also mentions PSK or EAP is still
        // reported as 1.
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
	 * statusText is not cleared first, so a state that matches no branch leaves the previous text
	 * in place and shows it again. Only CONNECTED recomputes the icon. Several other states reset
	 * it to level 4, and DISCONNECTING, AUTHENTICATING, SUSPENDED, IDLE and FAILED leave it
	 * unchanged.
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
	
	public void refreshSettingsView() {
	    String savePowerValue = null;
		String startTime = null;
		String stopTime = null;
        
		// A stored value that is not an integer makes parseInt throw. A missing value counts as 0,
		// which means no power saving.
		savePowerValue = SignalGuardUtils.loadVarRecord(this.rootView.getContext(), "iSavePower");
		
        int iSavePower = 0;
		if (savePowerValue != null) {
            iSavePower = Integer.parseInt(savePowerValue);
		}
		if (iSavePower == 1) {			
		    this.savePowerText.setText(this.getResources().getString(R.string.label_savepower_enable));
		} 
		else {
		    this.savePowerText.setText(this.getResources().getString(R.string.label_nosavepower_enable));
		}
		
		startTime = SignalGuardUtils.loadVarRecord(this.rootView.getContext(), "lStartTime");
        // When a time is missing or empty, the default is written back, so later loads find it.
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
        // SavePlan0 is on only when it equals "2", while the other three plans are on when they
        // equal "1". Anything else, including null, shows the off icon.
        if ("2".equals(savePlan0)) {
            savePlanIcon0.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_condition_on));
        } 
        else {
            savePlanIcon0.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_condition_off));
        }
        
        String savePlan1 = SignalGuardUtils.loadVarRecord(rootView.getContext(), "SavePlan1");
        if ("1".equals(savePlan1)) {
            savePlanIcon1.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_wifi_on));
        } 
        else {
            savePlanIcon1.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_wifi_off));
        }
        
        String savePlan2 = SignalGuardUtils.loadVarRecord(rootView.getContext(), "SavePlan2");
        if ("1".equals(savePlan2)) {
            savePlanIcon2.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_cell_on));
        } 
        else {
            savePlanIcon2.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_cell_off));
        }
        
        String savePlan3 = SignalGuardUtils.loadVarRecord(rootView.getContext(), "SavePlan3");
        if ("1".equals(savePlan3)) {
            savePlanIcon3.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_power_on));
        } 
        else {
            savePlanIcon3.setImageDrawable(this.getResources().getDrawable(R.drawable.plan_power_off));
        }   

	}
		
	/**
	 * Every exception is swallowed, so a failed start leaves the labels and progress bar as they
	 * were.
	 */
	public void startSignalService() {
	    try {
	        Intent localIntent = new Intent(this.getActivity(),
	            SSService.class);
	        this.getActivity().startService(localIntent);
	        this.flagD = false;
	        String str = this.getResources().getString(
	            R.string.signallevel_getdata);
	        this.signalText1.setText(str);
	        this.signalText2.setText(str);
	        this.networkText1.setText(str);
	        this.networkText2.setText(str);
	        this.dbmText1.setText(str);
	        this.dbmText2.setText(str);
	        this.showProgress();
	    } catch (Exception e) {
	    }
	  }
	  
	  public void showProgress() {
	      // Only one progress bar is ever created and added. Calling this again while it exists
	      // does nothing.
	      if (this.progressBar == null) {
	          this.progressBar = new ProgressBar(this.getActivity(), null,
	              android.R.attr.progressBarStyleLarge);
	          LinearLayout.LayoutParams lp =
	              new LinearLayout.LayoutParams(-2, -2);
	          lp.gravity = 1;
	          this.progressBar.setLayoutParams(lp);
	          this.signalPanel1.addView(this.progressBar);
	      }
	  }
		
	  
	  public void sendStatusCommand() {
		  Intent intent = new Intent();
		  // Command 2 is sent from h() before its receiver is registered. The matching command 1
		  // is sent from k().
		  intent.setAction("com.selsalor.signalguard.SSService");
		  intent.putExtra("cmd", 2);
		  rootView.getContext().sendBroadcast(intent);
	  }	
	  	  
	  public void showSavePowerDialog() {
	      // The brand must contain exactly lowercase "samsung" or uppercase "SAMSUNG". Any other
	      // casing falls into the first branch. The two branches show different messages and use
	      // different button listeners.
	      if((Build.BRAND.indexOf("samsung") == -1) && (Build.BRAND.indexOf("SAMSUNG") == -1)) {
              AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.getActivity());
              String localString2;
              // isGsm is the static flag set by the last updateSignalNum call.
              if (isGsm == true) {
                localString2 = this.getResources().getString(R.string.label_savepower_desc_gsm);
                localBuilder.setMessage(localString2);
              } else {
                localString2 = this.getResources().getString(R.string.label_savepower_desc);
                localBuilder.setMessage(localString2);
              }
              String localString3 = this.getResources().getString(
                R.string.label_savepower);
              localBuilder.setTitle(localString3);
              String localString4 = this.getResources().getString(
            		  R.string.wifi_dialog_enableBt);
              localBuilder.setPositiveButton(localString4,
                new NetworkDialogOnClick(this));
              String localString5 = this.getResources().getString(
            		  R.string.label_cancel);
              localBuilder.setNegativeButton(localString5,
                new StatusAlertDismissOnClick(this));
              localBuilder.create().show();
	      } else {
              AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.getActivity());
              String permissionString = this.getResources().getString(R.string.label_save_permission);
              localBuilder.setMessage(permissionString);
              String localString3 = this.getResources().getString(
            		  R.string.label_savepower);
              localBuilder.setTitle(localString3);
              String localString4 = this.getResources().getString(
            		  R.string.wifi_dialog_enableBt);
              localBuilder.setPositiveButton(localString4,
                new StatusPermissionDialogListener(this));
              String localString5 = this.getResources().getString(
            		  R.string.label_cancel);
              localBuilder.setNegativeButton(localString5,
                new StatusDialogDismissOnClick(this));
              localBuilder.create().show();
	      }
	  }

	  public void updateAlertCount() {
		  List neighbours = null;
		  try {
		      // A read failure is treated the same as an empty list.
		      neighbours = CellInfoReader.readCells(rootView.getContext());
		  } catch (Exception e) {
		      e.printStackTrace();
		  }
		  if ((neighbours == null) || (neighbours.size() == 0)) {
			  alertCountText.setText("0");
			  alertFlagText.setText("0");
			  return;
		  }
		  // The count shown is one less than the number of cells read, so 3 cells show "2" and a
		  // single cell shows "0" with the flag set to "1".
		  alertFlagText.setText("1");
		  String num = String.valueOf(neighbours.size() - 1);
		  alertCountText.setText(num);
	  }
	  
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
		 intent.putExtra("SignalMsgInfo", lastSignalValue);
		 intent.setClass(getActivity(), Celltower_list_activity.class); 
		 startActivity(intent);
	  }
	  
	  public void openAlertOne(){
		 // The title is built as name, "-", time label, "&", description. The three alert methods
		 // differ only in the first and last strings.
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
	  
	  public void openAlertTwo(){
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
	  
	  public void openAlertThree(){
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
		  // A null BSSID matches no result, so the icon is left unchanged. The loop does not stop
		  // at the first match, so the last matching scan result decides which icon is shown.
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
		// This is inflated without a parent. Every lookup below depends on this rootView, and
		// refreshSettingsView and the other update methods use it, so they must not run before
		// this point.
		rootView = inflater.inflate(R.layout.status_activity, null, false);
	    EasyTracker.getInstance().setContext(this.rootView.getContext());
		this.flagE = false;
		this.wifiConnected = false;
        noSignalText = getResources().getString(R.string.signallevel_getdata);
        unknownText = getResources().getString(R.string.wifi_unknown);

        powerButton = (Button) rootView.findViewById(R.id.button_start);
		wifiButton = (Button) rootView.findViewById(R.id.button_resume);
		retryButton = (Button) rootView.findViewById(R.id.button_stop);
		alertButton = (Button) rootView.findViewById(R.id.button_alert);
		planButton = (Button) rootView.findViewById(R.id.button_config);
		saveButton = (Button) rootView.findViewById(R.id.button_savepower);
		
		signalText1 = (TextView) rootView.findViewById(R.id.signallevel_text);
		signalText2 = (TextView) rootView.findViewById(R.id.signallevel_text2);
		networkText1 = (TextView) rootView.findViewById(R.id.network_signal_lable1);
		networkText2 = (TextView) rootView.findViewById(R.id.network_signal_lable2);
		dbmText1 = (TextView) rootView.findViewById(R.id.dbm_signal_lable1);
		dbmText2 = (TextView) rootView.findViewById(R.id.dbm_signal_lable2);
		label2g = (TextView) rootView.findViewById(R.id.signallevel_signal_lable);
		dbmLabel1 = (TextView) rootView.findViewById(R.id.dbm_signal_lable1_lable);
		label3g = (TextView) rootView.findViewById(R.id.network_signal_lable1_lable);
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
		
		powerIcon = (ImageView) rootView.findViewById(R.id.button_stop_image);
		wifiToggleIcon = (ImageView) rootView.findViewById(R.id.button_resume_image);
		wifiSignalIcon = (ImageView) rootView.findViewById(R.id.wifi_signal_indicator);
		alertIcon = (ImageView) rootView.findViewById(R.id.neighbor_alert_image);
		wifiWarningText = (TextView) rootView.findViewById(R.id.wifi_warning);
		
        savePlanIcon0 = (ImageView) rootView.findViewById(R.id.cond_plan_image);
        savePlanIcon1 = (ImageView) rootView.findViewById(R.id.wifi_plan_image);
        savePlanIcon2 = (ImageView) rootView.findViewById(R.id.cell_plan_image);
        savePlanIcon3 = (ImageView) rootView.findViewById(R.id.power_plan_image);
        
		rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
        signalPanel1 = (RelativeLayout) rootView
            .findViewById(R.id.signal_layout_item1);
        signalPanel2 = (RelativeLayout) rootView
                .findViewById(R.id.signal_layout_item2);
        wifiPanel = (RelativeLayout) rootView.findViewById(R.id.wifi_layout);
        alertPanel = (RelativeLayout) rootView.findViewById(R.id.alert_layout);
        cellPanel = (RelativeLayout) rootView.findViewById(R.id.cell_layout);
        savePanel = (RelativeLayout) rootView.findViewById(R.id.savepower_layout);

        // This must run after the panels and rootLayout are looked up, because it sets their
        // layout parameters.
        initLayoutSize();
        this.screenController = new ScreenSaveController(getActivity());
		this.visible = true;
		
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

		
		this.powerButton.setOnClickListener(new StatusStartOnClick(this));
		this.powerIconView.setOnTouchListener(new StatusTouchStartListener(this));
		this.wifiIconView.setOnTouchListener(new StatusTouchResumeListener(this));
		this.cellIconView.setOnTouchListener(new StatusTouchStopListener(this));
		this.wifiToggleIcon.setOnTouchListener(new StatusTouchToggleListener(this));
		this.powerIcon.setOnTouchListener(new StatusTouchRetryListener(this));
		
		this.wifiButton.setOnClickListener(new StatusWifiToggleOnClick(this));
		this.retryButton.setOnClickListener(new StatusRetryOnClick(this));
		this.alertButton.setOnClickListener(new StatusToggleClickListener(this));
		this.saveButton.setOnClickListener(new StatusActionClickListener(this));
		this.planButton.setOnClickListener(new StatusConfigClickListener(this));
        // The flag is written only when it is absent, so later calls never overwrite it.
        if (readFirstInstallFlag("sFirstInstallStr") == null) {
            saveFirstInstallFlag("sFirstInstallStr", "RUNNING");
        }
        SignalGuardUtils.writeLog(this.rootView.getContext(), "end onCreateView");
		return rootView;
	}

    protected String readFirstInstallFlag(String paramString) {
        return this.settings.getSharedString(getActivity(),
            "FIRSTINSTALLFILE", paramString);
    }

	  /**
	   * This sets the static isLte, isGsm and signalBars, which are shared by every instance of
	   * this class.
	   */
	  public void updateSignalNum(Context context, String paramString2, String paramString1) {
	      SignalGuardUtils.writeLog(this.rootView.getContext(), "enter UpdateSignalNum");
	      String textItem1 = null;
	      String textItem2 = null;
	      String textItem3 = null;
	      String textItem4 = null;
	      String textBool = null;
	      String textVal1 = null;
	      String textVal2 = null;
	      String textVal3 = null;
	      // paramString1 holds up to four '~'-separated fields, and the third and fourth must be
	      // present, because both are split further below. paramString2 holds a boolean followed
	      // by three '&'-separated integers, and all three must parse. If a field is missing or
	      // not a number, this method throws before the signal labels are updated.
	      String[] tempStrArray0 = paramString1.split("~");
	      if (tempStrArray0.length >= 1) {
	        textItem1 = tempStrArray0[0];
	      }
	      if (tempStrArray0.length >= 2) {
	        textItem2 = tempStrArray0[1];
	      }
	      if (tempStrArray0.length >= 3) {
	        textItem3 = tempStrArray0[2];
	      }
	      if (tempStrArray0.length >= 4) {
	        textItem4 = tempStrArray0[3];
	      }
	      String[] tempStrArray3 = paramString2.split("&");
	      if (tempStrArray3.length >= 1) {
	        textBool = tempStrArray3[0];
	      }
	      if (tempStrArray3.length >= 2) {
	        textVal1 = tempStrArray3[1];
	      }
	      if (tempStrArray3.length >= 3) {
	        textVal2 = tempStrArray3[2];
	      }
	      if (tempStrArray3.length >= 4) {
	          textVal3 = tempStrArray3[3];
	      }
          // Only this exact string turns on the dual-row layout. Any other spelling or case is
          // treated as non-LTE.
          if ("LTE (4G)".equals(textItem3)) {
              isLte = true;
          } else {
              isLte = false;
          }
	      isGsm = Boolean.valueOf(textBool);
	      signalText1.setText(textItem1);
	      signalText2.setText(textItem2);
	      String[] tempStrArray1 = textItem3.split(" ");
	      String str1 = null;
	      String str2 = null;
	      if (tempStrArray1.length >= 1) {
	        str1 = tempStrArray1[0];
	      }
	      if (tempStrArray1.length >= 2) {
	        str2 = tempStrArray1[1];
	      }
	      this.networkText1.setText(str1);
	      this.networkText2.setText(str2);
	      // The first and last characters of the second word are dropped, and the first remaining
	      // digit becomes signalBars. For example, "LTE (4G)" gives str1 "LTE", str2 "(4G)",
	      // network "4G" and signalBars 4.
	      String network = str2.substring(1, str2.length());
	      network = network.substring(0, network.length() - 1);
	      signalBars = Integer.parseInt(network.substring(0, 1));
	      String[] tempStrArray2 = textItem4.split("-");
	      String str3 = null;
	      String str4 = null;
	      if (tempStrArray2.length >= 1) {
	        str3 = tempStrArray2[0];
	      }
	      if (tempStrArray2.length >= 2) {
	        str4 = tempStrArray2[1];
	      }
	      dbmText1.setText(str3);
	      dbmText2.setText(str4);
		  int dbmVal1 = Integer.parseInt(textVal1);
		  int dbmVal2 = Integer.parseInt(textVal2);
		  int dbmVal3 = Integer.parseInt(textVal3);
	      // There are three layouts. LTE shows both rows, using values 1 and 2. GSM hides the
	      // second row (4 is INVISIBLE) and shows only value 1. The remaining case shows both
	      // rows, using values 2 and 3. lastSignalValue follows whichever value fills the first
	      // row.
	      if (isLte == true) {
	          label3g.setVisibility(0);
	          dbmLabel2.setVisibility(0);
	          signalIcon2.setVisibility(0);
	          signalIcon1.setImageDrawable(this.getResources().getDrawable(R.drawable.signal_indicator_four));
	          signalIcon2.setImageDrawable(this.getResources().getDrawable(R.drawable.signal_indicator_three));
	          if (isGsm == true) {
	                this.label2g.setText(network + ":");
	                this.label3g.setText("2G:");			              
	          } else {
	              this.label2g.setText(network + ":");
	              this.label3g.setText("1X:");        			          
	          }
              lastSignalValue = Math.abs(dbmVal1);	              
	          // The drawable level is the absolute dBm value, so -85 dBm sets level 85.
	          signalIcon1.getDrawable().setLevel(Math.abs(dbmVal1));
	          signalIcon2.getDrawable().setLevel(Math.abs(dbmVal2));	          
			  // str4 is reused here as the label text, after its split value has already been
			  // shown in dbmText2.
			  str4 = String.valueOf(dbmVal1) + "dbm";
			  str4 = str4 + settings.signalLevelText(context, isLte, Math.abs(dbmVal1));
			  dbmLabel1.setText(str4);
		      this.dbmLabel2.setText(String.valueOf(dbmVal2)
			          + "dbm" + settings.signalLevelText(context, isLte, Math.abs(dbmVal2)));	              
	          	          
	      } else {
              signalIcon1.setImageDrawable(this.getResources().getDrawable(R.drawable.signal_indicator_three));
              signalIcon2.setImageDrawable(this.getResources().getDrawable(R.drawable.signal_indicator_three));
	          if (isGsm == true) {
	              label3g.setVisibility(4);
	              dbmLabel2.setVisibility(4);
	              signalIcon2.setVisibility(4);	              
	              this.label2g.setText(network + ":");
	              lastSignalValue = Math.abs(dbmVal1);
	              signalIcon1.getDrawable().setLevel(Math.abs(dbmVal1));
	              str4 = String.valueOf(dbmVal1) + "dbm";
	              str4 = str4 + settings.signalLevelText(context, isLte, Math.abs(dbmVal1));
	              dbmLabel1.setText(str4);
	          } else {
	              label3g.setVisibility(0);
	              dbmLabel2.setVisibility(0);
	              signalIcon2.setVisibility(0);             
	              this.label2g.setText("2G:");
	              this.label3g.setText("3G:");
		          int mTemp1 = Math.abs(dbmVal2);
	              lastSignalValue = mTemp1;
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

	  protected void saveFirstInstallFlag(String paramString1,
	      String paramString2) {
	      this.settings.putStringPref(getActivity(),
	          "FIRSTINSTALLFILE", paramString1, paramString2);
	  }

      /**
       * Tags outside 0..3 change nothing but still set the text again with the previous
       * statusMessage. That may be null if no valid tag has been seen yet.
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
              // Tag 1 clears the Wi-Fi details and resets the icon level to 4. Tag 3 marks Wi-Fi
              // as enabled but does not refresh the details.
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
	  
	public void setWifiToggleIcon(boolean enabled) {
	    if (enabled)
	        wifiToggleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.wifi_on));
	    else
	        wifiToggleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.wifi_off));
	    wifiToggleIcon.invalidate();		
	}
	
	public void toggleWifiSaving(boolean enable) {
	    // The icon is updated only when start or stop returns normally. On an exception it keeps
	    // its old state.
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
	
	public void showWifiInfo(boolean connected) {
	      if (connected) {
	          // All shown values come from the connection info at the moment of the call. The icon
	          // level comes from the RSSI, scaled with 4 passed as the second argument.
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
	          // Clearing also overwrites the connection-state text, whatever updateConnectionState
	          // set last.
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
       // The status command is broadcast before the receiver below is registered.
       sendStatusCommand();
       super.onStart();

       IntentFilter localIntentFilter1 = new IntentFilter();
       IntentFilter filter = localIntentFilter1;
       filter.addAction("com.selsalor.signalguard.Status_activity");
       filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
       filter.addAction("networkInfo");
       filter.addAction("android.net.wifi.SCAN_RESULTS");
       filter.addAction("android.net.wifi.STATE_CHANGE");
       filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");

       // Each call creates and registers a new receiver and overwrites the field. Only the
       // receiver stored last is unregistered in k(), so every call here needs exactly one
       // matching k() before the next call.
       statusReceiver = new StatusWifiReceiver(this);
       this.getActivity().registerReceiver(this.statusReceiver, filter);
       
       WifiManager wifi = (WifiManager)this.getActivity().getSystemService("wifi");
       // The toggle icon starts from the current Wi-Fi state, while the details stay cleared until
       // an update arrives.
       wifiEnabled = wifi.isWifiEnabled();
       setWifiToggleIcon(wifiEnabled);
       showWifiInfo(false);
       EasyTracker.getInstance().activityStart(
           (Activity)this.rootView.getContext());
   }

   @Override
   public void onResume() {
       super.onResume();
       this.refreshSettingsView();
       // The task is posted once on the main-thread handler, and j() removes it. removeCallbacks
       // matches by instance, so refreshTask must keep pointing to the same Runnable between these
       // two calls.
       handler.post(refreshTask);
       this.flagD = false;
   }

   @Override
   public void onPause() {
       super.onPause();
       // Only pending posts of refreshTask are removed. Anything already running is not
       // interrupted.
       this.handler.removeCallbacks(this.refreshTask);
   }

   @Override
   public void onStop() {
       super.onStop();
       // Command 1 is broadcast before this fragment's receiver is unregistered.
       Intent intent = new Intent();
       intent.setAction("com.selsalor.signalguard.SSService");
       intent.putExtra("cmd", 1);
       this.getActivity().sendBroadcast(intent);
       // This unregisters the receiver stored by the most recent h().
       this.getActivity().unregisterReceiver(this.statusReceiver);
       EasyTracker.getInstance().activityStop(
           (Activity)this.rootView.getContext());
   }

   @Override
   public void onDestroy() {
       super.onDestroy();
       this.visible = false;
   }    
          
	        Runnable refreshTask = new StatusUpdateRunnable(this);
	       
	        public void initLayoutSize() {
	            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
	            this.getActivity().getWindowManager().getDefaultDisplay()
	                .getMetrics(localDisplayMetrics);
	            this.screenWidth = localDisplayMetrics.widthPixels;
	            this.screenHeight = localDisplayMetrics.heightPixels;
	            this.screenWidthDp = this.settings.pxToDp(this.getActivity(),
	                    this.screenWidth);
	            this.screenHeightDp = this.settings.pxToDp(this.getActivity(),
	                    this.screenHeight);
	              // For a 1080x1920 screen, the two top panels are 538x480 each, the Wi-Fi panel
	              // is 1080x384, and the cell panel is 1080x274.
	              int topPanelWidth = (this.screenWidth - 4);
	              int topPanelHeight = this.screenHeight / 4;
	              LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
	                  topPanelWidth / 2, topPanelHeight);
	              this.signalPanel1.setLayoutParams(lp1);
	              LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
	                      topPanelWidth / 2, topPanelHeight);
	                  this.signalPanel2.setLayoutParams(lp2);
	              int wifiPanelHeight = this.screenHeight / 5;
	              LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
	                  this.screenWidth, wifiPanelHeight);
	              this.wifiPanel.setLayoutParams(lp3);
	              int cellPanelHeight = this.screenHeight / 7;
	              LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
	                      this.screenWidth, cellPanelHeight);
	                  this.cellPanel.setLayoutParams(lp4);
	              
	              // On screens up to 480 pixels high, the Wi-Fi panel gets a quarter of the
	              // height, and the cell and alert panels are removed from the layout (8 is GONE).
	              if (this.screenHeight <= 480) {                        
	                  wifiPanelHeight = this.screenHeight / 4;
	                  LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
	                      this.screenWidth, wifiPanelHeight);
	                  this.wifiPanel.setLayoutParams(lp5);
	                  this.cellPanel.setVisibility(8);
	                  this.alertPanel.setVisibility(8);
	              }
	              // Text is scaled only after all panel sizes have been set.
	              SignalGuardUtils.scaleTextSizes(this.rootView.getContext(),
	                  this.rootLayout);		    				
	        }

}
