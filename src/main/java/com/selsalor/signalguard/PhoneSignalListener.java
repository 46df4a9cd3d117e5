/*
 * Turns telephony callbacks into the shared SSService state that the notification, logs and report
 * threads read. Call-state changes only set inCall. Service-state changes set the state text and
 * code, post status 2 on a loss and status 3 on the first return to service, and write a log line.
 * They then refresh network info, start a one-shot report and try a fix. Signal-strength changes
 * normalise the reading to dBm and derive signalMagnitude, signalBars and notifyText, then refresh
 * network info, start a report and log a record.
 */
package com.selsalor.signalguard;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selsalor.utils.config.SignalGuardUtils;

class PhoneSignalListener
  extends PhoneStateListener
{
  /**
   * These are scratch strings, rebuilt on each service-state callback; they hold the log text only
   * until writeLog is called.
   */
  private String statusText;
  private String statusMessage;
  /**
   * Holds the chosen dBm reading, then its absolute value; it is reset to 0 on every strength
   * callback.
   */
  private int signalLevel;
  final SSService service;
  
  PhoneSignalListener(SSService service)
  {
    this.service = service;
  }
  
  /**
   * inCall is 0 only when the call state is idle (0). Ringing (1) and off-hook (2) both set
   * it to 1.
   */
  public void onCallStateChanged(int state, String incomingNumber)
  {
    switch (state)
    {
    case TelephonyManager.CALL_STATE_IDLE: 
      SSService.inCall = 0;
      break;
    case TelephonyManager.CALL_STATE_RINGING: 
      SSService.inCall = 1;
      break;
    case TelephonyManager.CALL_STATE_OFFHOOK: 
      SSService.inCall = 1;
      break;
    default: 
      break;
    }
    super.onCallStateChanged(state, incomingNumber);
  }
  
  /**
   * States 0 to 3 are in service, out of service, emergency only and power off. Each loss sets
   * isSignalLost, so the return to service posts and logs only once per outage. isMessagePending
   * suppresses the loss logging.
   */
  public void onServiceStateChanged(ServiceState serviceState)
  {
    this.statusText = null;
    this.statusMessage = null;
    switch (serviceState.getState())
    {
    case ServiceState.STATE_IN_SERVICE: 
      // isRestarting is cleared on every in-service report, whether or not a loss had been
      // recorded.
      this.service.isRestarting = false;
      SSService.serviceStateText = this.service.getResources().getString(R.string.signal_in_service);
      SSService.serviceStateCode = 0;
      if (this.service.isSignalLost) {
        try
        {
          // Status 3 selects the restore profile in NotificationHandler, which uses the restore
          // ring, vibration and lights settings.
          this.service.postStatusCode(3);
          // With fixSignalMode 2 the plain restored text is always used, whatever isMessagePending
          // holds.
          if ((SSService.fixSignalMode != 2) && (this.service.isMessagePending)) {
            this.statusText = this.service.getResources().getString(R.string.msg_signal_restored_after_fix);
          } else {
            this.statusText = this.service.getResources().getString(R.string.msg_signal_restored);
          }
          // The bracketed dBm comes from the last strength callback, not this one; for example, a
          // reading of -93 gives the restored text followed by "[-93dbm]".
          this.statusMessage = (this.statusText + "[" + this.service.signalDbmText + "]");
          this.service.writeLog(this.statusMessage, 1);
          // isSignalLost is cleared only after writeLog returns. If anything above throws, the
          // flag stays true, so the next in-service callback posts and logs again.
          this.service.isSignalLost = false;
        }
        catch (Exception e)
        {
          Log.i("TAG", "Exception---STATE_IN_SERVICE");
        }
      }
      break;
    case ServiceState.STATE_OUT_OF_SERVICE: 
      // fixDelaySeconds restarts at 0 on this loss, so the screen-off alarm delay in
      // ServiceSettingsReceiver grows again from 100. A power-off report does not reset it.
      this.service.fixDelaySeconds = 0;
      SSService.serviceStateText = this.service.getResources().getString(R.string.signal_out_of_service);
      SSService.serviceStateCode = 1;
      // The second writeLog argument varies by cause: 2 for out of service, 4 for emergency only,
      // 3 for power off and 1 for restored.
      if (!this.service.isMessagePending) {
        try
        {
          // isSignalLost is set before posting, so a later in-service report still restores even
          // if the post or the log then throws.
          this.service.isSignalLost = true;
          // Status 2 selects the loss profile in NotificationHandler, which uses the lost ring,
          // vibration and lights settings.
          this.service.postStatusCode(2);
          this.statusText = this.service.getResources().getString(R.string.msg_signal_lost);
          this.statusMessage = (this.statusText + "[" + this.service.signalDbmText + "]");
          this.service.writeLog(this.statusMessage, 2);
        }
        catch (Exception e)
        {
          Log.i("TAG", "Exception---STATE_OUT_OF_SERVICE");
        }
      }
      break;
    case ServiceState.STATE_EMERGENCY_ONLY: 
      this.service.fixDelaySeconds = 0;
      SSService.serviceStateText = this.service.getResources().getString(R.string.signal_emergency_only);
      SSService.serviceStateCode = 2;
      if (!this.service.isMessagePending) {
        try
        {
          this.service.isSignalLost = true;
          this.service.postStatusCode(2);
          this.statusText = this.service.getResources().getString(R.string.msg_signal_emergency);
          this.statusMessage = (this.statusText + "[" + this.service.signalDbmText + "]");
          this.service.writeLog(this.statusMessage, 4);
        }
        catch (Exception e)
        {
          Log.i("TAG", "Exception---STATE_EMERGENCY_ONLY");
        }
      }
      break;
    case ServiceState.STATE_POWER_OFF: 
      SSService.serviceStateText = this.service.getResources().getString(R.string.signal_power_off);
      SSService.serviceStateCode = 3;
      if (!this.service.isMessagePending) {
        try
        {
          this.service.isSignalLost = true;
          this.service.postStatusCode(2);
          this.statusText = this.service.getResources().getString(R.string.msg_signal_power_off);
          this.statusMessage = (this.statusText + "[" + this.service.signalDbmText + "]");
          this.service.writeLog(this.statusMessage, 3);
        }
        catch (Exception e)
        {
          Log.i("TAG", "Exception---STATE_POWER_OFF");
        }
      }
      break;
    default: 
      // Any other state gets code 4 with no post, no log and no change to isSignalLost.
      SSService.serviceStateText = this.service.getResources().getString(R.string.signal_state_unknown);
      SSService.serviceStateCode = 4;
      break;
    }
    // Runs after the switch for every state, including unknown ones (serviceStateCode 4).
    this.service.updateNetworkInfo(this.service.telephonyManager);
    this.service.startReportOnceThread();
    this.service.tryFixSignal();
    // Only out of service (code 1) logs a record here. The strength callback logs on every reading
    // and passes true as the last flag.
    if (SSService.serviceStateCode == 1) {
      this.service.logSignalRecord(this.service, false, false);
    }
    super.onServiceStateChanged(serviceState);
  }
  
  /**
   * The steps run in order: classify the network, normalise dBm per technology, build
   * lastSignalText, choose the reading for the mode, then map its magnitude to bars and text. In
   * LTE mode gsmSignalDbm holds the LTE dBm, and cdmaSignalDbm holds the GSM reading when isGsm()
   * is true.
   */
  public void onSignalStrengthsChanged(SignalStrength signalStrength)
  {
    // isLte is true only when the network name is exactly "LTE (4G)". It selects both
    // the dBm source and the alert bands.
    String networkTypeName = this.service.getNetworkTypeName(this.service.telephonyManager.getNetworkType());
    if ("LTE (4G)".equals(networkTypeName)) {
      SSService.isLte = true;
    } else {
      SSService.isLte = false;
    }
    // SSService.isGsm mirrors isGsm() and picks GSM over CDMA for the non-LTE display.
    SSService.isGsm = signalStrength.isGsm();
    if (SSService.isLte)
    {
      SSService.gsmSignalDbm = SignalGuardUtils.readLteDbm(signalStrength);
      // The raw LTE value is logged before its range check, so out-of-range readings still reach
      // the log.
      SignalGuardUtils.writeLog(this.service, "iSignalValue0= " + String.valueOf(SSService.gsmSignalDbm));
      if ((SSService.gsmSignalDbm < -140) || (SSService.gsmSignalDbm > 0)) {
        SSService.gsmSignalDbm = -2;
      }
      if (signalStrength.isGsm())
      {
        SSService.cdmaSignalDbm = SignalGuardUtils.readGsmDbm(signalStrength);
        // In LTE mode the GSM reading goes into cdmaSignalDbm, because gsmSignalDbm already holds
        // the LTE value.
        if ((SSService.cdmaSignalDbm >= -1) || (SSService.cdmaSignalDbm < -113))
        {
          // fall back to the ASU value and convert it to dBm
          SSService.cdmaSignalDbm = signalStrength.getGsmSignalStrength();
          // 99 is the platform's unknown value; -1 is the reading shown as no signal
          if (SSService.cdmaSignalDbm == 99) {
            SSService.cdmaSignalDbm = -1;
          }
          if (SSService.cdmaSignalDbm >= 0) {
            SSService.cdmaSignalDbm = -113 + Math.abs(SSService.cdmaSignalDbm) * 2;
          } else if (SSService.cdmaSignalDbm < -113) {
            return;
          }
        }
        SSService.evdoSignalDbm = 0;
      }
      else
      {
        // Without GSM, both the CDMA and EVDO readings are kept, and each is zeroed when it falls
        // outside -113 to 0.
        SSService.cdmaSignalDbm = signalStrength.getCdmaDbm();
        if ((SSService.cdmaSignalDbm < -113) || (SSService.cdmaSignalDbm > 0)) {
          SSService.cdmaSignalDbm = 0;
        }
        SSService.evdoSignalDbm = signalStrength.getEvdoDbm();
        if ((SSService.evdoSignalDbm < -113) || (SSService.evdoSignalDbm > 0)) {
          SSService.evdoSignalDbm = 0;
        }
      }
    }
    else
    {
      SSService.gsmSignalDbm = SignalGuardUtils.readGsmDbm(signalStrength);
      // Example ASU fallback: ASU 10 gives -113 + 20 = -93 dBm, and ASU 31 gives -51 dBm. ASU 99
      // becomes -1 and stays -1, which the non-LTE banding shows as the plain text.
      if ((SSService.gsmSignalDbm >= -1) || (SSService.gsmSignalDbm < -113))
      {
        // fall back to the ASU value and convert it to dBm
        SSService.gsmSignalDbm = signalStrength.getGsmSignalStrength();
        // 99 is the platform's unknown value; -1 is the reading shown as no signal
        if (SSService.gsmSignalDbm == 99) {
          SSService.gsmSignalDbm = -1;
        }
        if (SSService.gsmSignalDbm >= 0) {
          SSService.gsmSignalDbm = -113 + Math.abs(SSService.gsmSignalDbm) * 2;
        } else if (SSService.gsmSignalDbm < -113) {
          return;
        }
      }
      // CDMA and EVDO are always read here; the readings for the technology not in use are then
      // zeroed below.
      SSService.cdmaSignalDbm = signalStrength.getCdmaDbm();
      if ((SSService.cdmaSignalDbm < -113) || (SSService.cdmaSignalDbm > 0)) {
        SSService.cdmaSignalDbm = 0;
      }
      SSService.evdoSignalDbm = signalStrength.getEvdoDbm();
      if ((SSService.evdoSignalDbm < -113) || (SSService.evdoSignalDbm > 0)) {
        SSService.evdoSignalDbm = 0;
      }
      if (signalStrength.isGsm())
      {
        SSService.cdmaSignalDbm = 0;
        SSService.evdoSignalDbm = 0;
      }
      else
      {
        SSService.gsmSignalDbm = 0;
      }
    }
    // For example, a GSM phone at -93 dBm gives "true&-93&0&0". The report threads save this
    // string together with the status summary.
    SSService.lastSignalText = (signalStrength.isGsm() + "&" + String.valueOf(SSService.gsmSignalDbm) + "&" + String.valueOf(SSService.cdmaSignalDbm) + "&" + String.valueOf(SSService.evdoSignalDbm));
    this.signalLevel = 0;
    // signalDbmText holds the reading, such as "-93dbm", and is appended in brackets to the
    // service-state log lines.
    if (SSService.isLte)
    {
      this.service.signalDbmText = (String.valueOf(SSService.gsmSignalDbm) + "dbm");
      this.signalLevel = SSService.gsmSignalDbm;
    }
    else if (SSService.isGsm)
    {
      this.service.signalDbmText = (String.valueOf(SSService.gsmSignalDbm) + "dbm");
      this.signalLevel = SSService.gsmSignalDbm;
    }
    else
    {
      this.service.signalDbmText = (String.valueOf(SSService.cdmaSignalDbm) + "dbm");
      this.signalLevel = SSService.cdmaSignalDbm;
    }
    // The magnitude is stored in signalMagnitude, which NotificationHandler uses as an icon index.
    this.signalLevel = Math.abs(this.signalLevel);
    SSService.signalMagnitude = this.signalLevel;
    // A larger magnitude is a weaker signal, so signalBars runs from 0 (weakest) to 5
    // (strongest). The LTE bands are: above 120 gives 0, 113–120 gives 1, 106–112 gives 2, 97–105
    // gives 3, 89–96 gives 4, and 88 or below gives 5. For example, -110 dBm gives 2.
    if (SSService.isLte)
    {
      if (this.signalLevel > 120)
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band0));
        SSService.signalBars = 0;
      }
      else if ((this.signalLevel <= 120) && (this.signalLevel > 112))
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band1));
        SSService.signalBars = 1;
      }
      else if ((this.signalLevel <= 112) && (this.signalLevel > 105))
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band2));
        SSService.signalBars = 2;
      }
      else if ((this.signalLevel <= 105) && (this.signalLevel > 96))
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band3));
        SSService.signalBars = 3;
      }
      else if ((this.signalLevel <= 96) && (this.signalLevel > 88))
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band4));
        SSService.signalBars = 4;
      }
      else if (this.signalLevel <= 88)
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band5));
        SSService.signalBars = 5;
      }
    }
    else if ((this.signalLevel != 120) && (this.signalLevel != 1))
    {
      // The non-LTE bands step by 10: 104–113 gives 0, 94–103 gives 1, 84–93 gives 2, 74–83 gives
      // 3, 64–73 gives 4, and 63 or below gives 5; for example, -85 dBm gives 2. Magnitudes above
      // 113, other than 120, match no branch and keep the previous notifyText and signalBars.
      if ((this.signalLevel <= 113) && (this.signalLevel > 103))
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band0));
        SSService.signalBars = 0;
      }
      else if ((this.signalLevel <= 103) && (this.signalLevel > 93))
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band1));
        SSService.signalBars = 1;
      }
      else if ((this.signalLevel <= 93) && (this.signalLevel > 83))
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band2));
        SSService.signalBars = 2;
      }
      else if ((this.signalLevel <= 83) && (this.signalLevel > 73))
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band3));
        SSService.signalBars = 3;
      }
      else if ((this.signalLevel <= 73) && (this.signalLevel > 63))
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band4));
        SSService.signalBars = 4;
      }
      else if (this.signalLevel <= 63)
      {
        SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_band5));
        SSService.signalBars = 5;
      }
    }
    else
    {
      SSService.notifyText = (this.service.signalDbmText + this.service.getResources().getString(R.string.notify_signal_plain));
      SSService.signalBars = 0;
    }
    // Network info is refreshed only after bars and text are set, and the record is logged with
    // its last flag true.
    this.service.updateNetworkInfo(this.service.telephonyManager);
    this.service.startReportThread();
    this.service.logSignalRecord(this.service, false, true);
    super.onSignalStrengthsChanged(signalStrength);
  }
}
