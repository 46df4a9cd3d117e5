/*
 * On click, stores sWeekSet3 as "1" when wednesdayCheck is checked or "2" when not, and leaves
 * that value in the owner's weekSetting.
 */
package com.selsalor.signalguard;

import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class WeekDay3ClickListener implements View.OnClickListener {
	final SavePower_activity owner;

	WeekDay3ClickListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.weekSetting = (owner.wednesdayCheck.isChecked() ? "1" : "2");
		SignalGuardUtils
				.saveVarRecord(owner, "sWeekSet3", owner.weekSetting);
	}
}
