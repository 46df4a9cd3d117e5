/*
 * On click, enables or disables the owner's power-saving controls to match the check box, then
 * records iSavePower as 1 when checked or 2 when not, both in the owner's field and through
 * saveVarRecord.
 */
package com.selsalor.signalguard;

import android.view.View;
import com.selsalor.utils.config.SignalGuardUtils;

class PowerSaveToggleListener implements View.OnClickListener {
	final SavePower_activity owner;

	PowerSaveToggleListener(SavePower_activity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		owner.setControlsEnabled(owner.savePowerCheck.isChecked());
		owner.savePowerEnabled = (owner.savePowerCheck.isChecked() == true ? 1 : 2);
		SignalGuardUtils.saveVarRecord(owner, "iSavePower",
				String.valueOf(owner.savePowerEnabled));
	}
}
