/*
 * Runs a settings screen for a scheduled power-saving mode. It loads stored values into check
 * boxes, radio buttons and two time labels, and passes each click to a separate listener class
 * that receives this activity. When the activity is destroyed it either schedules start and stop
 * alarms or cancels them. onCreate binds the views and builds two broadcast PendingIntents aimed
 * at SSBootBroadcast, then calls loadSettings; that call must come after the views are bound and
 * before the listeners are attached. The time labels hold "H:MM" text that both the pickers and
 * the alarm scheduling parse, so the labels carry the schedule's times.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalor.utils.config.SignalGuardUtils;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Calendar;

public class SavePower_activity extends Activity
{
  private ImageView helpView;
  private ImageView finishView;
  CheckBox savePowerCheck;
  CheckBox mondayCheck;
  CheckBox tuesdayCheck;
  CheckBox wednesdayCheck;
  CheckBox thursdayCheck;
  CheckBox fridayCheck;
  CheckBox saturdayCheck;
  CheckBox sundayCheck;
  CheckBox savePlan0Check;
  CheckBox savePlan1Check;
  CheckBox savePlan2Check;
  CheckBox savePlan3Check;
  RadioButton everydayRadio;
  RadioButton cycleRadio;
  TextView startTimeView;
  TextView stopTimeView;
  private RelativeLayout planLayout;
  private RelativeLayout containerLayout;
  TimePickerDialog startTimePicker = null;
  TimePickerDialog stopTimePicker = null;
  /**
   * Holds 1 when power saving is on, as read from "iSavePower"; any other number counts as off.
   */
  int savePowerEnabled = 0;
  /**
   * A value of 2 selects the weekly cycle. Because the field is static, it keeps the last value
   * loaded by any instance when the stored key is missing.
   */
  static int cycleSetting = 0;
  /**
   * Reused as scratch storage for each weekday and plan record that loadSettings reads.
   */
  String weekSetting = null;
  SignalGuardUtils configStore = new SignalGuardUtils();
  private Calendar startCalendar;
  private Calendar stopCalendar;
  private AlarmManager startAlarmManager;
  private AlarmManager stopAlarmManager;
  private Intent startIntent;
  private Intent stopIntent;
  private PendingIntent startPendingIntent;
  private PendingIntent stopPendingIntent;
  private long startMillis = 0L;
  private long stopMillis = 0L;
  private int scheduleState = 0;

  /**
   * Builds a 24-hour TimePickerDialog seeded from the start label and stores it in
   * startTimePicker. For example, "21:00" splits into hour 21 and minute 0. Label text without a
   * colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
   * NumberFormatException.
   */
  void showStartTimePicker()
  {
    TimePickerDialog.OnTimeSetListener listener = new StartTimeSetListener(this);
    String[] time = startTimeView.getText().toString().split(":");
    String hour = time[0];
    String minute = time[1];
    startTimePicker = new TimePickerDialog(this, listener, Integer.parseInt(hour), Integer.parseInt(minute), true);
  }

  /**
   * The weekday boxes do not follow the enabled argument; updateWeekdayEnabled sets them from the
   * weekly radio instead. The plan area background switches between the normal and the disabled
   * shape.
   */
  public void setControlsEnabled(boolean enabled)
  {
    startTimeView.setEnabled(enabled);
    stopTimeView.setEnabled(enabled);
    everydayRadio.setEnabled(enabled);
    cycleRadio.setEnabled(enabled);
    updateWeekdayEnabled();
    savePlan0Check.setEnabled(enabled);
    savePlan1Check.setEnabled(enabled);
    savePlan2Check.setEnabled(enabled);
    savePlan3Check.setEnabled(enabled);
    if(enabled)
      planLayout.setBackgroundResource(R.drawable.savepower_planlayout_shape);
    else
      planLayout.setBackgroundResource(R.drawable.savepower_planlayout_shapedis);
  }

  /**
   * Does the same as showStartTimePicker, but for the stop label. For example, "6:00" gives hour 6
   * and minute 0.
   */
  void showStopTimePicker()
  {
    TimePickerDialog.OnTimeSetListener listener = new StopTimeSetListener(this);
    String[] time = stopTimeView.getText().toString().split(":");
    String hour = time[0];
    String minute = time[1];
    stopTimePicker = new TimePickerDialog(this, listener, Integer.parseInt(hour), Integer.parseInt(minute), true);
  }

  /**
   * Moves stored records into the controls. It reads the master switch first, so the enabled state
   * of every control is set before the values are filled in.
   */
  public void loadSettings()
  {
    String storedValue = SignalGuardUtils.loadVarRecord(this, "iSavePower");
    if (storedValue != null)
      savePowerEnabled = Integer.parseInt(storedValue);
    setControlsEnabled(savePowerEnabled == 1);

    String startTime = SignalGuardUtils.loadVarRecord(this, "lStartTime");
    // A missing or empty start time falls back to "21:00" and is written back, so later reads find
    // a value.
    if ((startTime == null) || ("".equals(startTime)))
    {
      startTimeView.setText("21:00");
      SignalGuardUtils.saveVarRecord(this, "lStartTime", "21:00");
    }
    else
    {
      // Stored times pass through padTimeString before they are shown.
      startTimeView.setText(configStore.padTimeString(startTime));
    }

    String stopTime = SignalGuardUtils.loadVarRecord(this, "lStopTime");
    if ((stopTime == null) || ("".equals(stopTime)))
    {
      stopTimeView.setText("6:00");
      SignalGuardUtils.saveVarRecord(this, "lStopTime", "6:00");
    }
    else
    {
      stopTimeView.setText(configStore.padTimeString(stopTime));
    }

    storedValue = SignalGuardUtils.loadVarRecord(this, "iCycleset");
    // When "iCycleset" is absent, the static cycleSetting keeps whatever value it already had.
    if (storedValue != null)
      cycleSetting = Integer.parseInt(storedValue);

    savePowerCheck.setChecked(savePowerEnabled == 1);
    // Only the daily radio is checked explicitly. With a value of 2, the weekly radio is checked
    // on the next line instead.
    if (cycleSetting != 2)
      everydayRadio.setChecked(true);
    cycleRadio.setChecked(cycleSetting == 2);
    // Repeats the logic of updateWeekdayEnabled: the weekdays are editable only while the weekly
    // radio is checked.
    mondayCheck.setEnabled(cycleRadio.isChecked());
    tuesdayCheck.setEnabled(cycleRadio.isChecked());
    wednesdayCheck.setEnabled(cycleRadio.isChecked());
    thursdayCheck.setEnabled(cycleRadio.isChecked());
    fridayCheck.setEnabled(cycleRadio.isChecked());
    saturdayCheck.setEnabled(cycleRadio.isChecked());
    sundayCheck.setEnabled(cycleRadio.isChecked());

    // Days are stored under sWeekSet1 to sWeekSet7, starting with Monday. Only the exact string
    // "1" checks a box, so null or any other value leaves it unchecked.
    weekSetting = SignalGuardUtils.loadVarRecord(this, "sWeekSet1");
    mondayCheck.setChecked("1".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "sWeekSet2");
    tuesdayCheck.setChecked("1".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "sWeekSet3");
    wednesdayCheck.setChecked("1".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "sWeekSet4");
    thursdayCheck.setChecked("1".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "sWeekSet5");
    fridayCheck.setChecked("1".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "sWeekSet6");
    saturdayCheck.setChecked("1".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "sWeekSet7");
    sundayCheck.setChecked("1".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "SavePlan0");
    // Plan 0 is inverted: it is checked unless the stored value is "2", so a missing key leaves it
    // checked. Plans 1 to 3 are checked only on "1".
    savePlan0Check.setChecked(!"2".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "SavePlan1");
    savePlan1Check.setChecked("1".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "SavePlan2");
    savePlan2Check.setChecked("1".equals(weekSetting));

    weekSetting = SignalGuardUtils.loadVarRecord(this, "SavePlan3");
    savePlan3Check.setChecked("1".equals(weekSetting));
  }

  /**
   * Depends only on the weekly radio, not on the master switch, so setControlsEnabled(false) can
   * still leave the weekdays enabled.
   */
  public void updateWeekdayEnabled()
  {
    mondayCheck.setEnabled(cycleRadio.isChecked());
    tuesdayCheck.setEnabled(cycleRadio.isChecked());
    wednesdayCheck.setEnabled(cycleRadio.isChecked());
    thursdayCheck.setEnabled(cycleRadio.isChecked());
    fridayCheck.setEnabled(cycleRadio.isChecked());
    saturdayCheck.setEnabled(cycleRadio.isChecked());
    sundayCheck.setEnabled(cycleRadio.isChecked());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Must come before setContentView, because a window feature cannot be requested once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.savepower_activity);

    helpView = ((ImageView)findViewById(R.id.imagebtnPre));
    finishView = ((ImageView)findViewById(R.id.ImagebtnNext));
    savePowerCheck = ((CheckBox)findViewById(R.id.savepower_check));
    planLayout = ((RelativeLayout)findViewById(R.id.powerSavePlanLayout));
    startTimeView = ((TextView)findViewById(R.id.startTimeTextview));
    stopTimeView = ((TextView)findViewById(R.id.stopTimeTextview));
    everydayRadio = ((RadioButton)findViewById(R.id.everydayRadio));
    cycleRadio = ((RadioButton)findViewById(R.id.WeekRadio));
    mondayCheck = ((CheckBox)findViewById(R.id.checkboxMon));
    tuesdayCheck = ((CheckBox)findViewById(R.id.checkboxTue));
    wednesdayCheck = ((CheckBox)findViewById(R.id.checkboxWed));
    thursdayCheck = ((CheckBox)findViewById(R.id.checkboxThu));
    fridayCheck = ((CheckBox)findViewById(R.id.checkboxFri));
    saturdayCheck = ((CheckBox)findViewById(R.id.checkboxSat));
    sundayCheck = ((CheckBox)findViewById(R.id.checkboxSun));
    savePlan0Check = ((CheckBox)findViewById(R.id.checkboxSaveplan0));
    savePlan1Check = ((CheckBox)findViewById(R.id.checkboxSaveplan1));
    savePlan2Check = ((CheckBox)findViewById(R.id.checkboxSaveplan2));
    savePlan3Check = ((CheckBox)findViewById(R.id.checkboxSaveplan3));
    containerLayout = ((RelativeLayout)findViewById(R.id.savepowerActivityLayout));
    // Rescales the text of the views inside the root layout.
    configStore.scaleTextSizes(this, containerLayout);

    // Both PendingIntents use request code 0, but their intents carry different actions. That
    // makes them separate PendingIntents, so each one can be cancelled alone.
    startAlarmManager = ((AlarmManager)getSystemService("alarm"));
    startIntent = new Intent(this, SSBootBroadcast.class);
    startIntent.setAction("startSavePower");
    startPendingIntent = PendingIntent.getBroadcast(this, 0, startIntent, 0);
    // These calendars are passed to scheduleAlarms in onDestroy, which turns the label times into
    // alarm times.
    startCalendar = Calendar.getInstance();

    stopAlarmManager = ((AlarmManager)getSystemService("alarm"));
    stopIntent = new Intent(this, SSBootBroadcast.class);
    stopIntent.setAction("stopSavePower");
    stopPendingIntent = PendingIntent.getBroadcast(this, 0, stopIntent, 0);
    stopCalendar = Calendar.getInstance();

    // Must run after every view lookup above, because it reads and writes all of these controls.
    loadSettings();

    // Each listener receives this activity so it can reach the fields and helper methods above.
    savePowerCheck.setOnClickListener(new PowerSaveToggleListener(this));
    startTimeView.setOnClickListener(new StartTimeClickListener(this));
    stopTimeView.setOnClickListener(new StopTimeClickListener(this));
    everydayRadio.setOnClickListener(new CycleDailyClickListener(this));
    cycleRadio.setOnClickListener(new CycleWeeklyClickListener(this));
    mondayCheck.setOnClickListener(new WeekDay1ClickListener(this));
    tuesdayCheck.setOnClickListener(new WeekDay2ClickListener(this));
    wednesdayCheck.setOnClickListener(new WeekDay3ClickListener(this));
    thursdayCheck.setOnClickListener(new WeekDay4ClickListener(this));
    fridayCheck.setOnClickListener(new WeekDay5ClickListener(this));
    saturdayCheck.setOnClickListener(new WeekDay6ClickListener(this));
    sundayCheck.setOnClickListener(new WeekDay7ClickListener(this));
    savePlan0Check.setOnClickListener(new Plan0ClickListener(this));
    savePlan1Check.setOnClickListener(new Plan1ClickListener(this));
    savePlan2Check.setOnClickListener(new Plan2ClickListener(this));
    savePlan3Check.setOnClickListener(new Plan3ClickListener(this));
    finishView.setOnTouchListener(new FinishOnTouchListener(this));
    helpView.setOnTouchListener(new SavePowerHelpTouchListener(this));
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The choice between scheduling and cancelling comes from the checkbox state when the activity
    // is destroyed, not from the stored "iSavePower" record.
    if (savePowerCheck.isChecked())
    {
      String sStartTime = startTimeView.getText().toString();
      String sStopTime = stopTimeView.getText().toString();
      // Passes the current label texts and whether the daily radio is checked, so scheduling uses
      // exactly what the screen shows.
      configStore.scheduleAlarms(this, startAlarmManager, stopAlarmManager, startIntent, stopIntent, startPendingIntent, stopPendingIntent, startCalendar, stopCalendar, everydayRadio.isChecked(), 1, sStartTime, sStopTime);
    }
    else
    {
      // Cancelling works because these are the same PendingIntents built in onCreate with matching
      // actions.
      startAlarmManager.cancel(startPendingIntent);
      stopAlarmManager.cancel(stopPendingIntent);

      //通知广播接收器清除省电状态
      Intent intent = new Intent();
      // The broadcast targets a receiver by action string rather than by class, unlike the alarm
      // intents.
      intent.setAction("com.selsalor.signalguard.SSBootBroadcast");
      intent.putExtra("cmd", "clearSavePower");

      sendBroadcast(intent);

      String setFlag = SignalGuardUtils.loadVarRecord(this,"SavePowerFlag");
      // A null or empty flag is skipped. Only a value of 1 shows the toast and sends 3 under
      // "FromStartStopListen". Non-numeric text throws NumberFormatException.
      if ((setFlag != null)&&(!"".equals(setFlag)))
        if (Integer.parseInt(setFlag) == 1) {
          Toast.makeText(getApplicationContext(), getResources().getString(R.string.plugged_in), Toast.LENGTH_SHORT).show();
          configStore.broadcastIntValue(this, "FromStartStopListen", 3);
        }
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Analytics tracking stops in onPause, paired with the start in onResume, so only the visible
    // period is counted.
    EasyTracker.getInstance().activityStop(this);
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Starts analytics tracking each time the activity comes back to the foreground, matching the
    // stop in onPause.
    EasyTracker.getInstance().activityStart(this);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }
}
