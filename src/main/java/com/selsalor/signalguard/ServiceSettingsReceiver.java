/*
 * Applies broadcasts to the running SSService: Wi-Fi connection, screen on and off, settings
 * carried as intent extras, and commands. Screen-off sets isScreenOff and may schedule a wake-up
 * alarm whose delay grows with each screen-off. Screen-on clears isScreenOff, redraws the
 * notification and may re-register the phone listener. Every settings extra treats -1 or null as
 * absent, so one intent can carry any subset and only those fields change. The "cmd" extra then
 * toggles isWaitingBoot or stops the service.
 */
package com.selsalor.signalguard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.widget.Toast;

import com.selsalor.utils.config.SignalGuardUtils;

import java.util.Calendar;

class ServiceSettingsReceiver extends BroadcastReceiver
{
	final SSService service;
	/**
	 * The alarm fields are reset, and the last* fields overwritten, on each onReceive; they carry
	 * nothing from one call to the next.
	 */
	Intent alarmIntent = null;
	PendingIntent alarmPendingIntent = null;
	AlarmManager alarmManager = null;
	String lastStringExtra = null;
	int lastIntExtra = 0;
	boolean enabled = true;

	ServiceSettingsReceiver(SSService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent)
	{
		this.alarmManager = null;
		this.alarmIntent = null;
		this.alarmPendingIntent = null;
		if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction()))
		{
			// Only a CONNECTED state matters, and other Wi-Fi states leave wifiConnectedTime
			// unchanged; for example, maxSleepSeconds 60 gives 57.
			Parcelable networkInfo = intent.getParcelableExtra("networkInfo");
			if (networkInfo != null)
			{
				if (((NetworkInfo)networkInfo).getState() == NetworkInfo.State.CONNECTED)
				{
					this.service.wifiConnectedTime = (-3L + SSService.maxSleepSeconds);
				}
			}
		}
		// This is not an else, so a Wi-Fi intent also passes through the screen checks and the
		// extras below.
		if (intent.getAction().equals("android.intent.action.SCREEN_OFF"))
		{
			// The report threads check isScreenOff and skip saving while the screen is off.
			this.service.isScreenOff = true;
			// The sleep alarm is set only when sleep fixing is mode 1 and the service is not
			// paused in save power mode 1.
			if ((SSService.fixSignalSleepMode == 1) && (SSService.savePowerMode != 1))
			{
				// Each screen-off adds 100 seconds up to a cap of 300, giving 100, 200, 300, then
				// 300 again.
				this.service.fixDelaySeconds = (100 + this.service.fixDelaySeconds);
				if (this.service.fixDelaySeconds >= 300) {
					this.service.fixDelaySeconds = 300;
				}
				this.alarmIntent = new Intent(this.service, SSBootBroadcast.class);
				this.alarmIntent.setAction("startSleepService");
				this.alarmPendingIntent = PendingIntent.getBroadcast(this.service, 0, this.alarmIntent, 0);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				// A sleep cycle of 0 uses the growing fixDelaySeconds; any other value is a fixed
				// delay in seconds.
				if (SSService.fixSignalSleepCycle == 0) {
					calendar.add(Calendar.SECOND, this.service.fixDelaySeconds);
				} else {
					calendar.add(Calendar.SECOND, SSService.fixSignalSleepCycle);
				}
				this.alarmManager = (AlarmManager)this.service.getSystemService("alarm");
				// RTC_WAKEUP fires even while the device sleeps, delivering action
				// "startSleepService" to SSBootBroadcast.
				this.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), this.alarmPendingIntent);
			}
		}
		else if (intent.getAction().equals("android.intent.action.SCREEN_ON"))
		{
			this.service.isScreenOff = false;
			// Status 1 redraws the notification with no alert; this is needed because the report
			// threads skip posting while the screen is off.
			this.service.postStatusCode(1);
			if (SSService.fixSignalSleepMode == 1) {
				context.stopService(new Intent(context, SleepServer.class));
			}
			// Re-registering the listener needs every condition to hold: not paused, not in
			// service, no pending message, fix mode not 2, and the background task idle.
			if ((SSService.savePowerMode != 1) && (SSService.serviceStateCode != 0) && (!this.service.isMessagePending)
					&& (SSService.fixSignalMode != 2) && (!this.service.backgroundTask.isBusy(this.service)))
			{
				// re-register the listener to force a fresh signal reading
				this.service.telephonyManager.listen(this.service.phoneStateListener, PhoneStateListener.LISTEN_NONE);
				// The 500 ms pause between unregistering and registering runs on the receiver's
				// thread.
				this.service.sleepQuietly(500L);
				this.service.telephonyManager.listen(this.service.phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
						| PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}
		}
		// String extras treat null as absent, so even an empty string replaces the stored ring
		// type.
		this.lastStringExtra = intent.getStringExtra("FromSettingLostRingType");
		if (this.lastStringExtra != null) {
			SSService.lostRingType = this.lastStringExtra;
		}
		this.lastStringExtra = intent.getStringExtra("FromSettingRestorRingType");
		if (this.lastStringExtra != null) {
			SSService.restoreRingType = this.lastStringExtra;
		}
		this.lastStringExtra = null;
		// Int extras treat -1 as absent, so no setting can be set to -1 through this receiver.
		this.lastIntExtra = intent.getIntExtra("FromSettingRunIcon", -1);
		if (this.lastIntExtra != -1)
		{
			SSService.isRunIcon = this.lastIntExtra;
			// isRunIcon 2 cancels the notification; any other value redraws it with status 1.
			if (SSService.isRunIcon == 2) {
				this.service.cancelNotification();
			} else {
				this.service.postStatusCode(1);
			}
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingRunIconType", -1);
		if (this.lastIntExtra != -1) {
			SSService.runIconType = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingFixSignal", -1);
		if (this.lastIntExtra != -1) {
			SSService.fixSignalMode = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingFixSignalSleep", -1);
		if (this.lastIntExtra != -1) {
			SSService.fixSignalSleepMode = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingFixSignalSleepCycle", -1);
		if (this.lastIntExtra != -1)
		{
			SSService.fixSignalSleepCycle = this.lastIntExtra;
			// A sleep cycle of 0 also restarts the growing delay from 0.
			if (SSService.fixSignalSleepCycle == 0) {
				this.service.fixDelaySeconds = 0;
			}
		}

		this.lastIntExtra = intent.getIntExtra("FromSettingRingIntervalTime", -1);
		if (this.lastIntExtra != -1) {
			SSService.fixNoRingSeconds = this.lastIntExtra;
		}

		this.lastIntExtra = intent.getIntExtra("FromSettingNeedMute", -1);
		if (this.lastIntExtra != -1) {
			SSService.needMute = this.lastIntExtra;
		}

		this.lastIntExtra = intent.getIntExtra("FromSettingFixTriggerTime", -1);
		if (this.lastIntExtra != -1)
		{
			SSService.fixTriggerSeconds = this.lastIntExtra;
			if (SSService.fixTriggerSeconds == 0) {
				// A trigger time of 0 is stored as 3 seconds.
				SSService.fixTriggerSeconds = 3;
			}
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingFixMode", -1);
		if (this.lastIntExtra != -1) {
			SSService.fixMode = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingAirplane", -1);
		if (this.lastIntExtra != -1) {
			SSService.airplaneEnabled = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingDataFix", -1);
		if (this.lastIntExtra != -1) {
			SSService.fixDataEnabled = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromBaseSNeedMute", -1);
		if (this.lastIntExtra != -1) {
			SSService.quietHoursMode = this.lastIntExtra;
		}
		// The values mean: 1 pauses listening and clears the shown signal, 2 resumes listening,
		// and 3 applies the fix mode and resumes after 10 seconds. Each value also saves
		// SavePowerFlag through SignalGuardUtils.
		this.lastIntExtra = intent.getIntExtra("FromStartStopListen", -1);
		if (this.lastIntExtra != -1)
		{
			if (this.lastIntExtra == 1)
			{
				this.service.telephonyManager.listen(this.service.phoneStateListener, PhoneStateListener.LISTEN_NONE);
				SSService.savePowerMode = 1;
				SignalGuardUtils.saveVarRecord(context, "SavePowerFlag", "1");
				SSService.notifyTitle = this.service.getResources().getString(R.string.notify_title_paused);
				// The signal state is cleared before posting status 1, so the notification shows
				// the paused title with empty bars, and saveSignalData receives empty strings.
				SSService.signalMagnitude = 0;
				SSService.notifyText = "";
				SSService.signalBars = 0;
				this.service.postStatusCode(1);
				this.service.saveSignalData("", "");
			}
			else if (this.lastIntExtra == 2)
			{
				SignalGuardUtils.saveVarRecord(context, "SavePowerFlag", "2");
				this.service.telephonyManager.listen(this.service.phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
						| PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
				SSService.savePowerMode = 2;
			}
			else if (this.lastIntExtra == 3)
			{
				int savedMode = SSService.fixSignalMode;
				// fixSignalMode is forced to 2 while the fix mode is applied and the 10 second
				// wait runs, on a thread of its own so the toast shows, then restored from savedMode. A
				// service stopped meanwhile is not listened for again.
				SSService.fixSignalMode = 2;
				SignalGuardUtils.saveVarRecord(context, "SavePowerFlag", "2");
				Toast.makeText(this.service.getApplicationContext(), "Pls wait 10 seconds,init signal...", Toast.LENGTH_SHORT).show();
				new Thread() {
					public void run() {
						service.applyFixMode(SSService.fixMode, false);
						service.sleepQuietly(10000L);
						if (service.isStarted)
							service.telephonyManager.listen(service.phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
									| PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
						SSService.savePowerMode = 2;
						SSService.fixSignalMode = savedMode;
					}
				}.start();
			}
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingLostRing", -1);
		if (this.lastIntExtra != -1) {
			SSService.isLostRing = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingLostShake", -1);
		if (this.lastIntExtra != -1) {
			SSService.isLostShake = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingLostLed", -1);
		if (this.lastIntExtra != -1) {
			SSService.isLostLed = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingRestorRing", -1);
		if (this.lastIntExtra != -1) {
			SSService.isRestoreRing = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingRestorShake", -1);
		if (this.lastIntExtra != -1) {
			SSService.isRestoreShake = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingRestorLed", -1);
		if (this.lastIntExtra != -1) {
			SSService.isRestoreLed = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingBaseChangeRing", -1);
		if (this.lastIntExtra != -1) {
			// These fill isBaseChangeRing, isBaseChangeShake, isBaseChangeLed and baseChangeRingType,
			// which NotificationHandler reads for profile 4.
			SSService.isBaseChangeRing = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingBaseChangeShake", -1);
		if (this.lastIntExtra != -1) {
			SSService.isBaseChangeShake = this.lastIntExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromSettingBaseChangeLed", -1);
		if (this.lastIntExtra != -1) {
			SSService.isBaseChangeLed = this.lastIntExtra;
		}
		this.lastStringExtra = intent.getStringExtra("FromSettingBaseChangeRingType");
		if (this.lastStringExtra != null) {
			SSService.baseChangeRingType = this.lastStringExtra;
		}
		this.lastIntExtra = intent.getIntExtra("FromEventClear", -1);
		if (this.lastIntExtra != -1)
		{
			// One event-clear value resets both the log count and the alert count that the
			// notification displays.
			SSService.alertLogCount = this.lastIntExtra;
			SSService.logCount = this.lastIntExtra;
		}
		// cmd values are tested separately, with -1 meaning absent; cmd 3 also starts a one-shot
		// report.
		int cmd = intent.getIntExtra("cmd", -1);
		if (cmd == 1) {
			this.service.isWaitingBoot = false;
		}
		if (cmd == 2) {
			this.service.isWaitingBoot = true;
		}
		if (cmd == 3)
		{
			this.service.isWaitingBoot = true;
			this.service.startReportOnceThread();
		}
		if (cmd == 0)
		{
			// The stop order is: unregister the listener, clear isStarted so a running mode-3
			// thread will not listen again, cancel the notification, set isRestartSuppressed, then
			// stopSelf.
			this.service.telephonyManager.listen(this.service.phoneStateListener, PhoneStateListener.LISTEN_NONE);
			this.service.isStarted = false;
			this.service.cancelNotification();
			this.service.isRestartSuppressed = true;
			this.service.stopSelf();
		}
	}
}
