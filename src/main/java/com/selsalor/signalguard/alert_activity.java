/*
 * Shows a dialog-style alert whose title and message arrive in the AlertMsgInfo intent extra,
 * sized from the screen and closed through its OK button. onCreate removes the title bar, sets the
 * layout, sizes the window, fills the texts, scales font sizes and wires the button. Analytics
 * tracking starts in onResume and stops in onPause.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalor.utils.config.SignalGuardUtils;
import com.google.analytics.tracking.android.EasyTracker;

public class alert_activity extends Activity{
	   TextView titleView,messageView;
	   Button okButton;
	   SignalGuardUtils config = new SignalGuardUtils();
	   RelativeLayout rootLayout;
	   @Override
	 protected void onCreate(Bundle savedInstanceState) {
	    	// Must come before setContentView, or Android throws once content is added.
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	       super.onCreate(savedInstanceState);
	       this.setContentView(R.layout.activity_alert_activity);
           // setFinishOnTouchOutside exists from API 11 on; with false, touches outside the window
           // do not close the alert.
           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)	             
	        	this.setFinishOnTouchOutside(false);        
	       titleView = (TextView)findViewById(R.id.alertTitle);
	       messageView = (TextView)findViewById(R.id.alertMessage);
	       okButton = (Button)findViewById(R.id.buttonOk);
		   Display display = getWindowManager().getDefaultDisplay();
	        
	       LayoutParams params = getWindow().getAttributes();
	        params.x=0;
	        params.y=0;
	        // Dialog height depends on the screen height
	        if (display.getHeight() < 480){
	        	// E.g. a 320-pixel-high screen gives 240; heights between 480 and 960 other than
	        	// 800 match no branch and keep the existing height.
	        	params.height = (int) (display.getHeight() * 0.75);
	        }else if (display.getHeight()==480)
	        	params.height = (int) (display.getHeight() * 0.65);
	        else if (display.getHeight()==800)
	        	params.height = (int) (display.getHeight() * 0.60);
	        else if (display.getHeight()==960)
	        	params.height = (int) (display.getHeight() * 0.525);
	        else if (display.getHeight()>960)
	        	params.height = (int) (display.getHeight() * 0.550);


	       // E.g. a 480-pixel-wide display gives 432; alpha 0.9 makes the whole window slightly
	       // see-through.
	       params.width = (int) (display.getWidth() * 0.90);
	       params.alpha = 0.9f; 
	        this.getWindow().setAttributes(params);
	         // Message format: "title&message"
	         String alertMsg = getIntent().getStringExtra("AlertMsgInfo");
	         // Needs a non-null extra with an & followed by text, e.g. "Low&Check" gives title
	         // "Low" and message "Check"; text after a second & is dropped.
	         String[] msg = alertMsg.split("&");
	         String title = msg[0];
	         String message = msg[1];
	        titleView.setText(title);
	        messageView.setText(message);		
	        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);	
			SignalGuardUtils.scaleTextSizes(this,rootLayout);
	        okButton.setOnClickListener(new AlertCloseOnClick(this));
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with activityStart in onResume, so tracking starts and stops stay balanced over
		// each pause and resume.
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
}
