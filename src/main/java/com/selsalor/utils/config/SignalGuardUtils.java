/*
 * Utility methods for a signal-monitoring Android app. They read GSM and LTE signal strength
 * through reflection, parse schedule strings and turn them into next alarm times, and store
 * name/value pairs and signal records in SQLite through the shared DatabaseHelper instance.
 * scheduleAlarms combines minutesBetween, formatDuration, loadVarRecord and nextScheduledTime to
 * set two AlarmManager alarms. isServiceActive chains getSharedInt, loadVarRecord, readSdCardFile,
 * computeDeviceKey and verifyKey to decide access. Every database helper locks on the
 * DatabaseHelper instance, runs in a transaction and closes the database before it returns, so
 * each call reopens it.
 */
package com.selsalor.utils.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalor.model.SignalRecord;
import com.selsalor.signalguard.BaseS_activity;
import com.selsalor.signalguard.R;
import com.selsalor.signalguard.SavePower_activity;
import com.selsalor.signalguard.Settinghelp_activity;
import com.selsalor.utils.db.DatabaseHelper;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.config.PropertyConfigurator;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignalGuardUtils {

	private static boolean debugMode = false;

	private static String serverHost = "updates.example";

	// 通过反射读取 SignalStrength 的 LTE 信号强度
	public static int readLteDbm(Object signalStrength)
	{
		// Stays 0 whenever the reflective call fails: the method is missing, the argument is null
		// or not a SignalStrength, or the result does not parse as an int.
		int dbm = 0;
		try {
			// The invoked result is boxed, so it is turned into text and parsed back to an int.
			dbm = Integer.parseInt(Class.forName("android.telephony.SignalStrength").getMethod("getLteDbm")
					.invoke(signalStrength).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbm;
	}

	// 通过反射读取 SignalStrength 的 GSM 信号强度
	public static int readGsmDbm(Object signalStrength)
	{
		int dbm = 0;
		try {
			dbm = Integer.parseInt(Class.forName("android.telephony.SignalStrength").getMethod("getGsmDbm")
					.invoke(signalStrength).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbm;
	}

	// string转换为Long[] 例如 0,1,2,3,4,5,6
	public static long[] parseLongList(String strWeekSet)
	{
		// Turns "1,3,5" into {1,3,5} and "" into an empty array. Because split drops trailing
		// empty tokens, "1,3," (the form scheduleAlarms builds) also gives {1,3}. A null argument
		// leaves the result null. A bad token such as "1,x" stops the loop, so the slots not yet
		// filled stay 0 and {1,0} is returned.
		long[] longList = null;
		try {
			String[] arrWeekSet = strWeekSet.isEmpty() ? new String[0] : strWeekSet.split(",");
			longList = new long[arrWeekSet.length];
			int index = 0;
			for (String strWeek : arrWeekSet) {
				longList[index++] = Long.valueOf(strWeek);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longList;
	}

	// string转换为Long[] 例如：0,1,2,3,4,5,6|1,10,20,15,31
	public static long[][] parseDayRanges(String strDayRanges)
	{
		// The outer array is always returned. Both rows stay null when the input is null or has no
		// "|" part, because the second split fails before either row is assigned. For example,
		// "1,6|1,15" gives {{1,6},{1,15}}.
		long[][] longList = new long[2][];
		try {
			String[] parts = strDayRanges.split("\\|");
			String[] arrMonth = parts[0].split(",");
			String[] arrDay = parts[1].split(",");
			longList[0] = new long[arrMonth.length];
			longList[1] = new long[arrDay.length];
			int index = 0;
			for (String strMonth : arrMonth) {
				longList[0][index++] = Long.valueOf(strMonth);
			}
			index = 0;
			for (String strDay : arrDay) {
				longList[1][index++] = Long.valueOf(strDay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longList;
	}

	// 计算下一次定时的时间（1:指定日期 2:按星期 3:按月和日）
	public static long nextScheduledTime(int operatMode, String scheduledDays, String scheduledTime)
	{
		// Builds one Calendar from the current time and sets only the fields the mode needs.
		// Returns 0 when no future time exists or the mode is unknown, and scheduleAlarms reads 0
		// as "set no alarm".
		SimpleDateFormat formatter = new SimpleDateFormat();
		Calendar calendar = Calendar.getInstance();
		long nextTime = 0;
		long nowTime = System.currentTimeMillis();
		try {
			// Only mode 1 replaces today's date with a "yyyy-MM-dd" date. Modes 2 and 3 start from
			// today's date and then move the day fields.
			if (1 == operatMode)
			{
				formatter.applyPattern("yyyy-MM-dd");
				Date scheduledDate = formatter.parse(scheduledDays);
				calendar.setTimeInMillis(scheduledDate.getTime());
			}
			// The "HH:mm" time applies in every mode, with seconds and milliseconds cleared, so
			// candidate times fall on whole minutes.
			formatter.applyPattern("HH:mm");
			Date scheduledDate = formatter.parse(scheduledTime);
			calendar.set(Calendar.HOUR_OF_DAY, scheduledDate.getHours());						//这里一定要使用24小时制
			calendar.set(Calendar.MINUTE, scheduledDate.getMinutes());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (1 == operatMode)
		{
			nextTime = calendar.getTimeInMillis();
			// A one-off date that is now or already past yields 0 rather than a past timestamp.
			if (nowTime >= nextTime)
			{
				nextTime = 0;
			}
		}
		else if (2 == operatMode)
		{
			// Days are 0-based with Sunday as 0, so 1 becomes Calendar.MONDAY after the +1. Day
			// strings built by scheduleAlarms pass 1 to 7.
			long[] arrLong = parseLongList(scheduledDays);
			if (null != arrLong)
			{
				for (long weekDay : arrLong)
				{
					calendar.set(Calendar.DAY_OF_WEEK, (int) weekDay + 1);				//注意日历对象中周日为1的特殊性
					long tempTime = calendar.getTimeInMillis();
					// A weekday already passed in the calendar's current week is pushed a week
					// ahead. Example: on Wednesday at 10:00 with "1,5" and "09:00", Monday becomes
					// next Monday, Friday stays this Friday, and the minimum, this Friday, is
					// returned.
					if (tempTime <= nowTime)
					{
						tempTime += DateUtils.DAY_IN_MILLIS * 7;
					}
					// Keeps the earliest candidate. nextTime is 0 only before the first candidate,
					// so 0 never takes part in the minimum.
					if (0 != nextTime)
					{
						tempTime = Math.min(tempTime, nextTime);
					}
					nextTime = tempTime;
				}
			}
		}
		else if (3 == operatMode)
		{
			// Expects "months|days" with 1-based months, for example "3,9|1,15" for the 1st and
			// 15th of March and September.
			long[][] arrLong = parseDayRanges(scheduledDays);
			long[] arrMonth = arrLong[0];
			long[] arrDay = arrLong[1];
			if (null != arrDay && null != arrMonth)
			{
				for (long month : arrMonth)
				{
					calendar.set(Calendar.MONTH, (int) month - 1);					//注意日历对象中月为0的特殊性
					for (long day : arrDay)
					{
						calendar.set(Calendar.DATE, (int) day);
						long tempTime = calendar.getTimeInMillis();
						boolean yearchange = false;
						// A date already past this year is taken from next year. Example: "3|15"
						// checked on April 1 gives March 15 of the following year.
						if (tempTime <= nowTime)
						{
							calendar.add(Calendar.YEAR, 1);
							tempTime = calendar.getTimeInMillis();
							yearchange = true;
						}
						// The year is moved back so later month/day pairs are checked against the
						// current year again.
						if (yearchange)
						{
							calendar.add(Calendar.YEAR, -1);
						}
						if (0 != nextTime)
						{
							tempTime = Math.min(tempTime, nextTime);
						}
						nextTime = tempTime;
					}
				}
			}
		}
		return nextTime;
	}

	// 取隔天时间距离例如：20:25 00:30
	public static String minutesBetween(int addDays, String beginTime, String endTime)
	{
		// Both times are turned into minutes since midnight. Example: from "20:25" to "00:30" is
		// 30 - 1225 = -1195.
		String[] endParts = endTime.split(":");
		String[] beginParts = beginTime.split(":");
		int endMinutes = Integer.parseInt(endParts[1]) + 60 * Integer.parseInt(endParts[0]);
		int beginMinutes = Integer.parseInt(beginParts[1]) + 60 * Integer.parseInt(beginParts[0]);
		int allMinutes = endMinutes - beginMinutes;
		// The result is a decimal string, and callers parse it with Integer.parseInt.
		if (allMinutes > 0)
		{
			return String.valueOf(allMinutes);
		}
		else if (allMinutes < 0)
		{
			// Only addDays == 1 wraps past midnight: -1195 + 1440 = 245. Otherwise a negative
			// span, like an equal span, gives "0".
			if (1 == addDays)
			{
				return String.valueOf(allMinutes + 24 * 60);		//隔天则加一天的分钟数量
			}
			return "0";
		}
		else
		{
			return "0";
		}
	}

	// 格式化所消耗的时间例如：0时23分钟
	public static String formatDuration(Context context, int duration)
	{
		// Zero or negative durations give "-1" instead of hour/minute text.
		String strDuration = "";
		if (duration <= 0)
		{
			strDuration = "-1";
		}
		else
		{
			// Example: 83 minutes gives "1", lab_hour, "23", lab_minutes, and 45 minutes gives
			// "0", lab_hour, "45", lab_minutes.
			int hours = duration / 60;
			String hoursString = "0";		//默认为0小时 
			String minutesString = String.valueOf(duration % 60);
			if (hours > 0)
			{
				hoursString = String.valueOf(hours);
				minutesString = String.valueOf(duration % 60);
			}
			strDuration = new StringBuilder().append(hoursString).append(
					context.getResources().getString(R.string.lab_hour)).append(minutesString).append(
					context.getResources().getString(R.string.lab_minutes)).toString();
		}

		return strDuration;
	}

	public static void scaleTextSizes(Context context, ViewGroup group) {
		// The context must be an Activity, because the cast fails for other contexts.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();  
		// Sizes change only when the display is not wider than it is tall.
		if (display.getWidth() <=  display.getHeight()){
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child instanceof ViewGroup) {
					scaleTextSizes(context,(ViewGroup) child);
				} else if (child instanceof Button){
					int spSize = DisplayUtils.pxToSp(context, ((Button) child).getTextSize());
					((Button) child).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)spSize * display.getWidth() / 320.0f );
				} else if (child instanceof TextView) {
					if (child.getId() == R.id.lab_header){
						int spSize = DisplayUtils.pxToSp(context,((TextView) child).getTextSize());
						((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)spSize * display.getWidth() / 320.0f);
					} else {
						int spSize = DisplayUtils.pxToSp(context,((TextView) child).getTextSize());
						((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)spSize * display.getWidth() / 320.0f);
					}
				}
			}
		}
	}

	public static void writeLog(Context context, String msg){
		Logger logger = LoggerFactory.getLogger(context.getClass());
		// The property configuration is reloaded on every call. The appender at index 1 must be a
		// FileAppender, or the cast throws; switching it to append mode keeps earlier log lines.
		PropertyConfigurator.getConfigurator(context).configure();
		((FileAppender)logger.getAppender(1)).setAppend(true);
		SimpleDateFormat sdf = new SimpleDateFormat("[yyyy-MM-dd]");
		String newdate = sdf.format(new java.util.Date());
		logger.debug(newdate + msg);

		Log.d("TAG",newdate + msg);
	}

	public static String getAppVersion(Context context)
	{
		// Returns "V" followed by versionName, or null when the package lookup throws.
		String appVersion = null;
		try {
			appVersion = "V" + context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {

		}
		return appVersion;
	}

	// 通过 su 修改本应用安装包的权限
	public static boolean requestRootAccess(Context context)
	{
		DataOutputStream os = null;
		Process process = null;
		try {
			// Asks a su shell to chmod 644 the app's own package file, then sends exit so that
			// waitFor can return.
			String cmd = "chmod 644 " + context.getPackageCodePath();
			// If su cannot be started, exec throws and the method returns false.
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {

			}
		}
		// True means only that the commands were written and the shell ended. The shell's exit
		// status is not examined.
		return true;
	}

	public int computeSignalLevel(int dbm, int numLevels) {

		// Maps the absolute dBm value onto 0..numLevels. At 50 or less it gives 0, at 100 or more
		// it gives numLevels, and otherwise (dbm - 50) / (50 / (numLevels - 1)). Example:
		// numLevels 5 gives radix 12, so -75 dBm gives 25 / 12 = 2. A numLevels of 1, or above 51,
		// makes radix 0 and throws ArithmeticException.
		int maxdbm = 50, mindbm = 0;
		dbm = Math.abs(dbm);
		if (dbm <= maxdbm)
			return 0;
		else if (dbm >= 100)
			return numLevels;
		else {
			int radix = (maxdbm - mindbm) / (numLevels - 1);
			return (dbm - maxdbm) / radix;
		}
	}

	public String getDeviceId2(Context context) {
		// Returns "" rather than null when the telephony service has no id or throws
		// SecurityException. Other exceptions still propagate.
		String deviceId = null;
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = mTelephonyMgr.getDeviceId();
			if (null == deviceId || "".equals(deviceId)) {
				deviceId = "";
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (null == deviceId || "".equals(deviceId)) {
				deviceId = "";
			}
		}
		return deviceId;
	}

	public String computeDeviceKey(Context context)
	{
		String key = null;
		String imei = getDeviceId2(context);
		// An empty id, or one containing "000000" anywhere, gives the marker "0", which
		// isServiceActive treats as "no key".
		if ("".equals(imei) || null == imei || -1 != imei.indexOf("000000"))
		{
			key = "0";
		}
		else
		{
			String imei4 = "";
			// Ids shorter than four characters make substring throw.
			imei4 = imei.substring(imei.length() - 4, imei.length());
			int len = imei4.length();
			if (len == 4 )
			{	
				String strTempkey = "";
				String funnyCode = "funrecord";
				// Each of the last four id characters is XORed with the character at the same
				// position of funnyCode, and the decimal results are joined. If they were 87, 85,
				// 93 and 84, the text would be "87859384".
				for(int i = 0; i < len; i++)
				{
					int v1 = imei4.charAt(i);
					int v2=(int)funnyCode.charAt(i);
					int a3=v1 ^ v2;

					if (i == 0){
						strTempkey = String.valueOf(a3);
					} else {
						strTempkey = strTempkey + String.valueOf(a3);
					}
				}
				// The last two digits are dropped, so the example text becomes "878593".
				key =  strTempkey.substring(0, strTempkey.length() - 2);
			}
			else
			{
				key = "1";
			}
		}
		return key;
	}

	public boolean verifyKey(String deviceKey, String strKey)
	{
		// True only when KeyHasher.hash(strKey) returns a non-empty string equal to deviceKey. A
		// thrown exception or a null or empty hash gives false.
		boolean accessed = false;
		String md5 = null;
		try{
			md5 = KeyHasher.hash(strKey);
		} catch (Exception e){
			e.printStackTrace();
		}

		if (null != md5){
			if (!"".equals(md5)){
				if (md5.equals(deviceKey)){
					accessed = true;
				} else {
					accessed = false;
				}
			} else {
				accessed = false;				
			}
		} else {
			accessed = false;
		}

		return accessed;
	}

	public String getSharedString(Context context, String sharedFileName, String key)
	{
		// Returns null when the key is absent.
		return context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE).getString(key, null);
	}

	public int getSharedInt(Context context, String sharedFileName, String key)
	{
		// Returns 0 when the key is absent.
		return context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public void putStringPref(Context context, String sharedFileName, String key, String content) 
	{
		// commit writes synchronously, and its boolean result is ignored.
		SharedPreferences.Editor editor = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE).edit();
		editor.putString(key, content);
		editor.commit();
	}

	public void putIntPref(Context context, String sharedFileName, String key, int content) 
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, content);
		editor.commit();
	}

	public boolean isRooted()  
	{
		// Reports rooted when an su binary exists at either of the two fixed paths. Any exception
		// leaves the result false.
		boolean rooted = false;
		try {
			if ((!new File("/system/bin/su").exists()) 
					&& (!new File("/system/xbin/su").exists())){
				rooted = false;
			}else{
				rooted = true;
			}
			Log.d("TAG","bool = " + rooted);
		}catch (Exception e){

		}
		return rooted;
	}  

	public static void startHelpActivity(Context context, String content){
		// The context must be an Activity, because of the transition cast below. The help text
		// travels in the "HelpMsgInfo" extra.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("HelpMsgInfo", content);
		intent.setClass(context, Settinghelp_activity.class);
		// The transition is applied after startActivity so that it affects the activity just
		// started.
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(
				R.anim.hold_still, R.anim.push_left_in);
	}

	public static void startSavePowerActivity(Context context){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, SavePower_activity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(
				R.anim.hold_still, R.anim.push_left_in);
	}

	public void startBaseActivity(Context context){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, BaseS_activity.class);
		context.startActivity(intent);
	}

	public void broadcastIntValue(Context context, String key, int value)
	{
		// Only receivers registered for this action get the int, under the caller's key.
		Intent intent = new Intent();
		intent.setAction("com.selsalor.signalguard.SSService");
		intent.putExtra(key, value);
		context.sendBroadcast(intent);
	}

	public int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel. Example: 11
		// dp at density 1.5 is 16.5 + 0.5, which gives 17.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public int pxToDp(Context context, float px) {
		// Example: 25 px at density 1.5 is 16.67 + 0.5, which truncates to 17 dp.
		float densityDpi = context.getResources().getDisplayMetrics().density;
		return (int) (px / densityDpi + 0.5f);
	}

	public int channelToIndex(int channel){
		// The int is autoboxed, so indexOf compares values. Returns -1 for channels not in
		// wifiChannels.
		return wifiChannels.indexOf(channel);
	}

	public int frequencyToIndex(int frequency){
		// Because index 0 holds 0, 2412 maps to 1 and 2484 maps to 14. Unknown frequencies give
		// -1.
		return wifiFrequencies.indexOf(frequency);
	}

	public int frequency5GToChannel(int frequency){
		// Each listed 5 GHz frequency returns the wifiChannels entry at the matching position, for
		// example 5180 gives index 1, which is 36. Unlisted frequencies give 0. The raw list
		// returns Object, so each entry is cast to Integer and unboxed.
		switch(frequency){
		case 5170:
			return (Integer) wifiChannels.get(0);
		case 5180:
			return (Integer) wifiChannels.get(1);
		case 5190:
			return (Integer) wifiChannels.get(2);
		case 5200:
			return (Integer) wifiChannels.get(3);
		case 5210:
			return (Integer) wifiChannels.get(4);
		case 5220:
			return (Integer) wifiChannels.get(5);
		case 5230:
			return (Integer) wifiChannels.get(6);
		case 5240:
			return (Integer) wifiChannels.get(7);
		case 5260:
			return (Integer) wifiChannels.get(8);
		case 5320:
			return (Integer) wifiChannels.get(9);
		case 5500:
			return (Integer) wifiChannels.get(10);
		case 5520:
			return (Integer) wifiChannels.get(11);
		case 5540:
			return (Integer) wifiChannels.get(12);
		case 5560:
			return (Integer) wifiChannels.get(13);
		case 5580:
			return (Integer) wifiChannels.get(14);
		case 5600:
			return (Integer) wifiChannels.get(15);
		case 5620:
			return (Integer) wifiChannels.get(16);
		case 5640:
			return (Integer) wifiChannels.get(17);
		case 5660:
			return (Integer) wifiChannels.get(18);
		case 5680:
			return (Integer) wifiChannels.get(19);
		case 5700:
			return (Integer) wifiChannels.get(20);
		case 5745:
			return (Integer) wifiChannels.get(21);
		case 5765:
			return (Integer) wifiChannels.get(22);
		case 5785:
			return (Integer) wifiChannels.get(23);
		case 5805:
			return (Integer) wifiChannels.get(24);
		default:
			return 0;				
		}
	}

	/**
	 * Raw list of Integer. Position k holds the frequency that frequencyToIndex turns into k.
	 */
	public final static ArrayList wifiFrequencies = new ArrayList(Arrays.asList(0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));

	/**
	 * Instance list read by position in frequency5GToChannel, so reordering or inserting entries
	 * changes that mapping.
	 */
	public final ArrayList wifiChannels = new ArrayList(Arrays.asList(
			34, 
			36,
			38,
			40,
			42, 
			44, 
			46, 
			48, 
			52, 
			64, 
			100,
			104,
			108,
			112,
			116,
			120,
			124,
			128,
			132,
			136,
			140,
			149,
			153,
			157, 
			161));

	public static String readStreamToString(FileInputStream fis) {
		// Copies the stream in 1 KB chunks and decodes the bytes with the platform default
		// charset. Returns null on IOException.
		String content = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int readCount = -1;
			while ((readCount = fis.read(buf)) != -1) {
				bos.write(buf, 0, readCount);
			}
			fis.close();
			bos.close();
			content = bos.toString();
		} catch (IOException e) {
			Log.i("FileTest", e.getMessage());
		}
		return content;
	}

	public static String readSdCardFile(String fileName) throws FileNotFoundException {
		// The name is resolved against the external storage root. A missing file throws
		// FileNotFoundException, which isServiceActive catches as IOException.
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		return readStreamToString(new FileInputStream(file));
	}

	public void cleanOldRecords(Context context){
		// The database is fetched before the lock, so it is checked again inside the lock, because
		// another helper call may have closed it.
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		synchronized (helper) {
			if(!db.isOpen())
			{
				db = helper.getWritableDatabase();
			}
			db.beginTransaction();
			try {
				// 10 days in milliseconds is 864,000,000, which still fits in an int.
				long tenDays = 1000*24*3600*10;
				long time = new Date().getTime() - tenDays;   
				Date date2 = new Date(time);     
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
				String expireTime = format.format(date2);  
				// SQLite's datetime() is applied to both sides, so SLDTIME must hold text it can
				// parse, such as "yyyy-MM-dd HH:mm:ss". The cut-off uses local time.
				String whereClause = "datetime(SLDTIME) < datetime(\"" + expireTime + "\")";

				db.execSQL("delete from signalrecord where " + whereClause, new Object[] {});
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("SearchPhoto Exception", e.getMessage());
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	public long saveSignalRecord(Context context, SignalRecord signalRecord){
		// Returns the new row id from insert, or -1 when the insert fails or an exception is
		// caught.
		long result = -1;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		synchronized (helper) {
			if(!db.isOpen())
			{
				db = helper.getWritableDatabase();
			}
			// Only Resources.NotFoundException and SQLException are caught. Other exceptions
			// propagate, but finally still ends the transaction and closes the database.
			db.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				values.put("SRADIO", signalRecord.getNetworkType());
				values.put("ISSTATUS", signalRecord.getRadioType());
				values.put("IISGSM",signalRecord.getSecondarySim());
				values.put("SSVALUE0", signalRecord.getGsmSignal());
				values.put("SSVALUE1", signalRecord.getCdmaSignal());
				values.put("SSVALUE2", signalRecord.getEvdoSignal());
				values.put("SLDTIME",signalRecord.getStartTime());
				values.put("SRDTIME",signalRecord.getEndTime());
				values.put("ILRETCODE",signalRecord.getUploadState());
				values.put("DLLATITUDE",signalRecord.getLatitude());
				values.put("DLLONTITUDE", signalRecord.getLongitude());
				values.put("FLRADIUS", signalRecord.getAccuracy());
				values.put("IGPSNUMBER", signalRecord.getLocationType());
				values.put("SREMAIN", signalRecord.getAddress());
				values.put("ISREPORT", signalRecord.getAbnormal());
				result = db.insert("signalrecord", null, values);
				db.setTransactionSuccessful();

			} catch (Resources.NotFoundException nfe) {
				nfe.printStackTrace();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		}

		return result;
	}

	public int getLbFcState(Context context)
	{
		// The counter is stored as text in varrecord. A missing or empty value counts as 0, and a
		// non-numeric value throws NumberFormatException.
		int nFCState = 0;
		String result = loadVarRecord(context,"LBFCState");
		if(null != result && !result.equals(""))
		{
			nFCState = Integer.parseInt(result);
		}

		return nFCState;
	}

	public void incrementLbFcState(Context context, int nValue)
	{
		int nFCState = 0;
		String result = loadVarRecord(context,"LBFCState");
		if(null != result && !result.equals(""))
		{
			nFCState = Integer.parseInt(result);
		}

		// Read, add and save are separate locked calls, so the increment as a whole is not atomic.
		saveVarRecord(context,"LBFCState",String.valueOf(nFCState+nValue));
	}

	public void incrementOtherFcState(Context context, int nValue)
	{
		int nFCState = 0;
		String result = loadVarRecord(context,"OtherFCState");
		if(null != result && !result.equals(""))
		{
			nFCState = Integer.parseInt(result);
		}

		saveVarRecord(context,"OtherFCState", String.valueOf(nFCState + nValue));
	}

	public boolean isOtherFcReached(Context context){
		boolean reach = false;
		int nFCState = 0;
		String result = loadVarRecord(context,"OtherFCState");
		if(null != result && !result.equals(""))
		{
			nFCState = Integer.parseInt(result);
		}
		// The threshold is reached once OtherFCState has been incremented to 2 or more.
		if(nFCState >= 2)
		{
			reach = true;
		}

		return reach;
	}

	public int getCellCount(Context context)
	{
		// Returns 0 when CellInfoReader.readCells throws or gives a null or empty list.
		List cellInfoList = null;
		try
		{
			cellInfoList = CellInfoReader.readCells(context);
		}catch (Exception e){
			e.printStackTrace();
		}
		if(null == cellInfoList || 0 == cellInfoList.size()){
			return 0;
		}
		return cellInfoList.size();
	}

	public String signalLevelText(Context context, boolean isGsm, int level){
		String signalText = null;
		// Levels are positive magnitudes, and the ranges cover every int, so a text is always
		// found. Example: GSM 100 is at most 105 and above 96, which gives mobile_level4.
		if(isGsm)
		{
			if(level > 120)
			{
				signalText = context.getResources().getString(R.string.mobile_level1);
			}
			else if(level<=120 && level > 112)
			{
				signalText = context.getResources().getString(R.string.mobile_level2);
			}
			else if(level<=112 && level > 105)
			{
				signalText = context.getResources().getString(R.string.mobile_level3);
			}
			else if(level<=105 && level > 96)
			{
				signalText = context.getResources().getString(R.string.mobile_level4);
			}
			else if(level<=96 && level > 88)
			{
				signalText = context.getResources().getString(R.string.mobile_level5);
			}
			else if(level<=88)
			{
				signalText = context.getResources().getString(R.string.mobile_level6);
			}
		}
		else
		{
			// The non-GSM values 120 and 1 are checked first and give mobile_level7 before the
			// range tests. Example: 90 gives mobile_level3.
			if(level == 120 || level == 1)
			{
				signalText = context.getResources().getString(R.string.mobile_level7);
			}
			else if(level > 103)
			{
				signalText = context.getResources().getString(R.string.mobile_level1);
			}
			else if(level<=103 && level > 93)
			{
				signalText = context.getResources().getString(R.string.mobile_level2);
			}
			else if(level<=93 && level > 83)
			{
				signalText = context.getResources().getString(R.string.mobile_level3);
			}
			else if(level<=83 && level > 73)
			{
				signalText = context.getResources().getString(R.string.mobile_level4);
			}
			else if(level<=73 && level > 63)
			{
				signalText = context.getResources().getString(R.string.mobile_level5);
			}
			else if(level<=63)
			{
				signalText = context.getResources().getString(R.string.mobile_level6);
			}
		}

		return signalText;
	}

	// 根据设定的时间设置开始和结束的闹钟，并提示剩余时间
	public void scheduleAlarms(Context context, AlarmManager startAlarmManager, AlarmManager endAlarmManager,
			Intent startIntent, Intent endIntent, PendingIntent startPendingIntent, PendingIntent endPendingIntent,
			Calendar startCalendar, Calendar endCalendar, boolean isCountdown, int addDays,
			String beginTime, String endTime)
	{
		// The countdown mode measures from the current "HH:mm" in whole minutes.
		String nowTime = new SimpleDateFormat("HH:mm").format(new Date());
		String countdownText = null;
		String weekText = null;
		long startValue;
		long endValue;
		if (isCountdown)
		{
			// Example: at 20:00 with begin "22:30", end "06:00" and addDays 1, startValue is 150
			// and endValue is 600.
			startValue = Integer.parseInt(minutesBetween(addDays, nowTime, beginTime));
			String startDuration = formatDuration(context, (int) startValue);
			endValue = Integer.parseInt(minutesBetween(addDays, nowTime, endTime));
			String endDuration = formatDuration(context, (int) endValue);
			countdownText = String.format(context.getResources().getString(R.string.savepower_daily_countdown), startDuration, endDuration);
		}
		else
		{
			// Collects the stored indexes i (1..7) whose sWeekSet flag equals 1 into a text such
			// as "1,3,". nextScheduledTime maps i to DAY_OF_WEEK i + 1.
			StringBuilder weekSet = new StringBuilder();
			for (int i = 1; i <= 7; i++)
			{
				String strWeek = loadVarRecord(context, "sWeekSet" + i);
				if (null != strWeek && !"".equals(strWeek) && Integer.parseInt(strWeek) == 1)
				{
					weekSet.append(i + ",");
				}
			}
			// With no flagged day the text is empty and both values come back 0, so no alarms are
			// set.
			startValue = nextScheduledTime(2, weekSet.toString(), beginTime);
			endValue = nextScheduledTime(2, weekSet.toString(), endTime);
			weekText = String.format(context.getResources().getString(R.string.savepower_weekly_next),
					String.format("%tF %<tT", startValue), String.format("%tF %<tT", endValue));
		}

		// Each PendingIntent is cancelled before it is set again, so only one alarm per intent
		// stays pending.
		startAlarmManager.cancel(startPendingIntent);
		startCalendar.setTimeInMillis(System.currentTimeMillis());
		if (isCountdown)
		{
			startCalendar.add(Calendar.MILLISECOND, (int) startValue * 60 * 1000);
		}
		else
		{
			// Formats the millis as "yyyy-MM-dd HH:mm:ss" and copies each field into the calendar,
			// so the calendar ends on that second with milliseconds cleared.
			String[] arrDateTime = String.format("%tF %<tT", startValue).split(" ");
			String[] arrDate = arrDateTime[0].split("-");
			startCalendar.set(Calendar.YEAR, Integer.parseInt(arrDate[0]));
			startCalendar.set(Calendar.MONTH, Integer.parseInt(arrDate[1]) - 1);
			startCalendar.set(Calendar.DATE, Integer.parseInt(arrDate[2]));
			String[] arrTime = arrDateTime[1].split(":");
			startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrTime[0]));
			startCalendar.set(Calendar.MINUTE, Integer.parseInt(arrTime[1]));
			startCalendar.set(Calendar.SECOND, Integer.parseInt(arrTime[2]));
			startCalendar.set(Calendar.MILLISECOND, 0);
		}
		// A value of 0 means no time was found: a "0" gap from minutesBetween or no future time
		// from nextScheduledTime.
		if (startValue != 0)
		{
			startAlarmManager.set(AlarmManager.RTC, startCalendar.getTimeInMillis(), startPendingIntent);
		}

		endAlarmManager.cancel(endPendingIntent);
		endCalendar.setTimeInMillis(System.currentTimeMillis());
		if (isCountdown)
		{
			endCalendar.add(Calendar.MILLISECOND, (int) endValue * 60 * 1000);
		}
		else
		{
			String[] arrDateTime = String.format("%tF %<tT", endValue).split(" ");
			String[] arrDate = arrDateTime[0].split("-");
			endCalendar.set(Calendar.YEAR, Integer.parseInt(arrDate[0]));
			endCalendar.set(Calendar.MONTH, Integer.parseInt(arrDate[1]) - 1);
			endCalendar.set(Calendar.DATE, Integer.parseInt(arrDate[2]));
			String[] arrTime = arrDateTime[1].split(":");
			endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrTime[0]));
			endCalendar.set(Calendar.MINUTE, Integer.parseInt(arrTime[1]));
			endCalendar.set(Calendar.SECOND, Integer.parseInt(arrTime[2]));
			endCalendar.set(Calendar.MILLISECOND, 0);
		}
		if (endValue != 0)
		{
			endAlarmManager.set(AlarmManager.RTC, endCalendar.getTimeInMillis(), endPendingIntent);
		}

		if (isCountdown)
		{
			Toast.makeText(context, countdownText, Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(context, weekText, Toast.LENGTH_SHORT).show();
		}
	}

	public void sleepMillis(int nMillisecond)
	{
		try {
			// On interruption the sleep ends early and the exception is only printed.
			Thread.sleep(nMillisecond);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public void showRootDialog(Context context, int rootMode){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// rootMode 0 chooses the first-time message, and any other value the repeat message.
		// rootMode is also passed to the negative-button listener.
		if(rootMode == 0)
		{
			builder.setMessage(R.string.first_dial_content);
		}
		else
		{
			builder.setMessage(R.string.more_dial_content);
		}

		builder.setTitle(R.string.parm_hint);

		builder.setNegativeButton(R.string.fc_dialog_no_remind, new RootDialogNegativeListener(this,rootMode,context));
		builder.setNeutralButton(R.string.alter_later, new RootDialogNeutralListener(this));
		builder.setPositiveButton(R.string.immediately_give_a_try, new RootDialogPositiveListener(this,context));
		builder.create().show();
	}

	public String padTimeString(String sourceTime){
		// Left-pads one-digit hours and minutes. "9:5" becomes "09:05" and "0:30" becomes "00:30".
		// Any part after the second ":" is dropped.
		int nPad = 0;
		String[] arrTime = sourceTime.split(":");
		nPad = Integer.parseInt(arrTime[0])/10;
		if(nPad == 0 && !("00".equals(arrTime[0])))
		{
			arrTime[0] = "0" + arrTime[0];
		}

		nPad = Integer.parseInt(arrTime[1])/10;
		if(nPad == 0 && !("00".equals(arrTime[1])))
		{
			arrTime[1] = "0" + arrTime[1];
		}

		return arrTime[0] + ":" + arrTime[1];
	}

	public void showConfirmDialog(Context context)
	{
		// Two buttons, each handled by a listener given this instance, and the context for the
		// positive one.
		AlertDialog.Builder dlgPersonal = new AlertDialog.Builder(context);
		dlgPersonal.setMessage(R.string.hint_exit_content);
		dlgPersonal.setTitle(R.string.hint_exit_title);
		dlgPersonal.setPositiveButton(R.string.exit_timing, new ExitDialogPositiveListener(this,context));
		dlgPersonal.setNegativeButton(R.string.exit_immediately, new ExitDialogNegativeListener(this));
		dlgPersonal.create().show();
	}

	// the widgets' uninstall button once the trial is used up: opens the system uninstall screen
	public void startUninstall(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + context.getPackageName()));
		// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public boolean hasPermission(Context context, String strKey)
	{
		boolean opened = true;
		PackageManager pm = context.getPackageManager();
		try {
			if(null != pm)
			{
				// Explicit launcher intent for a fixed component in another package, carrying
				// strKey in the "keyString" extra.
				Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName("com.sec.android.app.servicemodeapp", "com.sec.android.app.servicemodeapp.ServiceModeApp"));		
				intent.putExtra("keyString", strKey);
				// Resolving first avoids ActivityNotFoundException when that component is not
				// installed.
				if(null != pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY))
				{ 
					context.startActivity(intent);	
					// A successful launch adds 1 to the LBFCState counter kept in varrecord.
					incrementLbFcState(context,1);
				}
				else
				{
					Toast.makeText(context, "version not implemented", Toast.LENGTH_LONG).show();		
					opened = false;
				}
			}
			else
			{
				opened = false;
			}
		} catch (Exception e){
			opened = false;
		}

		return opened;
	}

	public boolean isServiceActive(Context context)
	{
		boolean bAccessed = false;

		// A SystemParm preference of 2 or more grants access without any key check.
		if (getSharedInt(context, "SystemParm", "OtherServiceState") < 2){
			// Otherwise a stored OtherServiceState is parsed and decides alone; it grants access
			// only at 2 or more.
			String strAccessed = loadVarRecord(context, "OtherServiceState");
			int isAccessed = 0;
			if (null != strAccessed && !"".equals(strAccessed)){
				isAccessed = Integer.parseInt(strAccessed);
			} else {
				// With no stored state, a zhucema value in varrecord is checked first, and the
				// signalGuardkey file on external storage only when zhucema is empty.
				String zhucema = loadVarRecord(context, "zhucema");
				if (null != zhucema && !"".equals(zhucema)){
					String deviceKey = null;
					deviceKey = computeDeviceKey(context);
					// The markers "0" and "1" from computeDeviceKey skip verification, which
					// leaves isAccessed at 0.
					if (!"0".equals(deviceKey) && !"1".equals(deviceKey)){
						if(verifyKey(deviceKey, zhucema))
						{
							isAccessed = 1;
						}

						if(isAccessed == 1)
						{
							isAccessed = 2;
						}
					}
				} else{
					String keyInFile = null;
					try {
						keyInFile = readSdCardFile("signalGuardkey");
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (null != keyInFile && !"".equals(keyInFile)){
						String deviceKey = null;
						deviceKey = computeDeviceKey(context);
						if (!"0".equals(deviceKey) && !"1".equals(deviceKey)){
							if(verifyKey(deviceKey, keyInFile))
							{
								isAccessed = 1;
							}

							if(isAccessed == 1)
							{
								isAccessed = 2;
							}
						}
					}
				}
			}

			// A successful verification sets isAccessed to 2, so it passes this test. The result
			// is returned only and is not saved.
			if (isAccessed < 2){
				bAccessed = false;
			} else {
				bAccessed = true;
			}
		} else {
			bAccessed = true;
		}

		return bAccessed;
	}

	public static void saveVarRecord(Context context, String varName, String varValue)
	{
		Cursor cursor = null;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Locking on the helper makes the look-up and the insert or update one step for callers
		// that lock on the same instance.
		synchronized (helper) {
			if(!db.isOpen())
			{
				db = helper.getWritableDatabase();
			}
			db.beginTransaction();
			try {
				// Upsert by varname: a missing row is inserted, otherwise every row with that name
				// is updated.
				cursor = db.rawQuery("select * from varrecord where varname=?",
						new String[] { varName });
				if (cursor.getCount() == 0) {
					ContentValues values = new ContentValues();
					values.put("varname", varName);
					values.put("varvalue", varValue);
					db.insert("varrecord", null, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("varname", varName);
					values.put("varvalue", varValue);
					db.update("varrecord", values, "varname=?",
							new String[] { String.valueOf(varName) });
				}
				// Without this call endTransaction rolls back, so a caught exception leaves
				// varrecord unchanged.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("SearchPhoto Exception", e.getMessage());
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.endTransaction();
				db.close();
			}
		}
	}

	public static String loadVarRecord(Context context, String varName) {
		Cursor cursor = null;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		// Uses the writable database and a transaction even for a read, matching the other
		// helpers' open and close cycle.
		SQLiteDatabase db = helper.getWritableDatabase();
		synchronized (helper) {
			if(!db.isOpen())
			{
				db = helper.getWritableDatabase();
			}
			db.beginTransaction();
			String varValue = null;
			try {
				cursor = db.query("varrecord", new String[] { "id", "varname",
						"varvalue" }, "varname=?", new String[] { varName },
						null, null, null, null);
				// If several rows share the name, the last one read wins. Returns null when none
				// match or an error is caught.
				while (cursor.moveToNext()) {
					varValue = cursor.getString(
							cursor.getColumnIndex("varvalue"));	
				}
				db.setTransactionSuccessful();

			} catch (Exception e) {
				Log.e("SearchPhoto Exception", e.getMessage());
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.endTransaction();
				db.close();
			}

			return varValue;
		}
	}

	public static boolean isServiceRunning(Context context, String className)
	{
		// Checks at most 200 running services. className must equal the fully qualified class
		// name.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(200);
		if (serviceList.size() > 0)
		{
			for (int i = 0; i < serviceList.size(); i++)
			{

				// An empty list skips the loop and returns false.
				if (serviceList.get(i).service.getClassName().equals(className) == true)
				{
					isRunning = true;
					break;
				}
			}
			return isRunning;
		}
		return isRunning;
	}

	public static int getNetworkType(Context context)
	{
		// Returns 1 for mobile, 2 for Wi-Fi, 3 for WiMAX, 4 for Ethernet and 5 for Bluetooth,
		// counted only when connected or connecting. Returns 0 for no network or any other type.
		int type = 0;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		if (activeNetInfo != null)
		{
			if ((activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE))
			{
				if (activeNetInfo.isConnectedOrConnecting())
				{
					type = 1;
				}
			}
			else if ((activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI))
			{
				if (activeNetInfo.isConnectedOrConnecting())
				{
					type = 2;
				}
			}
			else if ((activeNetInfo.getType() == ConnectivityManager.TYPE_WIMAX))
			{
				if (activeNetInfo.isConnectedOrConnecting())
				{
					type = 3;
				}
			}
			else if ((activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET))
			{
				if (activeNetInfo.isConnectedOrConnecting())
				{
					type = 4;
				}
			}
			else if ((activeNetInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH))
			{
				if (activeNetInfo.isConnectedOrConnecting())
				{
					type = 5;
				}
			}
		}
		return type;

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static boolean isMobileDataEnabled(Context context)
	{
		int status = 1;
		// API 16 and below read "mobile_data" from Settings.Secure, newer levels from
		// Settings.Global. The default 1 makes a missing setting count as enabled.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
		{
			// Android 4.1 及以下
			if (Settings.Secure.getInt(context.getContentResolver(), "mobile_data", 1) == 1)
			{
				status = 1;
			}
			else
			{
				status = 0;
			}
		}
		else
		{
			// Android 4.2 及以上
			if (Settings.Global.getInt(context.getContentResolver(), "mobile_data", 1) == 1)
			{
				status = 1;
			}
			else
			{
				status = 0;
			}
		}

		if (status == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// 通过反射调用 ConnectivityManager 的 setRadio 开关移动网络
	public static void setMobileRadio(Context context, boolean value)
	{
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try
		{
			// Looks up setRadio(int, boolean) on the manager's runtime class. If the method is
			// missing or the call fails, the exception is printed and the caller is not told.
			Class<? extends Object> systemClass = Class.forName(conMgr.getClass()
					.getName());
			Method systemMethod = systemClass.getMethod("setRadio", int.class, boolean.class);
			systemMethod.invoke(conMgr, ConnectivityManager.TYPE_MOBILE, value);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
