/*
 * Drives BaseS_activity against a fake radio. Each test sets cell info, service state and signal
 * strength on the shadow TelephonyManager, then reads back the activity's log text or its
 * currentSignal field. The re-lock test plays the phone through each step in turn: it waits with
 * waitFor until the activity shows it reached a step before changing what the radio reports. The
 * listener test checks how signal readings map to currentSignal and that they stop once the
 * activity is destroyed.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.CellInfo;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ServiceStateBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * BaseS_activity's re-lock sequence. Its steps run on java.util.Timer threads and post to the UI
 * thread, so the test idles the main looper until each awaited step, within a bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStationTest {

	/**
	 * Shared by both tests; the activity's listeners see each value as it is set here.
	 */
	private final ShadowTelephonyManager phone = shadowOf(
			RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));

	@Test
	public void relockLogsTheCellBeforeAndAfter() throws Exception {
		// Set before the activity starts, so step 0 logs this cell, CID 20001.
		phone.setAllCellInfo(Collections.singletonList(ToolsTest.gsmCell(true, 4100, 20001, -85)));
		BaseS_activity activity = Robolectric.buildActivity(BaseS_activity.class).setup().get();
		// Set after setup, once the activity's signal listener is registered, so the starting
		// reading is -85 dBm.
		phone.setSignalStrength(gsmSignal(-85));

		activity.startButton.performClick();
		// step 0 records the cell, then asks for the radio to go off
		waitFor(() -> log(activity).contains(activity.getString(R.string.bs_radio_off)));
		assertTrue(log(activity), log(activity).contains("Current cell: LAC=4100 CID=20001 MNC=1"));
		// Airplane mode is switched through su, which fails quietly here; the test plays the phone.
		phone.setServiceState(serviceState(ServiceState.STATE_POWER_OFF));
		// step 3 asks for the radio to come back; the phone then finds another cell
		waitFor(() -> !activity.serviceBack);
		// The cell list changes before IN_SERVICE is reported, so the after-log finds CID 20002.
		phone.setAllCellInfo(Collections.singletonList(ToolsTest.gsmCell(true, 4100, 20002, -80)));
		phone.setServiceState(serviceState(ServiceState.STATE_IN_SERVICE));
		phone.setSignalStrength(gsmSignal(-95));
		waitFor(() -> log(activity).contains(activity.getString(R.string.string_base_station_test_end)));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		String log = log(activity);
		assertTrue(log, log.contains(activity.getString(R.string.bs_in_service)));
		assertTrue(log, log.contains("Switched to cell: LAC=4100 CID=20002 MNC=1"));
		// from -85 to -95 dBm
		assertTrue(log, log.contains(activity.getString(R.string.string_signal_changed) + "10dbm"));
	}

	@Test
	public void signalListenerTakesUnknownGsmAsNoReadingAndEndsWithTheScreen() {
		ActivityController<BaseS_activity> controller = Robolectric.buildActivity(BaseS_activity.class).setup();
		BaseS_activity activity = controller.get();
		phone.setSignalStrength(gsmSignal(-85));
		// currentSignal keeps the magnitude, so -85 dBm is stored as 85.
		assertEquals(85, activity.currentSignal);
		// the modem's unknown strength, ASU 99
		phone.setSignalStrength(gsmSignal(CellInfo.UNAVAILABLE));
		// An unavailable GSM value is stored as 0, not as a reading.
		assertEquals(0, activity.currentSignal);

		phone.setSignalStrength(gsmSignal(-85));
		// After destroy the listener no longer reacts, so the -95 reading leaves 85 in place.
		controller.destroy();
		phone.setSignalStrength(gsmSignal(-95));
		assertEquals(85, activity.currentSignal);
	}

	private static ServiceState serviceState(int state) {
		return ServiceStateBuilder.newBuilder().setVoiceRegState(state).build();
	}

	/**
	 * Builds a SignalStrength whose GSM part carries dbm as its RSSI, bit error rate 0 and
	 * Integer.MAX_VALUE (the unavailable value) as timing advance; every other technology is left
	 * at its defaults. It is package-visible, so other tests can build the same readings.
	 */
	static SignalStrength gsmSignal(int dbm) {
		return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(dbm, 0, Integer.MAX_VALUE),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
				new CellSignalStrengthNr());
	}

	private static String log(BaseS_activity activity) {
		return activity.logView.getText().toString();
	}

	/** Idles the main looper until the condition holds, for at most 20 seconds. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before any sleep, so a step already reached costs no wait.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep lets the Timer threads run and post; idling then runs those posts on the
			// main looper before the next check.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
