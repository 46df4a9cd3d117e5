package com.selsalor.signalguard;

import android.view.View;

class OptionClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	OptionClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The optionsPopup is dismissed for every id, and only option_exit opens a dialog.
		activity.optionsPopup.dismiss();
		switch (v.getId()) 
		{
		 	case R.id.option_exit:
		 			activity.showConfirmDialog();
					break;
			default:
					break;
		}		
	}

}
