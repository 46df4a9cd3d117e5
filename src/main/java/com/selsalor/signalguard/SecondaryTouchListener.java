package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class SecondaryTouchListener implements View.OnTouchListener
{
	final MainActivity activity;
	
	SecondaryTouchListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View participant, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// Only ACTION_DOWN is forwarded to menuButton.
				activity.menuButton.onTouchEvent(event);									
				break;
			}
			default:
				break;
		}
		// Returning false lets the touched view keep handling the event.
		return false;
	}

}
