package com.selsalor.signalguard;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.selsalor.utils.config.SignalGuardUtils;

/**
 * Writes serviceState and the signal dBm into BaseS_activity. StepRunnable polls serviceState.
 */
class BaseSignalListener extends PhoneStateListener {

    BaseSignalListener(BaseS_activity activity) {
	super();
	this.activity = activity;
    }

    final BaseS_activity activity;

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
	// serviceState codes are 0 in service, 1 out of service, 2 emergency only, 3 power off and 4 for
	// any other state.
	switch (serviceState.getState()) {
	case ServiceState.STATE_IN_SERVICE:
	    activity.serviceState = 0;
	    // serviceBack false means a fix sequence is running. The first return to service sets
	    // serviceBack back to true, so startScan runs only once.
	    if (!activity.serviceBack) {
		activity.serviceBack = true;
		activity.appendLog(activity.getResources()
				.getString(R.string.bs_in_service));
		activity.startScan();
	    }
	    break;
	case ServiceState.STATE_OUT_OF_SERVICE:
	    activity.serviceState = 1;
	    if (!activity.serviceBack)
		activity.appendLog(activity.getResources().getString(
			R.string.bs_out_of_service));
	    break;
	case ServiceState.STATE_EMERGENCY_ONLY:
	    activity.serviceState = 2;
	    if (!activity.serviceBack)
		activity.appendLog(activity.getResources().getString(
			R.string.bs_emergency_only));
	    break;
	case ServiceState.STATE_POWER_OFF:
	    activity.serviceState = 3;
	    if (!activity.serviceBack)
		activity.appendLog(activity.getResources().getString(
			R.string.bs_power_off));
	    break;
	default:
	    activity.serviceState = 4;
	    break;
	}
	super.onServiceStateChanged(serviceState);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
	boolean isLte = false;
	// 13 is TelephonyManager.NETWORK_TYPE_LTE.
	if (activity.tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
	    isLte = true;
	}
	boolean isGsm = signalStrength.isGsm();

	if (isLte) {
	    activity.signalDbm = SignalGuardUtils.readLteDbm(signalStrength);
	} else if (isGsm) {
	    activity.signalDbm = SignalGuardUtils.readGsmDbm(signalStrength);
	    // Outside -113 to -1 the raw ASU is used instead. A non-negative ASU becomes ASU * 2 -
	    // 113, so 31 gives -51.
	    // ASU 99, the modem's unknown strength, gives 0, as before any reading.
	    if (activity.signalDbm >= 0 || activity.signalDbm < -113 ) {//确保信号值在正确范围
	    	activity.signalDbm = signalStrength.getGsmSignalStrength();
	    	if(activity.signalDbm >= 0 )
	    		activity.signalDbm = activity.signalDbm == 99 ? 0 : Math.abs(activity.signalDbm) * 2 - 113;
	    }
	} else {
		activity.signalDbm = signalStrength.getCdmaDbm();
	}
	// currentSignal holds the magnitude, so -85 dBm is stored as 85.
	activity.currentSignal = Math.abs(activity.signalDbm);
	super.onSignalStrengthsChanged(signalStrength);
	
    }
}
