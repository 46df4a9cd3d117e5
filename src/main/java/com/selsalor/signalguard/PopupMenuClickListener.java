/*
 * Click handler that opens MainActivity's popup menu anchored on the view that was clicked.
 */
package com.selsalor.signalguard;

import android.view.View;

class PopupMenuClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	PopupMenuClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The clicked view itself is handed to showPopup.
		activity.showPopup(v);
	}
}
