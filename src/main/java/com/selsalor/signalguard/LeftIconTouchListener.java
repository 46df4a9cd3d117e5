/*
 * Touch handler that relays the press-down event of the view it watches to MainActivity's
 * leftButton. A touch on this icon therefore behaves like a press on that button.
 */
package com.selsalor.signalguard;

import android.view.MotionEvent;
import android.view.View;

class LeftIconTouchListener  implements View.OnTouchListener
{
	final MainActivity activity;
	
	LeftIconTouchListener(MainActivity activity)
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
				// Only ACTION_DOWN is forwarded to leftButton.
				activity.leftButton.onTouchEvent(event);									
				break;
			}
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}

}
