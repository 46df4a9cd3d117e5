/*
 * Builds the about screen as a support-library Fragment. onCreateView inflates the layout, fills
 * the version line and two notice texts, sizes four action items to share the screen width, and
 * attaches click and touch listeners that each receive this fragment. Analytics tracking starts in
 * onStart and stops in onStop against the view's Activity, so both depend on onCreateView having
 * already set rootView. checkVersionUpdate starts an asynchronous update check through SUS unless
 * one is already under way.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lenovo.lps.sus.SUS;
import com.umeng.fb.FeedbackAgent;

public class About_activity extends Fragment {
	TextView appInfoText;
	TextView descriptionText;
	TextView disclaimerText;
	ImageView appPageIcon;
	ImageView updateIcon;
	ImageView feedbackIcon;
	ImageView rateIcon;
	TextView appPageLabel;
	TextView updateLabel;
	TextView feedbackLabel;
	TextView rateLabel;
	LinearLayout appPageItem;
	LinearLayout updateItem;
	LinearLayout rateItem;
	LinearLayout feedbackItem;
	LinearLayout adContainer;	
	Button helpButton;
	Button guideButton;
	FeedbackAgent feedbackAgent;
	
    /**
     * Fixed strings. companyName and authorEmail carry a leading space and are passed as format
     * arguments in onCreateView.
     */
    private final String appTitle = "多多信号保镖";	
    private final String appNameEn = " SignalGuard";    
    private final String versionString =" V3.3.0" ;  
	private final String companyName = " examplesoft";
    private final String authorEmail=" support@example.com";

    /**
     * Set in onCreateView and read again in onStart and onStop; it stays null until the view is
     * inflated.
     */
    View rootView = null;        
    /**
     * Holds the result of SignalGuardUtils.isServiceActive, refreshed each time the view is
     * created.
     */
    private boolean serviceActive = false;
    
    com.selsalor.utils.config.SignalGuardUtils configHelper = new com.selsalor.utils.config.SignalGuardUtils();
       
    /**
     * Avoids starting a second update run: when SUS reports a run already started it does nothing.
     * Otherwise it starts an asynchronous check that ignores the user's update settings. It passes
     * getActivity(), which is null while the fragment is detached, so call it only while attached.
     */
    final void checkVersionUpdate() {
		if(SUS.isVersionUpdateStarted()){
			
		}else{
			SUS.AsyncStartVersionUpdate_IgnoreUserSettings(this.getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.about_activity, container, false);
		
        // Gives the tracker a context before onStart calls activityStart.
        EasyTracker.getInstance().setContext(rootView.getContext());
		
		appInfoText = (TextView)rootView.findViewById(R.id.appInfoText);
		descriptionText = (TextView)rootView.findViewById(R.id.descriptionText);
		disclaimerText = (TextView)rootView.findViewById(R.id.thirdText);
		// about_appname is a format string filled with the value of getAppVersion, then
		// companyName, then authorEmail, in that order. Its placeholders must match these three
		// arguments.
		String strAppInfo=String.format(getResources().getString(R.string.about_appname),com.selsalor.utils.config.SignalGuardUtils.getAppVersion(rootView.getContext()),companyName,authorEmail);		
		 appInfoText.setText(strAppInfo);
		 descriptionText.setText(R.string.about_proclaim);  
		 disclaimerText.setText(R.string.about_proclaim1);  	
		serviceActive=configHelper.isServiceActive(getActivity()) ;

		 appPageIcon = (ImageView) rootView.findViewById(R.id.icon_first);
		 updateIcon = (ImageView) rootView.findViewById(R.id.icon_second);
		 feedbackIcon = (ImageView) rootView.findViewById(R.id.icon_fourth);
		 rateIcon = (ImageView) rootView.findViewById(R.id.icon_third);
		 appPageLabel = (TextView)rootView.findViewById(R.id.text_first);
		 appPageLabel.setText(R.string.get_our_status);
		 updateLabel = (TextView)rootView.findViewById(R.id.text_second);
		 updateLabel.setText(R.string.get_version_update);
		 rateLabel = (TextView)rootView.findViewById(R.id.text_third);
		 rateLabel.setText(R.string.get_marketcomments);
		 // helpButton is bound to the btn_update view and guideButton to btn_feedback. The
		 // listeners below follow these bindings, not the field names.
		 helpButton = (Button) rootView.findViewById(R.id.btn_update);
		 guideButton = (Button) rootView.findViewById(R.id.btn_feedback);
		 feedbackLabel = (TextView)rootView.findViewById(R.id.text_fourth);
		 feedbackLabel.setText(R.string.get_contact_with_developer);
		 
		 DisplayMetrics dm = new DisplayMetrics();  
	     getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	     int screenWidth = dm.widthPixels;
	        
	     // 四个条目平分屏幕宽度
	     appPageItem = (LinearLayout) rootView.findViewById(R.id.first_item_layout);
	     // The widths split screenWidth minus 30 px into quarters using integer division, then
	     // move 20 px from the second item to the first. On a 720 px screen, 690/4 = 172, so the
	     // items get 192, 152, 172 and 172 px (688 in total); with the 15 px left and right
	     // margins the row takes 718 px.
	     LinearLayout.LayoutParams appPageParams = new LinearLayout.LayoutParams((screenWidth-30)/4+20,LinearLayout.LayoutParams.WRAP_CONTENT);
	     // Only the first and last items carry the 15 px side margins that the 30 subtracted above
	     // accounts for.
	     appPageParams.setMargins(15, 10, 0, 10);
	     appPageItem.setLayoutParams(appPageParams);
	     updateItem = (LinearLayout) rootView.findViewById(R.id.second_item_layout);
	     LinearLayout.LayoutParams updateParams = new LinearLayout.LayoutParams((screenWidth-30)/4-20,LinearLayout.LayoutParams.WRAP_CONTENT);
	     updateParams.setMargins(0, 10, 0, 10);
	     updateItem.setLayoutParams(updateParams);
	     rateItem = (LinearLayout) rootView.findViewById(R.id.third_item_layout);
	     LinearLayout.LayoutParams rateParams = new LinearLayout.LayoutParams((screenWidth-30)/4,LinearLayout.LayoutParams.WRAP_CONTENT);
	     rateParams.setMargins(0, 10, 0, 10);
	     rateItem.setLayoutParams(rateParams);
	     feedbackItem = (LinearLayout) rootView.findViewById(R.id.fourth_item_layout);
	     LinearLayout.LayoutParams feedbackParams = new LinearLayout.LayoutParams((screenWidth-30)/4,LinearLayout.LayoutParams.WRAP_CONTENT);
	     feedbackParams.setMargins(0, 10, 15, 10);
	     feedbackItem.setLayoutParams(feedbackParams);

		 adContainer = (LinearLayout) rootView.findViewById(R.id.AdLinearLayout);
		 
         com.selsalor.utils.config.SignalGuardUtils.scaleTextSizes(rootView.getContext(),adContainer);         
		 
         // Each listener gets this fragment so it can reach the fragment's fields and activity.
         // The app page item and the rating item each get their own AboutMarketOnClick instance.
         guideButton.setOnClickListener(new GuideClickListener(this));          
         helpButton.setOnClickListener(new AboutHelpClickListener(this));
         // The icons get touch listeners and the surrounding item layouts get click listeners.
         appPageIcon.setOnTouchListener(new AboutAppPageTouchListener(this));
         updateIcon.setOnTouchListener(new AboutUpdateTouchListener(this));
         rateIcon.setOnTouchListener(new AboutRateTouchListener(this));
         feedbackIcon.setOnTouchListener(new AboutFeedbackTouchListener(this));    
		 appPageItem.setOnClickListener(new AboutMarketOnClick(this));
		 updateItem.setOnClickListener(new AboutUpdateClickListener(this));
		 rateItem.setOnClickListener(new AboutMarketOnClick(this));
		 feedbackItem.setOnClickListener(new AboutFeedbackOnClick(this));		     
		 
		// The fragment manager attaches this view; rootView keeps a reference to it for onStart
		// and onStop.
		return rootView;
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	@Override
	public void onStart(){
	    super.onStart();	    
	    // rootView must already be inflated here, or this throws NullPointerException. The cast
	    // needs the view's context to be an Activity. Keep this paired with activityStop in onStop().
	    EasyTracker.getInstance().activityStart(((Activity) rootView.getContext()));
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	
	
	@Override
	public void onStop(){
	    super.onStop();
	    
	    // Must pass the same Activity as activityStart in onStart(), or the tracked session is not
	    // closed.
	    EasyTracker.getInstance().activityStop(((Activity) rootView.getContext()));
	    
	}
	
}
