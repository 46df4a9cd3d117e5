/*
 * Click handler that saves the remind checkbox state under the "IknowAlert" record key.
 */
package com.selsalor.signalguard;

import android.view.View;

import com.selsalor.utils.config.SignalGuardUtils;

class AlarmAlertCheckOnClick implements View.OnClickListener {
	final alarm_alert_activity activity;

	AlarmAlertCheckOnClick(alarm_alert_activity alarmalertactivity) {
		activity = alarmalertactivity;
	}

	@Override
	public void onClick(View view) {
    // A checked box stores "1" and an unchecked one stores "2". The value is rewritten on every
    // click.
    String strIknowAlert = "1";
    
    if (!activity.remindCheckBox.isChecked())
      strIknowAlert = "2";
    SignalGuardUtils.saveVarRecord(activity, "IknowAlert", strIknowAlert);
	}
}
