package com.selsalor.signalguard;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import com.selsalor.utils.config.SignalGuardUtils;

/**
 * Writes tickCount and the signal dBm into BaseS_activity. StepRunnable polls tickCount.
 */
class BaseSignalListener extends PhoneStateListener {

    BaseSignalListener(BaseS_activity activity) {
	super();
	this.activity = activity;
    }

    final BaseS_activity activity;

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
	// tickCount codes are 0 in service, 1 out of service, 2 emergency only, 3 power off and 4 for
	// any other state.
	switch (serviceState.getState()) {
	case ServiceState.STATE_IN_SERVICE:
	    activity.tickCount = 0;
	    // autoMode false means a fix sequence is running. The first return to service sets
	    // autoMode back to true, so startScan runs only once.
	    if (!activity.autoMode) {
		activity.autoMode = true;
		activity.appendLog(activity.getResources()
				.getString(R.string.bs_in_service));
		activity.startScan();
	    }
	    break;
	case ServiceState.STATE_OUT_OF_SERVICE:
	    activity.tickCount = 1;
	    if (!activity.autoMode)
		activity.appendLog(activity.getResources().getString(
			R.string.bs_out_of_service));
	    break;
	case ServiceState.STATE_EMERGENCY_ONLY:
	    activity.tickCount = 2;
	    if (!activity.autoMode)
		activity.appendLog(activity.getResources().getString(
			R.string.bs_emergency_only));
	    break;
	case ServiceState.STATE_POWER_OFF:
	    activity.tickCount = 3;
	    if (!activity.autoMode)
		activity.appendLog(activity.getResources().getString(
			R.string.bs_power_off));
	    break;
	default:
	    activity.tickCount = 4;
	    break;
	}
	super.onServiceStateChanged(serviceState);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
	boolean isLte = false;
	// 13 is TelephonyManager.NETWORK_TYPE_LTE.
	if (activity.tm.getNetworkType() == 13) {
	    isLte = true;
	}
	boolean isgsm = signalStrength.isGsm();

	if (isLte) {
	    activity.pendingLevel = SignalGuardUtils.readLteDbm(signalStrength);
	} else if (isgsm) {
	    activity.pendingLevel = SignalGuardUtils.readGsmDbm(signalStrength);
	    // Outside -113 to -1 the raw ASU is used instead. A non-negative ASU becomes ASU * 2 -
	    // 113, so 31 gives -51.
	    // ASU 99, the modem's unknown strength, gives 0, as before any reading.
	    if (activity.pendingLevel >= 0 || activity.pendingLevel < -113 ) {//确保信号值在正确范围
	    	activity.pendingLevel = signalStrength.getGsmSignalStrength();
	    	if(activity.pendingLevel >= 0 )
	    		activity.pendingLevel = activity.pendingLevel == 99 ? 0 : Math.abs(activity.pendingLevel) * 2 - 113;
	    }
	} else {
		activity.pendingLevel = signalStrength.getCdmaDbm();
	}
	// currentSignal holds the magnitude, so -85 dBm is stored as 85.
	activity.currentSignal = Math.abs(activity.pendingLevel);
	super.onSignalStrengthsChanged(signalStrength);
	
    }
}
