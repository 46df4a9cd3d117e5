/*
 * On click, stores sWeekSet5 as "1" when fridayCheck is checked or "2" when not, and leaves that
 * value in the owner's weekSetting.
 */
package com.selsalor.signalguard;

import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class WeekDay5ClickListener implements View.OnClickListener {
	final SavePower_activity owner;

	WeekDay5ClickListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.weekSetting = (owner.fridayCheck.isChecked() ? "1" : "2");
		SignalGuardUtils.saveVarRecord(owner, "sWeekSet5",
				owner.weekSetting);
	}
}
