/*
 * Drives SSService under Robolectric and checks what it leaves behind. Each test starts the
 * service with a ServiceController and feeds it phone events through the shadow TelephonyManager,
 * as service states and signal strengths. The results are read from the posted notification, the
 * varrecord values read with SignalGuardUtils, the signalrecord and logrecord tables, alarms,
 * toasts and started services. The service does its work on its own threads, so tests poll with
 * waitFor, which idles the main looper between checks, instead of asserting straight after an
 * event. The @After hook always sends cmd 0 and joins every thread of an app-package class, so any
 * thread that outlives the service fails the test.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.utils.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** SSService as Android runs it: the phone's listener, its settings receiver, notification and repair threads. */
@RunWith(RobolectricTestRunner.class)
public class SSServiceTest {
	/**
	 * The action of the service's settings receiver; every control broadcast in these tests, and
	 * the cmd 0 sent by stop, uses it.
	 */
	static final String SERVICE_ACTION = "com.selsalor.signalguard.SSService";

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<SSService> controller;
	private SSService service;

	@Test
	public void startPostsNotificationAndStartsThreads() {
		startService();
		Notification n = notification();
		assertNotNull(n);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(app.getString(R.string.notify_title_paused), text(n, R.id.tvsoftguid));
		assertEquals(PhoneSignalListener.class, shadowOf(telephony()).getListener().getClass());
		// The listen mask the service registers on start; the cmd 0 and destroy tests expect it to
		// drop back to 0.
		assertEquals(289, shadowOf(telephony()).getEventFlags());
		List<String> names = serviceThreads();
		assertTrue(names.toString(), names.contains("RepairLooperThread"));
		assertTrue(names.toString(), names.contains("SignalMonitorThread"));
		assertTrue(names.toString(), names.contains("BroadcastUpdateThread"));
		// BroadcastUpdateThread feeds the widgets once a second
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.selsalor.signalguard.UPDATE_ALL".equals(i.getAction())));
	}

	@Test
	public void signalChangeWritesRecordsAndChangesIcon() {
		startService();
		// signal returns only once the notification shows the reading, so Signal_data has been
		// written by then: -75 dBm gives "true&-75&0&0" and the icon entry t75.
		signal(gsm(-75), "-75dbm" + app.getString(R.string.notify_signal_band3));
		assertEquals("true&-75&0&0", SignalGuardUtils.loadVarRecord(app, "Signal_data"));
		assertEquals("t75", icon());

		signal(gsm(-105), "-105dbm" + app.getString(R.string.notify_signal_band0));
		assertEquals("true&-105&0&0", SignalGuardUtils.loadVarRecord(app, "Signal_data"));
		assertEquals("t105", icon());
		// Each reading appends one signalrecord row, so the two readings come back in the order
		// they were reported.
		assertEquals("[-75, -105]", rows("select SSVALUE0 from signalrecord order by id").toString());
	}

	@Test
	public void outOfServiceAndBackLogsAndAlertsAsSet() {
		// Committed before the service starts. Lost ring is a custom URI, lost shake is off and
		// restored ring is off, so the loss notification has that sound and no vibrate, and the
		// restore notification has vibrate and no sound.
		prefs().putInt("IsFixSignal", 2).putString("IsLostRingType", "content://ring/lost").putInt("IsLostShake", 2)
				.putInt("IsRestorRing", 2).commit();
		startService();
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		assertEquals(Uri.parse("content://ring/lost"), notification().sound);
		assertEquals(0, notification().defaults & Notification.DEFAULT_VIBRATE);

		setServiceState(ServiceState.STATE_IN_SERVICE);
		assertNull(notification().sound);
		assertTrue((notification().defaults & Notification.DEFAULT_VIBRATE) != 0);
		// A loss is logged as mode 2 and the return to service as mode 1, in that order.
		assertEquals("[2, 1]", rows("select mode from logrecord order by id").toString());
		assertTrue(rows("select slog from logrecord").get(1).startsWith(app.getString(R.string.msg_signal_restored)));
		// no repair with fixing off
		assertNull(SignalGuardUtils.loadVarRecord(app, "OtherFCState"));
	}

