/*
 * On click, stores sWeekSet6 as "1" when saturdayCheck is checked or "2" when not, and leaves that
 * value in the owner's weekSetting.
 */
package com.selsalor.signalguard;

import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class WeekDay6ClickListener implements View.OnClickListener {
	final SavePower_activity owner;

	WeekDay6ClickListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.weekSetting = (owner.saturdayCheck.isChecked() ? "1" : "2");
		SignalGuardUtils.saveVarRecord(owner, "sWeekSet6",
				owner.weekSetting);
	}
}
