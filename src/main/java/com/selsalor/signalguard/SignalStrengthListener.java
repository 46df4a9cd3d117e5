package com.selsalor.signalguard;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class SignalStrengthListener extends PhoneStateListener {
    final Celltower_list_activity activity;

    SignalStrengthListener(Celltower_list_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // GSM strength in ASU becomes dBm as 2 * ASU - 113. For example, ASU 10 gives -93 dBm.
        // ASU 99, the modem's unknown strength, gives -1, which the list shows as no signal.
        this.activity.lastRssi = signalStrength.getGsmSignalStrength();
        if (this.activity.lastRssi >= 0) {
            this.activity.lastRssi = this.activity.lastRssi == 99 ? -1 : (Math.abs(this.activity.lastRssi) * 2) + -113;
        }
        // Stores the magnitude, so -93 becomes 93. Non-GSM phones use the CDMA dBm instead.
        this.activity.signalInfo = Math.abs(signalStrength.isGsm() ? this.activity.lastRssi : signalStrength.getCdmaDbm());
        super.onSignalStrengthsChanged(signalStrength);
    }
}