	@Test
	public void lossStartsRepairCycleUntilTrialLimit() throws Exception {
		// Fix mode 2 with trigger time 1 makes a loss start a repair at once; without root the
		// service says so in a toast.
		prefs().putInt("IsFixMode", 2).putInt("IsFixTriggerTime", 1).commit();
		startService();
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		// OtherFCState counts the repairs used; the first loss sets it to "1".
		assertEquals("1", SignalGuardUtils.loadVarRecord(app, "OtherFCState"));
		assertEquals(app.getString(R.string.airplane_needs_root), ShadowToast.getTextOfLatestToast());
		waitFor(() -> serviceThreads().contains("PollingThread"));
		// isMessagePending stays true while a repair round waits for the phone to come back.
		assertTrue(service.isMessagePending);
		// the phone follows airplane mode: off, then back in service once it is turned off again
		setServiceState(ServiceState.STATE_POWER_OFF);
		Thread.sleep(3000);
		setServiceState(ServiceState.STATE_IN_SERVICE);
		waitFor(() -> !service.isMessagePending);
		// One completed round; its restore row carries the after-fix message rather than the plain
		// restored one.
		assertEquals(1, service.repairRoundCount);
		assertTrue(rows("select slog from logrecord where mode=1").get(0)
				.startsWith(app.getString(R.string.msg_signal_restored_after_fix)));

		// two repairs used: the third is refused
		SignalGuardUtils.saveVarRecord(app, "OtherFCState", "2");
		// With OtherFCState already at "2" the limit is reached: the loss only shows
		// event_server_unavailable, leaves the count at "2" and queues no round.
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		assertEquals(app.getString(R.string.event_server_unavailable), ShadowToast.getTextOfLatestToast());
		assertEquals("2", SignalGuardUtils.loadVarRecord(app, "OtherFCState"));
		assertFalse(service.isMessagePending);
	}

	@Test
	public void settingsBroadcastChangesRunningService() {
		startService();
		signal(gsm(-75), "-75dbm" + app.getString(R.string.notify_signal_band3));
		// FromSettingRunIcon 2 takes the notification down; the later broadcast of 1 with icon
		// type 1 brings it back with the ss icon set, so t75 becomes ss75.
		app.sendBroadcast(new Intent(SERVICE_ACTION).putExtra("FromSettingRunIcon", 2));
		idle();
		assertNull(notification());
		app.sendBroadcast(new Intent(SERVICE_ACTION).putExtra("FromSettingRunIconType", 1).putExtra("FromSettingRunIcon", 1));
		idle();
		assertEquals("ss75", icon());
	}

	@Test
	public void cmdZeroStopsService() {
		startService();
		app.sendBroadcast(new Intent(SERVICE_ACTION).putExtra("cmd", 0));
		idle();
		// cmd 0 makes the service stop itself, remove its notification and unregister the phone
		// listener (flags back to 0).
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNull(notification());
		assertEquals(0, shadowOf(telephony()).getEventFlags());
		// Destroyed here and nulled, so the @After stop skips the controller and only waits for
		// the threads to end.
		controller.destroy();
		controller = null;
		// a stop by cmd 0 does not restart the service
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void resumeAfterFixModeWaitsOffTheMainThread() throws Exception {
		startService();
		// FromStartStopListen 1 unregisters the listener; 3, sent next, resumes it after a wait.
		app.sendBroadcast(new Intent(SERVICE_ACTION).putExtra("FromStartStopListen", 1));
		idle();
		assertEquals(0, shadowOf(telephony()).getEventFlags());
		long sent = System.currentTimeMillis();
		app.sendBroadcast(new Intent(SERVICE_ACTION).putExtra("FromStartStopListen", 3));
		idle();
		// the toast shows at once; listening resumes once the fix mode has had its 10 s
		assertTrue(System.currentTimeMillis() - sent < 5000);
		assertEquals("Pls wait 10 seconds,init signal...", ShadowToast.getTextOfLatestToast());
		Thread.sleep(10000);
		// savePowerMode is static on SSService; once it reaches 2 the listener must be registered
		// again with the full mask.
		waitFor(() -> SSService.savePowerMode == 2);
		assertEquals(289, shadowOf(telephony()).getEventFlags());
	}

	@Test
	public void screenOffSetsWakeAlarmThatSleepServerAnswers() {
		// Sleep fixing set to 1 makes a screen-off schedule a wake alarm.
		prefs().putInt("IsFixSignalSleepNew", 1).commit();
		startService();
		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// the first screen-off waits 100 seconds
		assertEquals(100, (alarm.getTriggerAtMs() - now) / 1000);
		alarms.fireAlarm(alarm);
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SleepServer.class.getName(), started.getComponent().getClassName());

		// The screen is reported off before SleepServer is created; it must then hold a wake lock
		// until it is destroyed.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		ServiceController<SleepServer> sleep = Robolectric.buildService(SleepServer.class, started).create();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		sleep.destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void lossKindsLogTheirModesAndReturnLogsOnce() {
		prefs().putInt("IsFixSignal", 2).commit();
		startService();
		setServiceState(ServiceState.STATE_EMERGENCY_ONLY);
		setServiceState(ServiceState.STATE_POWER_OFF);
		setServiceState(ServiceState.STATE_IN_SERVICE);
		setServiceState(ServiceState.STATE_IN_SERVICE);
		// Emergency-only logs 4, power-off logs 3, the first in-service logs 1, and the second
		// in-service adds no row because service had already returned.
		assertEquals("[4, 3, 1]", rows("select mode from logrecord order by id").toString());
		assertEquals(app.getString(R.string.signal_in_service), SSService.serviceStateText);
	}

