/*
 * On click, stores SavePlan1 as "1" when its check box is checked or "2" when not, and leaves that
 * value in the owner's weekSetting.
 */
package com.selsalor.signalguard;

import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class Plan1ClickListener implements View.OnClickListener {
	final SavePower_activity owner;

	Plan1ClickListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.weekSetting = (owner.savePlan1Check.isChecked() ? "1" : "2");
		SignalGuardUtils.saveVarRecord(owner, "SavePlan1",
				owner.weekSetting);
	}
}
