/*
 * On click, refreshes the owner's weekday enablement, then stores iCycleset as 1 when the everyday
 * radio is checked and 2 otherwise.
 */
package com.selsalor.signalguard;

import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class CycleDailyClickListener implements View.OnClickListener {
	final SavePower_activity owner;

	CycleDailyClickListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.updateWeekdayEnabled();
		SignalGuardUtils.saveVarRecord(owner, "iCycleset", String
				.valueOf((owner.everydayRadio.isChecked() == true ? 1 : 2)));
	}
}
