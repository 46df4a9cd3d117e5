/*
 * Runs a base-station test in a dialog-sized window whose log is written through appendLog. A
 * BaseSignalListener tracks signal and service state. startFixTimer, startScan and startBlink each
 * start a timer task built with this activity, and stopTimer cancels the blink or scan timer
 * before reading the serving cell. setAirplaneModeByType chooses between switching the mobile
 * radio and airplane mode, and airplane mode is set through settings, root-granted global settings
 * or a su shell, depending on API level. lockSpeed sets the timer periods; it is loaded from and
 * saved back to preferences and is changed by the seek bar.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selsalor.utils.config.CellInfo;
import com.selsalor.utils.config.CellInfoReader;
import com.selsalor.utils.config.SignalGuardUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseS_activity extends Activity implements SeekBar.OnSeekBarChangeListener{
	EditText logView;
	private ImageView helpIcon;
	private ImageView closeIcon;
	TelephonyManager tm;
	Button startButton;
	ImageView signalIcon;
	private SeekBar    speedSeekBar;
	
	private boolean rootGranted = false;	
	volatile int serviceState = 0;
	private int lac = 0;
	private int cid = 0;
	private String mnc = null;
    int fixStep = 0; 
   	int scanStep=0;
    int iconLevel = 0;
    boolean serviceBack=true;
	/**
	 * Static, so every instance shares one value and it outlives a recreated activity within the
	 * process. onProgressChanged writes it through this.
	 */
	static int lockSpeed=0;
	/**
	 * Each start method creates a fresh Timer and task, and the old ones are only cancelled. A
	 * cancelled Timer cannot be scheduled again, which is why a new Timer is needed each time.
	 */
	TimerTask fixTask = null;;
	Timer 	fixTimer = null;
	TimerTask scanTask = null;;
	Timer 	scanTimer = null;
	TimerTask blinkTask = null;;
	Timer 	blinkTimer = null;

	private BaseSignalListener cellStateListener;	
	/**
	 * signalBefore and signalAfter are copies of currentSignal taken by readCellInfo for codes 0
	 * and 1.
	 */
	int currentSignal = 0;
	int signalBefore = 0;
	int signalAfter = 0;
	int signalDbm = 0;
	
	SignalGuardUtils configHelper = new SignalGuardUtils();

	void pause(int millis) {
		SystemClock.sleep(millis);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//hide title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basestation_system);
		
		//setFinishOnTouchOutside需要API 11
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)  
			this.setFinishOnTouchOutside(false);
		
		//注册电话状态监听器
		cellStateListener=new BaseSignalListener(this);
    	tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); // 获取电话通讯服务
        // 设置监听被侦听事件的状态
        tm.listen(cellStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
		
		rootGranted = false;
		
		// A stored 0 is treated as unset and replaced by 7. At 7 the startFixTimer period is 1400
		// ms and the scan period is 4200 ms.
		lockSpeed=configHelper.getSharedInt(this, "SystemParm", "BaseLockSpeed");
		if(lockSpeed==0) lockSpeed=7;
    	
        // onKeyDown undoes these two values: it sends FromBaseSNeedMute as 2 and restores
        // FromSettingFixSignal from the saved IsFixSignal preference.
        configHelper.broadcastIntValue(this, "FromBaseSNeedMute", 1);
        configHelper.broadcastIntValue(this, "FromSettingFixSignal", 2);

    	Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        params.x=0;
        params.y=0;
        // Only heights below 480, and exactly 480, 800 or 960, or above 960, get a new height. Any
        // other height, such as 600 or 854, keeps the window's current height. For example, 800
        // gives 560 and 480 gives 312.
        if(display.getHeight() < 480){
        	params.height = (int) (display.getHeight() *0.75); //高度设置为屏幕的0.75
        }else if(display.getHeight() == 480){
        	params.height = (int) (display.getHeight() *0.65); //高度设置为屏幕的0.65
        }else if(display.getHeight() == 800){
        	params.height = (int) (display.getHeight() *0.7); //高度设置为屏幕的0.7
        }else if(display.getHeight() == 960){
        	params.height = (int) (display.getHeight() *0.5); //高度设置为屏幕的0.5
        }else if(display.getHeight() > 960){
        	params.height = (int) (display.getHeight() *0.5); //高度设置为屏幕的0.5
        }
        // A 720 px wide display gives a 648 px window.
        params.width =(int) (display.getWidth() * 0.9);//宽度设置为屏幕的0.9
        params.alpha = 0.9f; //设置对话框的透明度
        getWindow().setAttributes(params); //设置生效

		logView=(EditText) findViewById(R.id.logedit); 
		helpIcon=(ImageView) findViewById(R.id.icon3);
		closeIcon=(ImageView) findViewById(R.id.icon2);
		signalIcon=(ImageView) findViewById(R.id.showicon);
		// The log view is read-only: with no cursor and no focus, the user cannot edit the text
		// that appendLog writes.
		logView.setCursorVisible(false);
		logView.setFocusable(false);
		logView.setFocusableInTouchMode(false);
		logView.setBackgroundColor(Color.BLACK);
		logView.setTextColor(Color.GREEN);
		//设置拖动条
		speedSeekBar= (SeekBar) findViewById(R.id.SeekBar02);  
		speedSeekBar.setOnSeekBarChangeListener(this);
		speedSeekBar.setProgress(lockSpeed);
		
		startButton=(Button) findViewById(R.id.baseclose);
		startButton.setOnClickListener(new BaseStationStartClickListener(this));

        closeIcon.setOnTouchListener(new BaseStationCloseTouchListener(this));	
        helpIcon.setOnTouchListener(new BaseStationHelpTouchListener(this));
	}

	
	/**
	 * Picks a mechanism by API level. Below 17 it writes Settings.System and sends the change
	 * broadcast itself. On 17 it writes Settings.Global only when an su binary exists and
	 * WRITE_SECURE_SETTINGS has been granted through su; otherwise it only waits 50 ms. Above 17
	 * it runs settings and broadcast commands in a su shell. Exceptions are logged, and the shell
	 * result is not checked.
	 */
	protected void setAirplaneMode(boolean airplaneOn)
	{
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			try {
				Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneOn ? 1 : 0);   
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				sendBroadcast(intent);
			}
			catch (Exception e)
			{
				Log.i("TAG", "Exception---AIRPLANE_MODE_ON,less than 422");
			}
		}
		else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			if(!isDeviceRooted())
			{
				try {
					Thread.sleep(50); 
				} catch (Exception e) {
					e.printStackTrace();
				}					
				rootGranted=false;

			}
			else
			{
				// rootGranted caches a successful grant so su is asked only once. It is reset to
				// false in onCreate and whenever no su binary is found.
				if(!rootGranted)
				{
					try {
						rootGranted = grantWriteSecureSettings();       	                             
					} catch (Exception e) {
						Log.i("TAG", "Exception---b420rootpmgant");
					}	                              
				}
				if(rootGranted)
				{
					try {
						Settings.Global.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, airplaneOn ? 1 : 0);   
						Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", airplaneOn);
						sendBroadcast(intent);
					}
					catch (Exception e)
					{
						Log.i("TAG", "Exception---AIRPLANE_MODE_ON");
					}
				}
			}
		}
		else if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR1)
		{	             
			setAirplaneModeShell(airplaneOn);
		}	    
	}	
	
	//按连接模式切换移动网络或飞行模式
	final void setAirplaneModeByType(Context context,int type, boolean airplaneOn){
		// Type 0 switches the mobile radio on API 17 to 20 and airplane mode on other levels. Type
		// 1 always uses the mobile radio and type 2 always uses airplane mode; any other type does
		// nothing. The radio is turned on exactly when airplane mode would be turned off.
		switch(type){
		case 0:
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
				SignalGuardUtils.setMobileRadio(context, airplaneOn?false:true);
				return;
			}		
			this.setAirplaneMode(airplaneOn);
			break;		
		case 1:
			SignalGuardUtils.setMobileRadio(context, airplaneOn?false:true);
			break;
		case 2:
			this.setAirplaneMode(airplaneOn);
			break;
		}
	}
	//通过su授予WRITE_SECURE_SETTINGS权限
	public static boolean grantWriteSecureSettings() {
		boolean result = false;
		String command = "pm grant "
				+ "com.selsalor.signalguard"
				+ " android.permission.WRITE_SECURE_SETTINGS";

		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			if (process.waitFor() == 0) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				// process is still null here if exec threw; the inner catch swallows the resulting
				// exception.
				process.destroy();
			} catch (Exception e) {
			}
		}
		return result;
	}
	/**
	 * Uses the same su pattern as grantWriteSecureSettings, writing a settings command and an
	 * airplane-mode broadcast for the requested state. It returns true only on exit status 0.
	 */
	public static boolean setAirplaneModeShell(boolean airplaneOn) {
		boolean result = false;
		String command1 = "settings put global airplane_mode_on 1";
		String command2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state true";
		if (!airplaneOn) {
			command1 = "settings put global airplane_mode_on 0";
			command2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false";
		}
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command1 + "\n");
			os.writeBytes(command2 + "\n");
			os.writeBytes("exit\n");
			os.flush();
			if (process.waitFor() == 0) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Reports root only by whether a file named su exists at one of the two paths; it does not run
	 * su.
	 */
	public boolean isDeviceRooted(){ 
		boolean root = false; 
		try{ 
			if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())){ 
				root = false; 
			} else { 
				root = true; 
			} 
		} catch (Exception e) { 
		} 
		return root; 
	} 

	//operCode为0时记录当前基站,为1时与记录的基站比较
	private boolean readCellInfo(int operCode)
	{		
		boolean cellRead = false;
		List<CellInfo>cellList = null;
		
		try{
			cellList = CellInfoReader.readCells(this);
		}catch(Exception ex){
			ex.printStackTrace();
			cellList = null;
		}
		
		int signalDiff = 0;
		if(operCode == 0) signalBefore = this.currentSignal;
		else signalAfter = this.currentSignal;
		if(cellList == null || cellList.size() == 0){
			cellRead = false;
		}else{
			if(operCode == 0){
				this.lac = cellList.get(0).lac;
				this.cid = cellList.get(0).cid;
				this.mnc = cellList.get(0).mnc;
				if(cellList.get(0).radioType.equals("gsm")){
					appendLog(this.getResources().getString(R.string.string_current_base_station)+"LAC="+String.valueOf(cellList.get(0).lac)+" CID="+String.valueOf(cellList.get(0).cid)+" MNC="+cellList.get(0).mnc);					
				}else{
					appendLog(this.getResources().getString(R.string.string_current_base_station)+"BID="+String.valueOf(cellList.get(0).cid)+" SID="+cellList.get(0).mnc+" NID="+String.valueOf(cellList.get(0).lac));					
				}
			}else{
				if(cellList.get(0).lac == this.lac && cellList.get(0).cid == this.cid && cellList.get(0).mnc.equals(this.mnc)){
					appendLog(this.getResources().getString(R.string.string_building_base_station_conn_fail));
				}else{					
					if(cellList.get(0).radioType.equals("gsm")){
						appendLog(this.getResources().getString(R.string.string_building_base_station)+"LAC="+String.valueOf(cellList.get(0).lac)+" CID="+String.valueOf(cellList.get(0).cid)+" MNC="+cellList.get(0).mnc);
					}else{
						appendLog(this.getResources().getString(R.string.string_building_base_station)+"BID="+String.valueOf(cellList.get(0).cid)+" SID="+cellList.get(0).mnc+" NID="+String.valueOf(cellList.get(0).lac));						
					}
				}
			}
			cellRead = true;
		}
		if(!cellRead){ 
				appendLog(getResources().getString(R.string.string_not_support_phone_or_havnot_base_station));
		}		
		
		// The signal-drop line and the end message are logged only for code 1, even when no cell
		// was read.
		if(operCode == 1){
			signalDiff = this.signalAfter - this.signalBefore;		
			// Only a drop is logged. The signals are magnitudes, so before -85 and after -95 gives a
			// diff of 10, logged as "10dbm".
			if(signalDiff > 0) appendLog(this.getResources().getString(R.string.string_signal_changed)+String.valueOf(Math.abs(signalDiff))+"dbm");
			appendLog(this.getResources().getString(R.string.string_base_station_test_end));		
		}
		
		return cellRead;
	}
	/**
	 * Index 0 ends the icon blink and records the cell; index 1 ends the scan and compares the
	 * cell with the recorded one.
	 */
	final void stopTimer(int index){
		if(index == 0){
			if(this.blinkTask != null) this.blinkTask.cancel();
			if(this.blinkTimer != null) this.blinkTimer.cancel();
		}else{
			if(this.scanTask != null) this.scanTask.cancel();
			if(this.scanTimer != null) this.scanTimer.cancel();
		}
		// The cell is read on the calling thread after the timers are cancelled. Any index other
		// than 0 cancels the scan timer and takes readCellInfo's comparison path.
		readCellInfo(index);
	}

	final void startFixTimer(){
		//读取连接模式
		int connMode = configHelper.getSharedInt(this, "SystemParm", "IsFixMode");
		// This only warns: on API 17 and above with no su binary, connection mode 2 is reported as
		// unsupported, but the timer still starts.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !this.isDeviceRooted() && connMode == 2) appendLog(this.getResources().getString(R.string.string_notsupport_root_message));
		
		fixTimer = new Timer();
		fixTask = new StepTimerTask(this,connMode);
		// The first run comes after 1 ms and then every lockSpeed*200 ms. Timer.schedule rejects a
		// period of zero or less; the default of 7 and the seek bar floor of 5 keep the values set
		// in this class positive.
		fixTimer.schedule(fixTask, 1, lockSpeed*200);
	}

	final void startScan(){		
		// scanStep is reset before the new task starts, so each scan begins at step 0. The period
		// is three times the startFixTimer period, for example 3000 ms at lockSpeed 5.
		scanStep=0;
		scanTimer = new Timer();
		scanTask = new CellScanTimerTask(this);
		scanTimer.schedule(scanTask, 1, lockSpeed*600);
	}
	
	final void startBlink(){	
		// The icon is made visible before the 100 ms blink task begins.
		this.signalIcon.setVisibility(View.VISIBLE);
		blinkTimer = new Timer();
		blinkTask = new IconAnimTimerTask(this);
		blinkTimer.schedule(blinkTask, 1,100);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, not repeats. It cancels the startFixTimer and
		// scan timers, restores the two values broadcast in onCreate, and saves lockSpeed for the
		// next onCreate. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(this.fixTask != null) this.fixTask.cancel();
			if(this.fixTimer != null) this.fixTimer.cancel();	
			if(this.scanTask != null) this.scanTask.cancel();
			if(this.scanTimer != null) this.scanTimer.cancel();
			
			//恢复定频设置
			int fixSignal = configHelper.getSharedInt(this, "SystemParm", "IsFixSignal");
			configHelper.broadcastIntValue(this, "FromSettingFixSignal", fixSignal);
			configHelper.broadcastIntValue(this, "FromBaseSNeedMute", 2);
			//保存锁定速度
			configHelper.putIntPref(this, "SystemParm", "BaseLockSpeed", lockSpeed);
			
			this.finish();
			// Replaces the default close animation with login_alpha_exit; it has to come right
			// after finish().
			this.overridePendingTransition(0, R.anim.login_alpha_exit);
		}
		return false;
	}
	
	void appendLog(String logString){
		// The timestamp holds minutes, seconds and milliseconds, without the hour. The whole log
		// is rebuilt on each call. Because the existing text is trimmed, the leading newline of
		// the first entry ("\n[12:34:567]: msg") is dropped on the next call. It changes a view
		// directly, so callers must be on the UI thread.
		String curTime = new SimpleDateFormat("mm:ss:SSS").format(new Date());        
				
		String curLog = logView.getText().toString().trim();
		
		logView.setText(curLog+"\n["+curTime+"]: "+logString);
		logView.refreshDrawableState();

	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		
		// Unregisters the listener registered in onCreate, before the activity is torn down.
		tm.listen(cellStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Values 0 to 5 become 5, so the seek bar never sets lockSpeed below 5. That keeps the
		// timer periods at 1000 ms or more for startFixTimer and 3000 ms or more for the scan.
		if(progress<=5)
			this.lockSpeed=5;
		else
			this.lockSpeed=progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
