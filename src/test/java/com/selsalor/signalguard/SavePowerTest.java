/*
 * Drives SavePower_activity through clicks and its time pickers, closes it by touching the forward
 * arrow, then checks the schedule saved with SignalGuardUtils.loadVarRecord and the alarms left
 * with ShadowAlarmManager. Alarms are told apart by the saved action of their PendingIntent, so
 * alarmActions gives a sorted list that is "startSavePower", "stopSavePower" when both are set and
 * empty when they are cancelled. The @Before hook moves the default time zone so the real clock is
 * never at a scheduled time, and @After puts it back.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selsalor.utils.config.SignalGuardUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * SavePower_activity: the schedule is kept in varrecord, and the startSavePower and stopSavePower
 * alarms for SSBootBroadcast are set or cancelled when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SavePowerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();

	/**
	 * A daily alarm is set only if now (the real clock) is not its time; a zone whose minute is
	 * now between :15 and :45 keeps it off 22:00 and 6:00.
	 */
	@Before
	public void keepNowOffTheHour() {
		// Example: at 10:05 GMT the minute is 5, so GMT+00:30 is used and the local time is 10:35;
		// the local minute is always between 15 and 44.
		int minute = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.MINUTE);
		TimeZone.setDefault(TimeZone.getTimeZone(minute >= 15 && minute < 45 ? "GMT" : "GMT+00:30"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void dailyScheduleSetsAndDisablingCancelsTheAlarms() {
		ActivityController<SavePower_activity> controller = open();
		SavePower_activity screen = controller.get();
		// The first click turns saving on; the every-day choice is stored as iCycleset 1.
		screen.savePowerCheck.performClick();
		screen.everydayRadio.performClick();
		setTime(screen, screen.startTimeView, 22, 0);
		setTime(screen, screen.stopTimeView, 6, 0);
		screen.savePlan1Check.performClick();
		close(controller);

		assertEquals("1", var("iSavePower"));
		assertEquals("1", var("iCycleset"));
		// Times are stored as hour:minute without padding, so 22:00 is "22:0".
		assertEquals("22:0", var("lStartTime"));
		assertEquals("6:0", var("lStopTime"));
		// Plan 0 is on unless "2" is stored.
		assertNotEquals("2", var("SavePlan0"));
		assertEquals("1", var("SavePlan1"));
		assertEquals(List.of("startSavePower", "stopSavePower"), alarmActions());

		controller = open();
		assertTrue(controller.get().savePowerCheck.isChecked());
		// The reopened screen shows saving on; unchecking it stores "2" and cancels both alarms
		// when the screen closes.
		controller.get().savePowerCheck.performClick();
		close(controller);
		assertEquals("2", var("iSavePower"));
		assertEquals(List.of(), alarmActions());
	}

	@Test
	public void weeklyScheduleIsKeptAndSetForTheChosenDay() {
		ActivityController<SavePower_activity> controller = open();
		SavePower_activity screen = controller.get();
		// A fresh install shows the default times, written back, with the plan greyed out.
		assertEquals("21:00", screen.startTimeView.getText().toString());
		assertEquals("21:00", var("lStartTime"));
		// The time views stay disabled until saving is turned on, and the day boxes until the
		// weekly choice is made.
		assertFalse(screen.startTimeView.isEnabled());
		screen.savePowerCheck.performClick();
		assertTrue(screen.startTimeView.isEnabled());
		assertFalse(screen.mondayCheck.isEnabled());
		screen.cycleRadio.performClick();
		assertTrue(screen.mondayCheck.isEnabled());
		screen.mondayCheck.performClick();
		close(controller);
		assertEquals("2", var("iCycleset"));
		assertEquals("1", var("sWeekSet1"));
		// The start alarm's trigger is read back as a calendar in the default zone.
		Calendar start = Calendar.getInstance();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
			if ("startSavePower".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				start.setTimeInMillis(alarm.triggerAtTime);
			}
		}
		assertEquals(Calendar.MONDAY, start.get(Calendar.DAY_OF_WEEK));
		// 21 is the default start hour shown above, left unchanged in this test.
		assertEquals(21, start.get(Calendar.HOUR_OF_DAY));

		screen = open().get();
		assertTrue(screen.cycleRadio.isChecked());
		assertTrue(screen.mondayCheck.isEnabled() && screen.mondayCheck.isChecked());
		assertFalse(screen.tuesdayCheck.isChecked());
	}

	@Test
	public void weeklyScheduleWithNoDaySetsNoAlarm() {
		ActivityController<SavePower_activity> controller = open();
		controller.get().savePowerCheck.performClick();
		controller.get().cycleRadio.performClick();
		close(controller);
		// The weekly choice is stored even with no day ticked, but no alarm is set.
		assertEquals("2", var("iCycleset"));
		assertEquals(List.of(), alarmActions());
	}

	private ActivityController<SavePower_activity> open() {
		// FLAG_ACTIVITY_NEW_TASK because the screen is started from the application context.
		Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClass(app, SavePower_activity.class);
		return Robolectric.buildActivity(SavePower_activity.class, intent).setup();
	}

	/** Taps the time text and sets the picker it opens. */
	private static void setTime(SavePower_activity screen, android.view.View timeView, int hour, int minute) {
		timeView.performClick();
		// Each time view opens its own picker field on the screen.
		TimePickerDialog picker = timeView == screen.startTimeView ? screen.startTimePicker : screen.stopTimePicker;
		picker.updateTime(hour, minute);
		// The positive button commits the time; idling lets the screen update the view.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Touches the forward arrow, which finishes the screen, and lets it be destroyed. */
	private static void close(ActivityController<SavePower_activity> controller) {
		long now = SystemClock.uptimeMillis();
		controller.get().findViewById(R.id.ImagebtnNext)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(controller.get().isFinishing());
		// The alarms are set or cancelled as the screen closes, so the full teardown must run
		// before they are checked.
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
	}

	private String var(String name) {
		return SignalGuardUtils.loadVarRecord(app, name);
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService("alarm")).getScheduledAlarms();
	}

	private List<String> alarmActions() {
		List<String> actions = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
			actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
		}
		// Sorted so the expected list does not depend on the order the alarms were scheduled in.
		actions.sort(null);
		return actions;
	}
}
