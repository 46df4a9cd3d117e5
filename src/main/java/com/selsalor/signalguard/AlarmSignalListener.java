/*
 * Phone-state listener that turns service-state and signal-strength callbacks into display text
 * and numeric codes, written straight into fields of AlarmDisplay_activity. Each service change
 * sets statusText and serviceState from the same case. Each strength change rebuilds valuesText,
 * dbmText, bandText and signalBand in that order, because bandText starts with the dbmText just
 * built. The listener keeps no state of its own beyond the activity reference, and both callbacks
 * end by calling the superclass handler.
 */
package com.selsalor.signalguard;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

class AlarmSignalListener extends PhoneStateListener {

    AlarmSignalListener(AlarmDisplay_activity activity) {
	super();
	this.activity = activity;
    }

    /**
     * Receives every result; dbmText is also read back from here when bandText is built, so it
     * must already hold the current reading.
     */
    final AlarmDisplay_activity activity;

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
	// serviceState codes are 0 in service, 1 out of service, 2 emergency only, 3 power off and 4
	// for any other state.
	switch (serviceState.getState()) {
	// The status string and the numeric code are set together in each case, so the two fields
	// always describe the same state.
	case ServiceState.STATE_IN_SERVICE:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_in_service);
	    activity.serviceState = 0;
	    break;
	case ServiceState.STATE_OUT_OF_SERVICE:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_out_of_service);
	    activity.serviceState = 1;
	    break;
	case ServiceState.STATE_EMERGENCY_ONLY:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_emergency_only);
	    activity.serviceState = 2;
	    break;
	case ServiceState.STATE_POWER_OFF:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_power_off);
	    activity.serviceState = 3;
	    break;
	default:
	    activity.statusText = activity.getResources().getString(
		    R.string.signal_state_unknown);
	    activity.serviceState = 4;
	    break;
	}
	super.onServiceStateChanged(serviceState);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
	// Ends up as a magnitude (non-negative) used only to choose the band.
	int signalDbm;

	// valuesText joins four values with "&": the GSM flag, GSM dBm, CDMA dBm and EVDO dBm. GSM dBm is
	// ASU * 2 - 113, so ASU 20 gives -73.
	activity.valuesText = new StringBuilder()
		.append(String.valueOf(signalStrength.isGsm())).append("&")
		.append(String.valueOf(signalStrength.getGsmSignalStrength() * 2 - 113)).append("&")
		.append(String.valueOf(signalStrength.getCdmaDbm())).append("&")
		.append(String.valueOf(signalStrength.getEvdoDbm())).toString();

	// isGsm picks the source for both dbmText and the band: the GSM value derived from ASU,
	// otherwise the CDMA dBm; the EVDO value appears only in valuesText.
	if (signalStrength.isGsm()) {
	    activity.dbmText = new StringBuilder().append(
		    String.valueOf(signalStrength.getGsmSignalStrength() * 2 - 113))
		    .append("dbm").toString();

	    // Recomputed from the same ASU as dbmText, so the band always matches the number shown in
	    // the text.
	    signalDbm = signalStrength.getGsmSignalStrength() * 2 - 113;
	} else {
	    activity.dbmText = new StringBuilder().append(
		    String.valueOf(signalStrength.getCdmaDbm()))
		    .append("dbm").toString();

	    signalDbm = signalStrength.getCdmaDbm();
	}

	// Flips the sign so the thresholds compare magnitudes: -85 becomes 85 and lands in band 2 (83
	// < 85 <= 93). A reading that is already 0 or positive is kept as is, so 0 falls into band 5.
	if (signalDbm < 0)
	    signalDbm = 0 - signalDbm;

	// Above 103 gives signalBand 0, and each 10-unit band below adds one, up to 5 at 63 or less.
	// Every value falls into exactly one band.
	if (signalDbm > 103) {
	    // Each bandText is dbmText followed by the band's string resource, for example "-85dbm"
	    // plus the band 2 text.
	    activity.bandText = new StringBuilder().append(activity.dbmText)
		    .append(activity.getResources().getString(R.string.notify_signal_band0)).toString();
	    activity.signalBand = 0;
	} else if (signalDbm <= 103 && signalDbm > 93) {
	    activity.bandText = new StringBuilder().append(activity.dbmText)
		    .append(activity.getResources().getString(R.string.notify_signal_band1)).toString();
	    activity.signalBand = 1;
	} else if (signalDbm <= 93 && signalDbm > 83) {
	    activity.bandText = new StringBuilder().append(activity.dbmText)
		    .append(activity.getResources().getString(R.string.notify_signal_band2)).toString();
	    activity.signalBand = 2;
	} else if (signalDbm <= 83 && signalDbm > 73) {
	    activity.bandText = new StringBuilder().append(activity.dbmText)
		    .append(activity.getResources().getString(R.string.notify_signal_band3)).toString();
	    activity.signalBand = 3;
	} else if (signalDbm <= 73 && signalDbm > 63) {
	    activity.bandText = new StringBuilder().append(activity.dbmText)
		    .append(activity.getResources().getString(R.string.notify_signal_band4)).toString();
	    activity.signalBand = 4;
	} else if (signalDbm <= 63) {
	    activity.bandText = new StringBuilder().append(activity.dbmText)
		    .append(activity.getResources().getString(R.string.notify_signal_band5)).toString();
	    activity.signalBand = 5;
	}

	super.onSignalStrengthsChanged(signalStrength);
    }

}
