/*
 * Checks the SignalGuardUtils rules with flat tables of input and expected pairs, walked two
 * entries at a time: level texts, RSSI levels, the next scheduled alarm time and list parsing. It
 * also checks activation without a key and the root dialog that MainActivity shows. The dialog
 * test depends on order, because the flag one start writes decides whether the next start shows
 * anything.
 */
package com.selsalor.utils.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import com.selsalor.signalguard.MainActivity;
import com.selsalor.signalguard.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The rules the screens, widgets and the power-save alarms rest on, and the root dialog. */
@RunWith(RobolectricTestRunner.class)
public class SignalGuardUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * One instance serves the instance methods; the static ones are called on the class.
	 */
	private final SignalGuardUtils utils = new SignalGuardUtils();

	@Test
	public void signalLevelTextBands() {
		// pairs of |dBm| and mobile_levelN
		int[] gsm = { 121, 1, 120, 2, 113, 2, 112, 3, 106, 3, 105, 4, 97, 4, 96, 5, 89, 5, 88, 6, 0, 6 };
		for (int i = 0; i < gsm.length; i += 2) {
			assertEquals("gsm " + gsm[i], levelText(gsm[i + 1]), utils.signalLevelText(context, true, gsm[i]));
		}
		// Other radios use bands ten wide: 119 to 104 give level1, 103 to 94 level2, down to 63
		// giving level6, while 120 and 1 both fall to level7.
		int[] other = { 120, 7, 1, 7, 119, 1, 114, 1, 113, 1, 104, 1, 103, 2, 94, 2, 93, 3, 84, 3, 83, 4, 74, 4,
				73, 5, 64, 5, 63, 6 };
		for (int i = 0; i < other.length; i += 2) {
			assertEquals("other " + other[i], levelText(other[i + 1]), utils.signalLevelText(context, false, other[i]));
		}
	}

	@Test
	public void computeSignalLevelBands() {
		// pairs of RSSI and level, four levels as the Wi-Fi views ask
		int[] bands = { -30, 0, -50, 0, -65, 0, -66, 1, -81, 1, -82, 2, -97, 2, -98, 3, -99, 3, -100, 4, -127, 4 };
		for (int i = 0; i < bands.length; i += 2) {
			assertEquals("rssi " + bands[i], bands[i + 1], utils.computeSignalLevel(bands[i], 4));
		}
	}

	@Test
	public void nextScheduledTimeDailyAndWeekly() {
		long now = System.currentTimeMillis();
		// Both times are two minutes from now, so whether the next time is today or tomorrow
		// depends only on the minute.
		String soon = hhmm(now + 2 * 60000);
		String past = hhmm(now - 2 * 60000);
		// every day, as SSBootBroadcast builds it from sWeekSet1..7: later today, or tomorrow
		long today = SignalGuardUtils.nextScheduledTime(2, "1,2,3,4,5,6,7,", soon);
		// With mode 2 and all seven days listed, a time two minutes ahead comes later today,
		// within those two minutes.
		assertTrue(today > now && today <= now + 2 * 60000);
		long tomorrow = SignalGuardUtils.nextScheduledTime(2, "1,2,3,4,5,6,7,", past);
		// past is two minutes back, cut to the minute, so its next run is a day less two to three
		// minutes ahead: at 10:05:30 with "10:03", it is 10:03 tomorrow, a day less 2.5 minutes.
		assertTrue(tomorrow > now + 86400000L - 3 * 60000 && tomorrow <= now + 86400000L - 60000);
		// one weekday: sWeekSet1 is Monday ... sWeekSet7 is Sunday, within the coming week
		for (int day = 1; day <= 7; day++) {
			Calendar next = Calendar.getInstance();
			next.setTimeInMillis(SignalGuardUtils.nextScheduledTime(2, day + ",", past));
			// Days count from Monday as 1, while Calendar counts from Sunday as 1: day 1 gives
			// 1%7+1 = 2 (MONDAY), and day 7 gives 7%7+1 = 1 (SUNDAY).
			assertEquals(day % 7 + 1, next.get(Calendar.DAY_OF_WEEK));
			assertEquals(past, hhmm(next.getTimeInMillis()));
			assertTrue(next.getTimeInMillis() > now && next.getTimeInMillis() <= now + 7 * 86400000L);
		}
		// a date already gone has no next time
		assertEquals(0, SignalGuardUtils.nextScheduledTime(1, "2000-01-01", "10:00"));
	}

	@Test
	public void parseListsAndTheirErrors() {
		// A trailing comma adds no extra entry.
		assertArrayEquals(new long[] { 1, 3, 7 }, SignalGuardUtils.parseLongList("1,3,7,"));
		assertNull(SignalGuardUtils.parseLongList(null));
		// a bad entry ends the parse: it and the rest stay 0
		assertArrayEquals(new long[] { 1, 0, 0 }, SignalGuardUtils.parseLongList("1,x,5"));
		// An empty string gives an empty array, unlike null, which gives null.
		assertArrayEquals(new long[0], SignalGuardUtils.parseLongList(""));

		// The months come before '|' and the days after it: "1,12|5,25" gives {1,12} and {5,25}.
		long[][] ranges = SignalGuardUtils.parseDayRanges("1,12|5,25");
		assertArrayEquals(new long[] { 1, 12 }, ranges[0]);
		assertArrayEquals(new long[] { 5, 25 }, ranges[1]);
		// no day part: neither list is made
		ranges = SignalGuardUtils.parseDayRanges("1,12");
		assertNull(ranges[0]);
		assertNull(ranges[1]);
		// a bad month: both lists are made, and the days are left 0
		ranges = SignalGuardUtils.parseDayRanges("x|5");
		// The bad month stops the parse before the day part, so even the valid 5 stays 0.
		assertArrayEquals(new long[] { 0 }, ranges[0]);
		assertArrayEquals(new long[] { 0 }, ranges[1]);
	}

	@Test
	public void serviceStaysInactiveWithoutAKey() {
		// fresh install: no code stored and no key file
		assertFalse(utils.isServiceActive(context));
		// a device id and a wrong code
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// A device id alone does not activate the service; a stored zhucema that does not match
		// still leaves it inactive.
		SignalGuardUtils.saveVarRecord(context, "zhucema", "1234");
		assertFalse(utils.isServiceActive(context));
	}

	@Test
	public void rootDialogButtons() {
		// "Later" only closes it: the next start shows it again
		AlertDialog first = startMainForDialog();
		assertEquals(context.getString(R.string.first_dial_content), shadowOf(first).getMessage());
		click(first, DialogInterface.BUTTON_NEUTRAL);
		assertNull(SignalGuardUtils.loadVarRecord(context, "IknowNoRemind_FixRoot"));

		// "Don't remind me" writes the flag MainActivity reads, and the next start shows nothing
		AlertDialog second = startMainForDialog();
		// A new dialog instance proves that "Later" stored nothing that would stop the next start
		// from showing it.
		assertNotSame(first, second);
		assertEquals(context.getString(R.string.fc_dialog_no_remind), second.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		click(second, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1", SignalGuardUtils.loadVarRecord(context, "IknowNoRemind_FixRoot"));
		Activity third = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// The latest dialog is still the second one, so the third start showed none.
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());

		// the rooted form: "Try now" asks su (refused here) and closes
		utils.showRootDialog(third, 1);
		AlertDialog rooted = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.more_dial_content), shadowOf(rooted).getMessage());
		// click checks that the dialog closes after the refused su request.
		click(rooted, DialogInterface.BUTTON_POSITIVE);
	}

	private AlertDialog startMainForDialog() {
		// The activity is not kept, because only the dialog it posts is checked; idling lets the
		// posted dialog show.
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
		// Every button, whichever it is, must close the dialog.
		assertFalse(dialog.isShowing());
	}

	private String levelText(int n) {
		int[] ids = { R.string.mobile_level1, R.string.mobile_level2, R.string.mobile_level3, R.string.mobile_level4,
				R.string.mobile_level5, R.string.mobile_level6, R.string.mobile_level7 };
		// n is 1-based: 1 maps to mobile_level1, and 7 to mobile_level7.
		return context.getString(ids[n - 1]);
	}

	private static String hhmm(long time) {
		// Uses the default time zone, like Calendar.getInstance in the schedule test, so the HH:mm
		// values compare in the same zone.
		return new SimpleDateFormat("HH:mm").format(new Date(time));
	}
}
