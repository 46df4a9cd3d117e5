/*
 * On click, stores sWeekSet7 as "1" when sundayCheck is checked or "2" when not, and leaves that
 * value in the owner's weekSetting.
 */
package com.selsalor.signalguard;

import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class WeekDay7ClickListener implements View.OnClickListener {
	final SavePower_activity owner;

	WeekDay7ClickListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.weekSetting = (owner.sundayCheck.isChecked() ? "1" : "2");
		SignalGuardUtils.saveVarRecord(owner, "sWeekSet7",
				owner.weekSetting);
	}
}
