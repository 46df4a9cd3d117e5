package com.selsalor.signalguard;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/**
 * Phone-state listener that writes service status and signal bands into fields of the given
 * activity. It keeps no state of its own.
 */
class AlarmSignalListener extends PhoneStateListener {

    AlarmSignalListener(AlarmDisplay_activity activity) {
	super();
	this.activity = activity;
    }

    final AlarmDisplay_activity activity;

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
	// signalLevel codes are 0 in service, 1 out of service, 2 emergency only, 3 power off and 4
	// for any other state.
	switch (serviceState.getState()) {
	case ServiceState.STATE_IN_SERVICE:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_in_service);
	    activity.signalLevel = 0;
	    break;
	case ServiceState.STATE_OUT_OF_SERVICE:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_out_of_service);
	    activity.signalLevel = 1;
	    break;
	case ServiceState.STATE_EMERGENCY_ONLY:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_emergency_only);
	    activity.signalLevel = 2;
	    break;
	case ServiceState.STATE_POWER_OFF:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_power_off);
	    activity.signalLevel = 3;
	    break;
	default:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_state_unknown);
	    activity.signalLevel = 4;
	    break;
	}
	super.onServiceStateChanged(serviceState);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
	int mSignalStrength;

	// lacText joins four values with "&": the GSM flag, GSM dBm, CDMA dBm and EVDO dBm. GSM dBm is
	// ASU * 2 - 113, so ASU 20 gives -73.
	activity.lacText = new StringBuilder()
		.append(String.valueOf(signalStrength.isGsm())).append("&")
		.append(String.valueOf(signalStrength.getGsmSignalStrength() * 2 - 113)).append("&")
		.append(String.valueOf(signalStrength.getCdmaDbm())).append("&")
		.append(String.valueOf(signalStrength.getEvdoDbm())).toString();

	if (signalStrength.isGsm()) {
	    activity.cidText = new StringBuilder().append(
		    String.valueOf(signalStrength.getGsmSignalStrength() * 2 - 113))
		    .append("dbm").toString();

	    mSignalStrength = signalStrength.getGsmSignalStrength() * 2 - 113;
	} else {
	    activity.cidText = new StringBuilder().append(
		    String.valueOf(signalStrength.getCdmaDbm()))
		    .append("dbm").toString();

	    mSignalStrength = signalStrength.getCdmaDbm();
	}

	// The sign is dropped so the bands below compare magnitudes, where a larger number is a weaker
	// signal. For example, -95 dBm becomes 95.
	if (mSignalStrength < 0)
	    mSignalStrength = 0 - mSignalStrength;

	// Above 103 gives alarmCount 0, and each 10-unit band below adds one, up to 5 at 63 or less.
	// Every value falls into exactly one band.
	if (mSignalStrength > 103) {
	    activity.mncText = new StringBuilder().append(activity.cidText)
		    .append(activity.getResources().getString(R.string.notify_signal_band0)).toString();
	    activity.alarmCount = 0;
	} else if (mSignalStrength <= 103 && mSignalStrength > 93) {
	    activity.mncText = new StringBuilder().append(activity.cidText)
		    .append(activity.getResources().getString(R.string.notify_signal_band1)).toString();
	    activity.alarmCount = 1;
	} else if (mSignalStrength <= 93 && mSignalStrength > 83) {
	    activity.mncText = new StringBuilder().append(activity.cidText)
		    .append(activity.getResources().getString(R.string.notify_signal_band2)).toString();
	    activity.alarmCount = 2;
	} else if (mSignalStrength <= 83 && mSignalStrength > 73) {
	    activity.mncText = new StringBuilder().append(activity.cidText)
		    .append(activity.getResources().getString(R.string.notify_signal_band3)).toString();
	    activity.alarmCount = 3;
	} else if (mSignalStrength <= 73 && mSignalStrength > 63) {
	    activity.mncText = new StringBuilder().append(activity.cidText)
		    .append(activity.getResources().getString(R.string.notify_signal_band4)).toString();
	    activity.alarmCount = 4;
	} else if (mSignalStrength <= 63) {
	    activity.mncText = new StringBuilder().append(activity.cidText)
		    .append(activity.getResources().getString(R.string.notify_signal_band5)).toString();
	    activity.alarmCount = 5;
	}

	super.onSignalStrengthsChanged(signalStrength);
    }

}
