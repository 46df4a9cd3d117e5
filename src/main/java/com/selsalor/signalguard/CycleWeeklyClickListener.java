/*
 * On click, refreshes the owner's weekday enablement, then stores iCycleset as 2 when the cycle
 * radio is checked and 1 otherwise, the same encoding the daily listener uses.
 */
package com.selsalor.signalguard;

import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class CycleWeeklyClickListener implements View.OnClickListener {
	final SavePower_activity owner;

	CycleWeeklyClickListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.updateWeekdayEnabled();
		SignalGuardUtils.saveVarRecord(owner, "iCycleset", String
				.valueOf((owner.cycleRadio.isChecked() == true ? 2 : 1)));
	}
}
