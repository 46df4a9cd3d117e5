/*
 * Touch handler that relays the press-down event of the view it watches to MainActivity's
 * menuButton. A touch on this icon therefore behaves like a press on the menu button.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class RightIconTouchListener implements View.OnTouchListener
{
	final MainActivity activity;
	
	RightIconTouchListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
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