	@Test
	public void alertsKeepRingIntervalAndMute() {
		// A 60 s ring interval: a second loss within 60 s of the first rings no sound.
		prefs().putInt("IsFixSignal", 2).putInt("IsFixNoRingPolicy", 60).commit();
		startService();
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		// The first loss uses all three defaults.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification().defaults);
		setServiceState(ServiceState.STATE_IN_SERVICE);
		// within the 60 s ring interval: vibrate and lights, no sound
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification().defaults);
		setServiceState(ServiceState.STATE_IN_SERVICE);
		// FromBaseSNeedMute 1 mutes every alert until 2 is sent: defaults 0 and no sound.
		app.sendBroadcast(new Intent(SERVICE_ACTION).putExtra("FromBaseSNeedMute", 1));
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		assertEquals(0, notification().defaults);
		assertNull(notification().sound);
		// leaving the base-station screen unmutes
		setServiceState(ServiceState.STATE_IN_SERVICE);
		app.sendBroadcast(new Intent(SERVICE_ACTION).putExtra("FromBaseSNeedMute", 2));
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification().defaults);
	}

	@Test
	public void cellChangeAlertsWithItsOwnSettings() {
		// Cell-change alerts use their own keys: ring 1 with a custom URI, shake 1 and LED 2 give
		// that sound and vibrate only, with no lights.
		prefs().putInt("IsBaseChangeRing", 1).putString("IsBaseChangeRingType", "content://ring/cell")
				.putInt("IsBaseChangeShake", 1).putInt("IsBaseChangeLed", 2).commit();
		startService();
		// Switching the network type from UMTS to LTE between two in-service reports is what the
		// service sees as a cell change.
		shadowOf(telephony()).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
		setServiceState(ServiceState.STATE_IN_SERVICE);
		shadowOf(telephony()).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		setServiceState(ServiceState.STATE_IN_SERVICE);
		assertEquals(Uri.parse("content://ring/cell"), notification().sound);
		assertEquals(Notification.DEFAULT_VIBRATE, notification().defaults);
	}

	@Test
	public void lteReadingUsesLteBandsAndMarksWeakRecords() {
		startService();
		shadowOf(telephony()).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		// LTE readings are the RSRP value; -100 falls in band 3 and -110 in band 2.
		signal(lte(-100), "-100dbm" + app.getString(R.string.notify_signal_band3));
		signal(lte(-110), "-110dbm" + app.getString(R.string.notify_signal_band2));
		// weak LTE readings take the LTE icon set, from -94 dBm on
		assertEquals("ltet110", icon());
		// ISREPORT marks weak records: the -110 row is 1 and the -100 row is 0.
		assertEquals("[-100|0, -110|1]", rows("select SSVALUE0 || '|' || ISREPORT from signalrecord order by id").toString());
	}

	@Test
	public void screenOffDelayGrowsToFiveMinutesAndRestartsAfterLoss() {
		prefs().putInt("IsFixSignalSleepNew", 1).putInt("IsFixSignal", 2).commit();
		startService();
		List<Long> delays = new ArrayList<Long>();
		// Four screen-offs without a loss give 100, 200, 300, 300: the delay grows by 100 s per
		// screen-off up to 300 s, and the loss brings it back to 100.
		for (int i = 0; i < 4; i++) {
			delays.add(screenOffDelay());
		}
		setServiceState(ServiceState.STATE_OUT_OF_SERVICE);
		delays.add(screenOffDelay());
		assertEquals("[100, 200, 300, 300, 100]", delays.toString());
		// Turning the screen on stops SleepServer.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertEquals(SleepServer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@After
	public void stopService() throws Exception {
		// Runs after every test, even when the test already destroyed the service and nulled
		// controller.
		stop(controller);
	}

	private void startService() {
		controller = start(new Intent());
		service = controller.get();
	}

	/** Creates the service and waits for its repair thread to take messages. */
	static ServiceController<SSService> start(Intent intent) {
		// Only onCreate is driven, so everything these tests check follows from creation alone.
		ServiceController<SSService> c = Robolectric.buildService(SSService.class, intent).create();
		// messageHandler becomes non-null once the repair thread is ready; tests that trigger a
		// repair rely on this wait.
		waitFor(() -> c.get().messageHandler != null);
		return c;
	}

	/** Ends a running service the way the app does (cmd 0), then waits for all its threads to end. */
	static void stop(ServiceController<SSService> c) throws InterruptedException {
		if (c != null) {
			// The app's own stop path is used before destroy so the service's threads are told to
			// end.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SERVICE_ACTION).putExtra("cmd", 0));
			idle();
			c.destroy();
		}
		// Every app-package thread, live or not, is joined for up to 15 s; threads of other
		// classes are ignored.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith("com.selsalor.signalguard.")) {
				t.join(15000);
				assertFalse(t.getClass().getSimpleName() + " outlives the service", t.isAlive());
			}
		}
	}

	private SharedPreferences.Editor prefs() {
		// The "SystemParm" preferences hold the settings the service reads; tests commit them
		// before startService.
		return app.getSharedPreferences("SystemParm", Context.MODE_PRIVATE).edit();
	}

	static TelephonyManager telephony() {
		return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The phone reports a service state to the registered listeners. */
	static void setServiceState(int state) {
		ServiceState s = new ServiceState();
		s.setState(state);
		// The shadow passes the new state to the registered listener; idle() then runs what the
		// service posts to the main looper.
		shadowOf(telephony()).setServiceState(s);
		idle();
	}

	/** The phone reports a signal; the report thread saves Signal_data, then the notification shows the reading. */
	private void signal(SignalStrength strength, String reading) {
		shadowOf(telephony()).setSignalStrength(strength);
		// The reading is the text of textView2 in the notification's content view.
		waitFor(() -> reading.equals(text(notification(), R.id.textView2)));
	}

	private static SignalStrength gsm(int dbm) {
		// Only the GSM part is set, with the given dBm, bit error rate 0 and Integer.MAX_VALUE as
		// timing advance; the other technologies are left empty.
		return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(dbm, 0, Integer.MAX_VALUE),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
				new CellSignalStrengthNr());
	}

	private long screenOffDelay() {
		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Delay in whole seconds from just before the broadcast to the next scheduled alarm.
		return (shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() - now) / 1000;
	}

	private static SignalStrength lte(int rsrp) {
		return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(),
				new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(-70, rsrp, -10, 0, 0, 0), new CellSignalStrengthNr());
	}

	private Notification notification() {
		// The id the service posts its notification under; null once it is taken down.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1012);
	}

	private String icon() {
		// The icon's resource entry name, such as t75 or ltet110.
		return app.getResources().getResourceEntryName(notification().icon);
	}

	private String text(Notification n, int id) {
		// The RemoteViews are inflated into a throwaway FrameLayout so the TextView's text can be
		// read.
		return ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
	}

	/** Reads like the app does: under the helper's lock, closing the shared database after use. */
	private List<String> rows(String sql) {
		List<String> out = new ArrayList<String>();
		DatabaseHelper helper = DatabaseHelper.getInstance(app);
		synchronized (helper) {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				out.add(c.getString(0));
			}
			c.close();
			// Closing the database inside the lock keeps this read from closing it while the
			// helper is in use elsewhere.
			db.close();
		}
		return out;
	}

	private static List<String> serviceThreads() {
		List<String> out = new ArrayList<String>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && t.getClass().getName().startsWith("com.selsalor.signalguard.")) {
				out.add(t.getClass().getSimpleName());
			}
		}
		return out;
	}

	static void idle() {
		// Runs every task posted to the main looper, including broadcast receivers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	static void waitFor(BooleanSupplier condition) {
		// Ten-second deadline. The condition is checked before the deadline assert, so a condition
		// that holds on the last poll still passes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// 20 ms between polls lets the service's threads make progress.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void unknownGsmReadingShowsNoSignal() {
		startService();
		// no dBm reading, and the platform's unknown signal value 99
		signal(gsm(Integer.MAX_VALUE), "-1dbm" + app.getString(R.string.notify_signal_plain));
		// -1 is what Signal_data holds when there is no reading.
		assertEquals("true&-1&0&0", SignalGuardUtils.loadVarRecord(app, "Signal_data"));
	}

	@Test
	public void destroyEndsPhoneCallbacksAndMonitorThread() throws Exception {
		startService();
		// Destroy alone, without cmd 0, must unregister the listener.
		controller.destroy();
		controller = null;
		assertEquals(0, shadowOf(telephony()).getEventFlags());
		// stop(null) sends nothing and only checks that destroy ended every service thread.
		stop(null);
	}
}
