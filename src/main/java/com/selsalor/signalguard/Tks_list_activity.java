/*
 * Shows a fixed list of strings in a floating window sized from the screen, with a close button
 * and row taps handled by TksListCloseOnClick and TksListItemClickListener. onCreate does all
 * setup in order: window feature, layout, window size, list adapter, text scaling, then listeners.
 * Analytics tracking starts in onStart and stops in onStop.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selsalor.utils.config.SignalGuardUtils;
import com.google.analytics.tracking.android.EasyTracker;

public class Tks_list_activity extends Activity {
	
	/**
	 * Fourteen entries; the last seven are empty strings, so the list ends with seven blank rows.
	 */
	String[] names = { "Pat Ellison", "Robin Kettler", "Marino", "Lee Tanaka", "Sam Doral", "Drew Fenwick", "nightowl", "", "", "", "", "", "", ""};
	ArrayAdapter<String> namesAdapter;
	private ListView nameList;
	SignalGuardUtils config = new SignalGuardUtils();

	private Button closeButton;
	private RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tks_list);
		// setFinishOnTouchOutside exists from API 11; false keeps a touch outside the window from
		// closing it.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}

		Display screenDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		params.y = 0;
		// Height is a screen-height fraction picked by exact matches: 800 gives 680 and 1280 gives
		// 896. Heights from 481 to 959 other than 800 match no branch and keep the window's
		// default height.
		if (screenDisplay.getHeight() < 480) {
			params.height = (int)(screenDisplay.getHeight()*0.95);
		}
		else if (screenDisplay.getHeight() == 480) {
			params.height = (int)(screenDisplay.getHeight()*0.9);
		}
    	else if (screenDisplay.getHeight() == 800) {
    		params.height = (int)(screenDisplay.getHeight()*0.85);
    	}
    	else if (screenDisplay.getHeight() == 960) {
    		params.height = (int)(screenDisplay.getHeight()*0.75);
    	}
    	else if (screenDisplay.getHeight() > 960) {
    		params.height = (int)(screenDisplay.getHeight()*0.7);
    	}
		// Width is always 95% of the screen width, so 480 gives 456.
		params.width = (int)(screenDisplay.getWidth()*0.95);
		params.alpha = 0.95f;
		getWindow().setAttributes(params);

		nameList = (ListView)findViewById(R.id.tks_list);
		// Each string becomes one row built from the tks_list_item layout.
		namesAdapter = new ArrayAdapter<String>(Tks_list_activity.this, R.layout.tks_list_item, names);
		nameList.setAdapter(namesAdapter);


    	this.closeButton = (Button) this.findViewById(R.id.tks_close_button);
    	this.rootLayout = (RelativeLayout) this.findViewById(R.id.tks_list_layout);
      	// Runs after the views exist, so the root layout passed in already holds the list and
      	// button.
      	SignalGuardUtils.scaleTextSizes(this, this.rootLayout);

    	// Both listeners get this activity, so they can reach its fields.
    	this.closeButton.setOnClickListener(new TksListCloseOnClick(this));
		this.nameList.setOnItemClickListener(new TksListItemClickListener(this));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    protected void onStart() {
        super.onStart();
        // activityStart here pairs with activityStop in onStop for each visible period.
        EasyTracker.getInstance().activityStart(this);
    }

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
