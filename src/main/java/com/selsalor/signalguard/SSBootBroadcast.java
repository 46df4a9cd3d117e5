/*
 * Runs a scheduled power-saving plan from broadcasts this receiver gets: device boot, phone-state
 * changes, its own start and stop alarms, sleep-service commands and a clear command. On boot it
 * starts SSService unless that is switched off, then hands the stored start and stop times to
 * SignalGuardUtils to set the alarms. Each alarm comes back here, checks that the current time
 * still falls in its window, applies or defers the plan, and sets the next alarm. The plan
 * switches airplane mode through a root shell, secure settings or the mobile radio, and can turn
 * off Wi-Fi, GPS and Bluetooth. Call state lives in static fields so that a start put off during a
 * call can be replayed by a later broadcast.
 */
package com.selsalor.signalguard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.selsalor.utils.config.SignalGuardUtils;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.DataOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SSBootBroadcast extends BroadcastReceiver {
	private final static Logger logger = LoggerFactory.getLogger(SSBootBroadcast.class);
	SignalGuardUtils config = new SignalGuardUtils();
	SSService service = new SSService();

	/**
	 * These alarm fields are filled at the top of onReceive and are used by cancelAlarms,
	 * scheduleSavePower and scheduleSavePowerAlarm, so they must be set before any of those run.
	 */
	private AlarmManager startAlarmManager;
	private PendingIntent startPendingIntent;
	private Intent startIntent;
	private Calendar startCalendar;

	private AlarmManager stopAlarmManager;
	private PendingIntent stopPendingIntent;
	private Intent stopIntent;
	private Calendar stopCalendar;

	// 是否有电话呼入
	private static int inCall = 0;
	// 是否准备在通话完成后，立即启动省电模式。
	private static int pendingStart = 0;

	/**
	 * Holds whether the pm grant succeeded, so on API 17 the su grant is tried only until it first
	 * succeeds in this instance.
	 */
	private boolean rootGranted = false;

	/**
	 * A mode other than 0, 1 or 2 does nothing. Mode 1 toggles the mobile radio, which is the
	 * opposite of airplane mode, so it passes !enable. Mode 2 always uses setAirplaneMode. Mode 0
	 * uses the radio only on API 17 to 20.
	 */
	private void applyAirplaneModeByType(final Context context, final int mode, final boolean enable) {
		switch (mode) {
			case 0:
				if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 21) {
					// 17 到 21 以下的，走开关移动网络的方式来实现
					SignalGuardUtils.setMobileRadio(context, !enable);
				} else {
					setAirplaneMode(context, enable);
				}
				break;
			case 1: // 走开关移动网络的方式来实现
				SignalGuardUtils.setMobileRadio(context, !enable);
				break;
			case 2: // 走系统API
				setAirplaneMode(context, enable);
				break;
		}
	}

	/**
	 * Sends the settings command and the airplane broadcast to one su shell and returns true only
	 * if that shell exits with 0. A refused su, an interrupt or an I/O error returns false.
	 */
	public static boolean setAirplaneModeRoot(boolean state) {
		Process sh = null;
		DataOutputStream os = null;
		final String command_on = "settings put global airplane_mode_on 1";
		final String command_off = "settings put global airplane_mode_on 0";
		final String airplane_on = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state true";
		final String airplane_off = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false";

		String command_run;
		String airplane_run;
		boolean isAccessGiven = false;

		if (state) {
			command_run = command_on;
			airplane_run = airplane_on;
		} else {
			command_run = command_off;
			airplane_run = airplane_off;
		}

		try {
			sh = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(sh.getOutputStream());
			os.writeBytes(command_run + "\n");
			os.writeBytes(airplane_run + "\n");
			os.writeBytes("exit\n");
			os.flush();
			isAccessGiven = sh.waitFor() == 0;
		} catch (Exception e) {
			isAccessGiven = false;
		} finally {
			try {
				if (os != null)
					os.close();
				// If exec threw, sh is still null here. The NullPointerException this raises is
				// swallowed by the catch below.
				sh.destroy();
			} catch (Exception e) {
			}
		}
		return isAccessGiven;
	}

	private void toggleGps(Context context) {
		Intent intent = new Intent();
		// The intent carries no on or off value, so each send flips the state. That is why
		// applySavePlan calls this only while the gps provider is on.
		intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory("android.intent.category.ALTERNATIVE");
		intent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	// 通过root授予 WRITE_SECURE_SETTINGS 权限
	public static boolean grantWriteSecureSettings() {
		// Works like setAirplaneModeRoot: the result is true only when the su shell running pm
		// grant exits with 0, and any exception gives false.
		Process process = null;
		DataOutputStream os = null;
		final String command = "pm grant com.selsalor.signalguard android.permission.WRITE_SECURE_SETTINGS";
		boolean isAccessGiven = false;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			isAccessGiven = (process.waitFor() == 0);
		} catch (Exception e) {
			isAccessGiven = false;
		} finally {
			try {
				if (os != null)
					os.close();
				process.destroy();
			} catch (Exception e) {
			}
		}
		return isAccessGiven;
	}

	public void cancelAlarms() {
		// Cancelling matches on the pending intents rebuilt in onReceive, which use the same
		// request code and actions as the ones scheduled.
		startAlarmManager.cancel(startPendingIntent);
		stopAlarmManager.cancel(stopPendingIntent);
	}

	public void scheduleSavePower(Context context) {
		// A missing flag counts as "0". Only "1" sets any alarms. scheduleSavePowerAlarm writes
		// "2" after a one-off stop, which turns the alarms off.
		String isSavePower = SignalGuardUtils.loadVarRecord(context, "iSavePower");
		if (isSavePower == null || "".equals(isSavePower))
			isSavePower = "0";
		if (Integer.parseInt(isSavePower) == 1) {
			String cycleSet = SignalGuardUtils.loadVarRecord(context, "iCycleset");
			int mode = 0;
			if (cycleSet != null) {
				mode = Integer.parseInt(cycleSet);
			}
			String startValue = SignalGuardUtils.loadVarRecord(context, "lStartTime");
			if (startValue == null || "".equals(startValue)) {
				return;
			}
			String stopValue = SignalGuardUtils.loadVarRecord(context, "lStopTime");
			if (stopValue == null || "".equals(stopValue)) {
				return;
			}
			// When no cycle setting is stored, mode stays 0, so the flag passed is true. It is
			// false only for the weekly cycle, mode 2.
			config.scheduleAlarms(context, startAlarmManager, stopAlarmManager, startIntent, stopIntent, startPendingIntent, stopPendingIntent,
					startCalendar, stopCalendar, mode != 2, 0, startValue, stopValue);
		}
	}

	/**
	 * inCall and pendingStart are static because each broadcast can reach a new instance of this
	 * receiver. The call state has to outlive the broadcast that set it.
	 */
	public void onPhoneStateChanged(Context context, Intent intent) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephony.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				inCall = 1;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				inCall = 1;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// On idle, a start deferred during the call is replayed through
				// checkSavePowerWindow, which applies the plan only if now still falls between the
				// stored start and stop times. inCall is then cleared whether or not a start was
				// pending.
				if (inCall == 1) {// 表明有电话呼入
					if (pendingStart == 1) {
						inCall = 0;
						pendingStart = 0;
						checkSavePowerWindow(context);
					}
				}
				inCall = 0;
		}
	}

	/**
	 * Runs the save-power plan when the configured time is reached and schedules the next alarm
	 */
	public void scheduleSavePowerAlarm(Context context, boolean isStart) {
		// Handles one start or stop alarm. It needs the alarm fields that onReceive sets, it reads
		// every setting as a string record, and it returns early, with no next alarm, whenever a
		// needed time is missing.
		String isSavePower = SignalGuardUtils.loadVarRecord(context, "iSavePower");
		if (isSavePower == null || "".equals(isSavePower))
			isSavePower = "0";

		if (Integer.parseInt(isSavePower) == 1) {

			// The alarm acts from its stored time until the other stored time comes round, so a late
			// delivery still acts. Outside that span it returns here and no next alarm is set.
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String now = sdf.format(d);

			if (isStart) {
				String value = SignalGuardUtils.loadVarRecord(context, "lStartTime");
				if (value == null || "".equals(value)) {
					return;
				}
				if (!isWithin(value, SignalGuardUtils.loadVarRecord(context, "lStopTime"), now)) {
					return;
				}
			} else {
				String value = SignalGuardUtils.loadVarRecord(context, "lStopTime");
				if (value == null || "".equals(value)) {
					return;
				}
				if (!isWithin(value, SignalGuardUtils.loadVarRecord(context, "lStartTime"), now)) {
					return;
				}
			}
			// During a call a start is deferred; onPhoneStateChanged replays it through
			// checkSavePowerWindow once the line goes idle. A stop only turns things back on and
			// runs at once.
			if (inCall == 1 && isStart) {
				pendingStart = 1;
			} else {
				applySavePlan(context, isStart);
			}
			String cycleSet = SignalGuardUtils.loadVarRecord(context, "iCycleset");
			// A missing cycle, an empty one or "1" means a one-off plan. After its stop,
			// iSavePower becomes "2", so later alarms and boots skip the plan until it is set back
			// to "1".
			if (cycleSet == null || "".equals(cycleSet) || cycleSet.equals("1")) {
				if (!isStart) {
					SignalGuardUtils.saveVarRecord(context, "iSavePower", "2");
				}
				return;
			}
			int mode = Integer.parseInt(cycleSet);
			// Only the weekly cycle, mode 2, fills this. For example, with days 1 and 3 switched
			// on it reads "1,3,". Other cycles pass an empty list to nextScheduledTime.
			StringBuilder weekDays = new StringBuilder();
			String startTime = null;
			String stopTime = null;

			if (isStart) {
				startTime = SignalGuardUtils.loadVarRecord(context, "lStartTime");
				if (startTime == null || "".equals(startTime)) {
					return;
				}
			} else {
				stopTime = SignalGuardUtils.loadVarRecord(context, "lStopTime");
				if (stopTime == null || "".equals(stopTime)) {
					return;
				}
			}
			if (mode == 2) {
				String value = SignalGuardUtils.loadVarRecord(context, "sWeekSet1");
				if (value != null && !"".equals(value)) {
					if (Integer.parseInt(value) == 1) {
						weekDays.append("1,");
					}
				}
				value = SignalGuardUtils.loadVarRecord(context, "sWeekSet2");
				if (value != null && !"".equals(value)) {
					if (Integer.parseInt(value) == 1) {
						weekDays.append("2,");
					}
				}
				value = SignalGuardUtils.loadVarRecord(context, "sWeekSet3");
				if (value != null && !"".equals(value)) {
					if (Integer.parseInt(value) == 1) {
						weekDays.append("3,");
					}
				}
				value = SignalGuardUtils.loadVarRecord(context, "sWeekSet4");
				if (value != null && !"".equals(value)) {
					if (Integer.parseInt(value) == 1) {
						weekDays.append("4,");
					}
				}
				value = SignalGuardUtils.loadVarRecord(context, "sWeekSet5");
				if (value != null && !"".equals(value)) {
					if (Integer.parseInt(value) == 1) {
						weekDays.append("5,");
					}
				}
				value = SignalGuardUtils.loadVarRecord(context, "sWeekSet6");
				if (value != null && !"".equals(value)) {
					if (Integer.parseInt(value) == 1) {
						weekDays.append("6,");
					}
				}
				value = SignalGuardUtils.loadVarRecord(context, "sWeekSet7");
				if (value != null && !"".equals(value)) {
					if (Integer.parseInt(value) == 1) {
						weekDays.append("7,");
					}
				}
			}
			long nextTime = 0;
			if (isStart) {
				nextTime = SignalGuardUtils.nextScheduledTime(2, weekDays.toString(), startTime);
				// A result of 0 from nextScheduledTime means there is no next time, so no alarm is
				// set.
				if (nextTime == 0)
					return;
				String toastMsg = String.format(context.getResources().getString(R.string.hab_alarm_next), String.format("%tF %<tT", nextTime));
				Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
				startIntent.setAction("startSavePower");
			} else {
				nextTime = SignalGuardUtils.nextScheduledTime(2, weekDays.toString(), stopTime);
				if (nextTime == 0)
					return;
				String toastMsg = String.format(context.getResources().getString(R.string.savepower_next_stop), String.format("%tF %<tT", nextTime));
				
				Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
				// 复用启动用的 Intent 来设置下一次的停止闹钟
				startIntent.setAction("stopSavePower");
			}
			
			// For a stop, startIntent now has the stop action, so this single pending intent arms
			// the next stop alarm.
			startPendingIntent = PendingIntent.getBroadcast(context, 0, startIntent, 0);
			startCalendar = Calendar.getInstance();
			startCalendar.setTimeInMillis(System.currentTimeMillis());
			// The time is formatted as "yyyy-MM-dd HH:mm:ss" in the default time zone and read
			// back field by field. The month has 1 taken off because Calendar months start at 0.
			// Milliseconds are cleared, so the alarm falls on a whole second.
			String nextTimeText = String.format("%tF %<tT", nextTime);
			String[] dateAndTime = nextTimeText.split(" ");

			String[] dateParts = dateAndTime[0].split("-");
			String[] timeParts = dateAndTime[1].split(":");

			startCalendar.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
			startCalendar.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
			startCalendar.set(Calendar.DATE, Integer.parseInt(dateParts[2]));

			startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
			startCalendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
			startCalendar.set(Calendar.SECOND, Integer.parseInt(timeParts[2]));
			startCalendar.set(Calendar.MILLISECOND, 0);
			startAlarmManager.set(AlarmManager.RTC_WAKEUP, startCalendar.getTimeInMillis(), startPendingIntent);
		}
	}
	/**
	 * The argument means disable: true turns Bluetooth off. Nothing is done if the adapter is
	 * already in the wanted state.
	 */
	public void setBluetoothState(boolean disable) {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (disable) {
			if (bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.disable();
			}
		} else {
			if (!bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
			}
		}
	}

	/**
	 * Each stored plan value acts only when it is 1. Airplane mode defaults to 1 and the others
	 * default to 2. On a stop, only airplane mode is undone; Wi-Fi, GPS and Bluetooth are left
	 * off.
	 */
	public void applySavePlan(Context context, boolean isStart) {
		String value = SignalGuardUtils.loadVarRecord(context, "SavePlan0");
		if (value == null || "".equals(value))
			value = "1";
		int airplanePlan = Integer.parseInt(value);
		value = SignalGuardUtils.loadVarRecord(context, "SavePlan1");
		if (value == null || "".equals(value))
			value = "2";
		int wifiPlan = Integer.parseInt(value);
		value = SignalGuardUtils.loadVarRecord(context, "SavePlan2");
		if (value == null || "".equals(value))
			value = "2";
		int gpsPlan = Integer.parseInt(value);
		value = SignalGuardUtils.loadVarRecord(context, "SavePlan3");
		if (value == null || "".equals(value))
			value = "2";
		int bluetoothPlan = Integer.parseInt(value);

		int fixMode = config.getSharedInt(context, "SystemParm", "IsFixMode");
		
		if (airplanePlan == 1) {
			if (isStart) {
				// The flag and the value-1 broadcast go out first. The 2 s wait then runs on the
				// receiver's thread before the radio is switched.
				SignalGuardUtils.saveVarRecord(context, "SavePowerFlag", "1");
				config.broadcastIntValue(context, "FromStartStopListen", 1);
				config.sleepMillis(2000);
				applyAirplaneModeByType(context, fixMode, true);
			} else {
				// The radio gets its 10 s on a thread of its own, so the receiver returns at once.
				new Thread() {
					public void run() {
						applyAirplaneModeByType(context, fixMode, false);
						config.sleepMillis(10000);
						config.broadcastIntValue(context, "FromStartStopListen", 2);
						SignalGuardUtils.saveVarRecord(context, "SavePowerFlag", "2");
					}
				}.start();
			}
		}
		// setWifiState's flag means disable, so true turns Wi-Fi off, just as
		// setBluetoothState(true) turns Bluetooth off.
		if (wifiPlan == 1 && isStart) {
			setWifiState(context, true);
		}
		if (gpsPlan == 1 && isStart) {
			boolean gpsEnabled = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), "gps");
			if (gpsEnabled) {
				toggleGps(context);
			}
		}
		if (bluetoothPlan == 1 && isStart) {
			setBluetoothState(true);
		}
	}

	/**
	 * Checks only the two usual su paths and returns true if either file exists.
	 */
	public boolean isDeviceRooted() {
		boolean bool = false;
		try {
			if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
				bool = false;
			} else {
				bool = true;
			}
			Log.d("TAG", "bool = " + bool);
		} catch (Exception e) {
		}
		return bool;
	}

	/**
	 * The times are parsed from "HH:mm" only, so they compare as times of day, taken forward from
	 * the start time: with start 21:00, now 23:10 and stop 07:00, the stop is still to come and
	 * the plan is applied. Returns false only when no stop time is stored.
	 */
	public boolean checkSavePowerWindow(Context context) {

		// Times parsed from "HH:mm" land on the epoch day, and adding one day before the modulo
		// keeps each offset in [0, 86400000). With start 21:00, now 23:10 and stop 07:00, now is
		// 7800000 ms past the start and the stop is 36000000 ms past it, so the plan is applied.
		// If start equals stop, the bound is 0 and the plan is never applied.
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String nowTime = sdf.format(d);
		long now = 0;
		try {
			now = sdf.parse(nowTime).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		long stop = 0;
		long start = 0;
		String value = SignalGuardUtils.loadVarRecord(context, "lStopTime");
		if (value == null || "".equals(value)) {
			return false;
		} else {
			try {
				stop = sdf.parse(config.padTimeString(value)).getTime();
				start = sdf.parse(config.padTimeString(SignalGuardUtils.loadVarRecord(context, "lStartTime"))).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if ((now - start + 86400000) % 86400000 < (stop - start + 86400000) % 86400000) {
				applySavePlan(context, true);
			}
		}

		return true;
	}

	/**
	 * True when now comes in the span from the time "from" up to, but not at, the time "to"; the
	 * span may pass midnight. All are "H:m" times of day, and a span from a time to itself holds
	 * just its own minute.
	 */
	private static boolean isWithin(String from, String to, String now) {
		// since is the minutes from "from" to now. The since == 0 test lets the start minute
		// itself pass even when the span length comes out as 0.
		int since = Integer.parseInt(SignalGuardUtils.minutesBetween(1, from, now));
		return since == 0 || since < Integer.parseInt(SignalGuardUtils.minutesBetween(1, from, to));
	}

	/**
	 * The argument means disable, so true turns Wi-Fi off. Nothing is done if Wi-Fi is already in
	 * the wanted state.
	 */
	public void setWifiState(Context context, boolean disable) {
		WifiManager wifimanager;
		wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if (disable) {
			if (wifimanager.isWifiEnabled()) {
				wifimanager.setWifiEnabled(false);
			}
		} else {
			if (!wifimanager.isWifiEnabled()) {
				wifimanager.setWifiEnabled(true);
			}
		}
	}

	/**
	 * Below API 17 it writes the system setting and broadcasts the change. API 17 needs an su
	 * binary and a root pm grant before it can write the global setting. Above 17 the whole change
	 * goes through the root shell. On API 17 without root it only sleeps 50 ms and changes
	 * nothing.
	 */
	protected void setAirplaneMode(Context context, boolean on) {
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt < 17) {// below 4.2
		    try {
				Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				context.sendBroadcast(intent);
			} catch (Exception al) {
				Log.i("TAG", "Exception---AIRPLANE_MODE_ON,less than 422");
			}
		} else if (sdkInt == 17) {// 4.2
			if (!isDeviceRooted()) {
				try {
					Thread.sleep(50);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				rootGranted = false;
			} else {
			    if (!rootGranted) {
					try {
						rootGranted = grantWriteSecureSettings();
					} catch (Exception ex) {
						Log.i("TAG", "Exception---b420rootpmgant");
					}
				}
				if (rootGranted) {
					try {
						Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0); 
						Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", on);
						context.sendBroadcast(intent);
					} catch (Exception al) {
						Log.i("TAG", "Exception---AIRPLANE_MODE_ON");
					}
				}
			}
		} else if (sdkInt > 17) {// higher 4.2
			setAirplaneModeRoot(on);
		}
	}

	/**
	 * Every call rebuilds the alarm managers, intents and pending intents first, so the handlers
	 * below can use them. The actions are then checked one by one, and the "cmd" extra is checked
	 * whatever the action is.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		startAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		startIntent = new Intent(context, SSBootBroadcast.class);
		startIntent.setAction("startSavePower");
		startPendingIntent = PendingIntent.getBroadcast(context, 0, startIntent, 0);
		startCalendar = Calendar.getInstance();

		stopAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		stopIntent = new Intent(context, SSBootBroadcast.class);
		stopIntent.setAction("stopSavePower");
		stopPendingIntent = PendingIntent.getBroadcast(context, 0, stopIntent, 0);
		stopCalendar = Calendar.getInstance();

		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			int autoBootSkip = config.getSharedInt(context, "SystemParm", "IsBootRun");
			// An IsBootRun value of 2 skips starting SSService. The save-power alarms are
			// scheduled after boot either way.
			if (autoBootSkip != 2) { 
				Intent serviceIntent = new Intent();
				serviceIntent.setAction("com.selsalor.signalguard.SSService");
				serviceIntent.setClass(context, SSService.class);
				context.startService(serviceIntent);
				config.putIntPref(context, "SystemParm", "BootRunState", 1);
			}
			scheduleSavePower(context);
		}
		if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
			onPhoneStateChanged(context, intent);
		}
		if (intent.getAction().equals("startSleepService")) {
			Intent serviceIntent = new Intent(context, SleepServer.class);
			serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(serviceIntent);
		}

		if (intent.getAction().equals("killSleepService")) {
			context.stopService(new Intent(context, SleepServer.class));
		}
		if (intent.getAction().equals("startSavePower")) {
			scheduleSavePowerAlarm(context, true);
		}
		if (intent.getAction().equals("stopSavePower")) {
			scheduleSavePowerAlarm(context, false);
		}
		// Clearing sends the value 3 on FromBaseSNeedMute and cancels both alarms. It does not
		// change the stored iSavePower setting.
		if ("clearSavePower".equals(intent.getStringExtra("cmd"))) {
			config.broadcastIntValue(context, "FromBaseSNeedMute", 3);
			cancelAlarms();
		}

	}

}
