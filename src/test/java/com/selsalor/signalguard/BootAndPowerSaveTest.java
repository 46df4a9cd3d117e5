/*
 * Exercises SSBootBroadcast as an installed app sees it. Boot arrives as an implicit broadcast and
 * the power-save alarms as explicit intents with their action. Results are read from the
 * "SystemParm" preferences, SignalGuardUtils records, scheduled alarms, Wi-Fi and Bluetooth state
 * and the telephony listener flags. Helpers from SSServiceTest start, stop and wait on SSService
 * and idle the main looper, and each test idles after sending so the receiver has run before it
 * asserts. Power-save windows are written as "H:m" times built around the current minute, which
 * waitForSafeMinute keeps from rolling over mid-test.
 */
package com.selsalor.signalguard;

import static com.selsalor.signalguard.SSServiceTest.idle;
import static com.selsalor.signalguard.SSServiceTest.setServiceState;
import static com.selsalor.signalguard.SSServiceTest.telephony;
import static com.selsalor.signalguard.SSServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.selsalor.utils.config.SignalGuardUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** SSBootBroadcast as the manifest joins it: boot, the power-save alarms and the clear sent by SavePower_activity. */
@RunWith(RobolectricTestRunner.class)
public class BootAndPowerSaveTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Left null by tests that start no service; stopService hands it on either way.
	 */
	private ServiceController<SSService> service;

	@Test
	public void bootStartsServiceUnlessBootRunIsTwo() {
		// Implicit, so it reaches the receiver only through the manifest's filter.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Resolving the started intent checks where it lands, whether it names the service by
		// class or by action.
		assertEquals(SSService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		assertEquals(1, prefs().getInt("BootRunState", 0));

		// commit writes at once, so the next boot broadcast already reads IsBootRun 2.
		prefs().edit().putInt("IsBootRun", 2).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void saveAlarmsApplyThePlan() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		prefs().edit().putInt("IsFixMode", 2).commit();
		service = SSServiceTest.start(new Intent());
		// airplane mode (plan 0), Wi-Fi (plan 1) and Bluetooth (plan 3), once, starting and stopping now
		String now = waitForSafeMinute();
		for (String[] kv : new String[][] {{"iSavePower", "1"}, {"lStartTime", now}, {"lStopTime", now},
				{"SavePlan0", "1"}, {"SavePlan1", "1"}, {"SavePlan3", "1"}}) {
			SignalGuardUtils.saveVarRecord(app, kv[0], kv[1]);
		}
		TelephonyManager phone = telephony();

		// An explicit intent with the alarm's action, as a fired alarm would deliver it.
		app.sendBroadcast(new Intent(app, SSBootBroadcast.class).setAction("startSavePower"));
		idle();
		assertEquals("1", SignalGuardUtils.loadVarRecord(app, "SavePowerFlag"));
		assertEquals(0, shadowOf(phone).getEventFlags()); // the running service stops listening
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

		long sent = System.currentTimeMillis();
		app.sendBroadcast(new Intent(app, SSBootBroadcast.class).setAction("stopSavePower"));
		idle();
		// the radio's 10 s wait does not hold the main thread
		assertTrue(System.currentTimeMillis() - sent < 5000);
		// a one-shot plan ends after its stop
		assertEquals("2", SignalGuardUtils.loadVarRecord(app, "iSavePower"));
		// Waits out the radio's 10 s delay; after it, the service must set SavePowerFlag back to 2
		// and listen again.
		Thread.sleep(10000);
		waitFor(() -> "2".equals(SignalGuardUtils.loadVarRecord(app, "SavePowerFlag")));
		waitFor(() -> shadowOf(phone).getEventFlags() == 289);
	}

	@Test
	public void stopAlarmDuringCallStillEndsThePlan() throws Exception {
		String now = waitForSafeMinute();
		// Start is 23:59, which waitForSafeMinute keeps apart from now, so only the stop time is
		// current; SavePowerFlag 1 marks the plan as already active.
		for (String[] kv : new String[][] {{"iSavePower", "1"}, {"lStartTime", "23:59"}, {"lStopTime", now},
				{"SavePlan0", "1"}, {"SavePowerFlag", "1"}}) {
			SignalGuardUtils.saveVarRecord(app, kv[0], kv[1]);
		}
		TelephonyManager phone = telephony();
		// The ringing state is announced before the stop alarm arrives.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		app.sendBroadcast(new Intent(app, SSBootBroadcast.class).setAction("stopSavePower"));
		idle();
		Thread.sleep(10000);
		waitFor(() -> "2".equals(SignalGuardUtils.loadVarRecord(app, "SavePowerFlag")));
		// The call is ended and the broadcast idled, so no work is left pending at the end of the
		// test.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
	}

	@Test
	public void lateStartAlarmActsAndSetsTheNext() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		waitForSafeMinute();
		// delivered a minute after the start time, in a weekly plan that stops two hours on
		Calendar time = Calendar.getInstance();
		// For example, at 14:30 the start becomes 14:29 and, two hours on, the stop becomes 16:29.
		time.add(Calendar.MINUTE, -1);
		String start = new SimpleDateFormat("H:m").format(time.getTime());
		time.add(Calendar.HOUR_OF_DAY, 2);
		for (String[] kv : new String[][] {{"iSavePower", "1"}, {"lStartTime", start},
				{"lStopTime", new SimpleDateFormat("H:m").format(time.getTime())}, {"iCycleset", "2"}, {"sWeekSet1", "1"},
				{"SavePlan0", "2"}, {"SavePlan1", "1"}}) {
			SignalGuardUtils.saveVarRecord(app, kv[0], kv[1]);
		}
		app.sendBroadcast(new Intent(app, SSBootBroadcast.class).setAction("startSavePower"));
		idle();
		// Wi-Fi off shows the start acted although it came a minute late.
		assertFalse(wifi.isWifiEnabled());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The next scheduled alarm is the weekly plan's next start.
		assertEquals("startSavePower", shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getAction());
	}

	@Test
	public void turningPowerSaveOffClearsItsAlarms() {
		SignalGuardUtils.saveVarRecord(app, "iSavePower", "1");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (String action : new String[] {"startSavePower", "stopSavePower"}) {
			// Built with the same target, action and request code 0 as the app's alarms, so
			// cancelling the same intents matches them.
			alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
					PendingIntent.getBroadcast(app, 0, new Intent(app, SSBootBroadcast.class).setAction(action), 0));
		}
		service = SSServiceTest.start(new Intent());
		ActivityController<SavePower_activity> screen = Robolectric.buildActivity(SavePower_activity.class).setup();
		// The checkbox was loaded from iSavePower 1, so this click turns power save off.
		screen.get().savePowerCheck.performClick();
		// The screen is torn down before the checks, so whatever runs at pause, stop or destroy
		// has run.
		screen.pause().stop().destroy();
		idle();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals(3, SSService.quietHoursMode); // FromBaseSNeedMute 3 reached the service
		assertEquals("2", SignalGuardUtils.loadVarRecord(app, "iSavePower"));
	}

	@Test
	public void serviceStartedAtBootHoldsRepairUntilInService() {
		prefs().edit().putInt("IsFixSignalSleepNew", 1).putInt("IsFixTriggerTime", 1).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		long now = System.currentTimeMillis();
		// The service is started with the very intent the boot broadcast sent, so it sees a boot
		// start.
		service = SSServiceTest.start(shadowOf(app).getNextStartedService());
		// The receiver wrote 1, and the service raises it to 2.
		assertEquals(2, prefs().getInt("BootRunState", 0));
		// the boot start sets the first wake alarm 20 s on
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Integer division gives whole seconds, so a trigger 20 000 to 20 999 ms ahead reads as
		// 20.
		assertEquals(20, (shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() - now) / 1000);

		// the radio is still coming up: a loss is not repaired
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		// No record is written while the first in-service report has not yet come.
		assertNull(SignalGuardUtils.loadVarRecord(app, "OtherFCState"));
		setServiceState(ServiceState.STATE_IN_SERVICE);
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		// After one in-service report, a loss is handled and OtherFCState becomes "1".
		assertEquals("1", SignalGuardUtils.loadVarRecord(app, "OtherFCState"));
		setServiceState(ServiceState.STATE_IN_SERVICE);
	}

	@Test
	public void planStartWaitsForCallToEnd() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		String now = waitForSafeMinute();
		Calendar hourAgo = Calendar.getInstance();
		hourAgo.add(Calendar.HOUR_OF_DAY, -1);
		TelephonyManager phone = telephony();
		// a window that ends the same day, and an evening one that ends the next morning
		for (String stop : new String[] {"23:59", new SimpleDateFormat("H:m").format(hourAgo.getTime())}) {
			// Turned on each round because the previous round ends with Wi-Fi off.
			wifi.setWifiEnabled(true);
			for (String[] kv : new String[][] {{"iSavePower", "1"}, {"lStartTime", now}, {"lStopTime", stop},
					{"SavePlan0", "2"}, {"SavePlan1", "1"}}) {
				SignalGuardUtils.saveVarRecord(app, kv[0], kv[1]);
			}
			shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
			app.sendBroadcast(new Intent(app, SSBootBroadcast.class).setAction("startSavePower"));
			idle();
			// A ringing call holds the plan back, so Wi-Fi is still on.
			assertTrue(wifi.isWifiEnabled());
			shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
			idle();
			// Once the call is idle, the held start runs; the stop time in the message names the
			// failing round.
			assertFalse(stop, wifi.isWifiEnabled());
		}
	}

	@After
	public void stopService() throws Exception {
		SSServiceTest.stop(service);
	}

	private SharedPreferences prefs() {
		// The preferences file holding BootRunState, IsBootRun and the fix flags.
		return app.getSharedPreferences("SystemParm", Context.MODE_PRIVATE);
	}

	/**
	 * The alarms act only in their own minute: returns the current time as the time pickers store it,
	 * "H:m", away from a minute's end and from 23:59, the last minute of a day's window.
	 */
	private static String waitForSafeMinute() {
		// At second 55 this sleeps 61 − 55 = 6 s and lands at second 1 of the next minute; at
		// 23:59 it sleeps on into the next day.
		while (Calendar.getInstance().get(Calendar.SECOND) > 50 || "23:59".equals(new SimpleDateFormat("HH:mm").format(new Date()))) {
			try {
				Thread.sleep((61 - Calendar.getInstance().get(Calendar.SECOND)) * 1000L);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// "H:m" drops leading zeros, so 9:05 is returned as 9:5.
		return new SimpleDateFormat("H:m").format(new Date());
	}
}
