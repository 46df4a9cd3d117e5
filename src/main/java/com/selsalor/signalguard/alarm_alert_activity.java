/*
 * Shows an alert message and its detail in a floating window sized from the screen. The text
 * arrives in one intent extra split on "&", and the checkbox and close button are wired to
 * AlarmAlertCheckOnClick and AlarmAlertCloseOnClick. Analytics tracking starts in onResume and
 * stops in onPause.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selsalor.utils.config.SignalGuardUtils;
import com.google.analytics.tracking.android.EasyTracker;

public class alarm_alert_activity extends Activity {
	Button dismissButton;
	TextView messageView;
	TextView detailView;
	CheckBox remindCheckBox;
	SignalGuardUtils config = new SignalGuardUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The window feature is requested before this call, as features can't be added once
		// content is set.
		setContentView(R.layout.alarm_alert);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			// false keeps a touch outside the window from closing the alert; the call exists from
			// API 11.
			setFinishOnTouchOutside(false);
		}

        messageView = (TextView)this.findViewById(R.id.alert_msg);
        detailView = (TextView)this.findViewById(R.id.alert_info);
        this.dismissButton = (Button)this.findViewById(R.id.alert_close_button);
        this.remindCheckBox = (CheckBox)this.findViewById(R.id.alert_enable_check_btn);

		Display screenDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		params.y = 0;
		// Below 480 and exactly 480 both use 65%; 800 gives 400, 960 gives 408 and 1280 gives 576.
		// Other heights between 481 and 959 keep the default.
		if (screenDisplay.getHeight() < 480) {
			params.height = (int)(screenDisplay.getHeight()*0.65);
		}
		else if (screenDisplay.getHeight() == 480) {
			params.height = (int)(screenDisplay.getHeight()*0.65);
		}
    	else if (screenDisplay.getHeight() == 800) {
    		params.height = (int)(screenDisplay.getHeight()*0.5);
    	}
    	else if (screenDisplay.getHeight() == 960) {
    		params.height = (int)(screenDisplay.getHeight()*0.425);
    	}
    	else if (screenDisplay.getHeight() > 960) {
    		params.height = (int)(screenDisplay.getHeight()*0.45);
    	}
		params.width = (int)(screenDisplay.getWidth()*0.9);
		params.alpha = 0.9f;
		getWindow().setAttributes(params);
		
		// The extra must exist and hold at least one "&" with text after it: "Lost&Cell 7" gives
		// "Lost" and "Cell 7". "Lost&" splits to one part because trailing empty strings are
		// dropped, so index 1 throws, and any parts after the second are ignored.
		String info = getIntent().getStringExtra("AlertMsgInfo");
		String[] infoList = info.split("&");
		String msg = infoList[0];
		String msgInfo = infoList[1];
		
		messageView.setText(msg);
		detailView.setText(msgInfo);

		// Both listeners get this activity, so they can reach its views.
		this.remindCheckBox.setOnClickListener(new AlarmAlertCheckOnClick(alarm_alert_activity.this)); 
		this.dismissButton.setOnClickListener(new AlarmAlertCloseOnClick(alarm_alert_activity.this)); 

	}

	@Override
	protected void onPause() {
		super.onPause();
        // Tracking stops here and restarts in onResume, so each time the alert is in the
        // foreground counts as one visit.
        EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
        EasyTracker.getInstance().activityStart(this);
	}

	@Override
    protected void onStart() {
        super.onStart();
    }
}
