/*
 * Finishes the guide activity when clicked; MyGuideActivity attaches it to the skip button.
 */
package com.selsalor.utils.guideactivity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final MyGuideActivity activity;

	FinishClickListener(MyGuideActivity activity) {
		this.activity = activity;
	}

	/**
	 * 跳转首页
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
