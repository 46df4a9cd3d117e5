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

/**
 * Fragment for the about page: shows app info text, four equal-width item cells and their touch
 * and click handlers.
 */
public class About_activity extends Fragment {
	TextView appInfoText;
	TextView descriptionText;
	TextView thirdText;
	ImageView firstIcon;
	ImageView secondIcon;
	ImageView fourthIcon;
	ImageView thirdIcon;
	TextView firstLabel;
	TextView secondLabel;
	TextView fourthLabel;
	TextView thirdLabel;
	LinearLayout itemLayout1;
	LinearLayout itemLayout2;
	LinearLayout itemLayout3;
	LinearLayout itemLayout4;
	LinearLayout adContainer;	
	Button updateButton;
	Button feedbackButton;
	FeedbackAgent feedbackAgent;
	
    private final String appTitle = "多多信号保镖";	
    private final String appNameEn = " SignalGuard";    
    private final String versionString =" V3.3.0" ;  
	private final String companyName = " examplesoft";
    private final String authorEmail=" support@example.com";

    View rootView = null;        
    private boolean hasPermission = false;
    
    com.selsalor.utils.config.SignalGuardUtils configHelper = new com.selsalor.utils.config.SignalGuardUtils();
       
    /**
     * Starts an update check only when SUS reports none running, so repeated calls never stack a
     * second one.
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
		rootView = inflater.inflate(R.layout.about_activity, container, false);
		
        EasyTracker.getInstance().setContext(rootView.getContext());
		
		appInfoText = (TextView)rootView.findViewById(R.id.appInfoText);
		descriptionText = (TextView)rootView.findViewById(R.id.descriptionText);
		thirdText = (TextView)rootView.findViewById(R.id.thirdText);
		// about_appname needs three format arguments in this order: version from getAppVersion,
		// companyName, authorEmail.
		String strAppInfo=String.format(getResources().getString(R.string.about_appname),com.selsalor.utils.config.SignalGuardUtils.getAppVersion(rootView.getContext()),companyName,authorEmail);		
		 appInfoText.setText(strAppInfo);
		 descriptionText.setText(R.string.about_proclaim);  
		 thirdText.setText(R.string.about_proclaim1);  	
		// Read once per view creation; this class assigns it nowhere else.
		hasPermission=configHelper.isServiceActive(getActivity()) ;

		 firstIcon = (ImageView) rootView.findViewById(R.id.icon_first);
		 secondIcon = (ImageView) rootView.findViewById(R.id.icon_second);
		 fourthIcon = (ImageView) rootView.findViewById(R.id.icon_fourth);
		 thirdIcon = (ImageView) rootView.findViewById(R.id.icon_third);
		 firstLabel = (TextView)rootView.findViewById(R.id.text_first);
		 firstLabel.setText(R.string.get_our_status);
		 secondLabel = (TextView)rootView.findViewById(R.id.text_second);
		 secondLabel.setText(R.string.get_version_update);
		 thirdLabel = (TextView)rootView.findViewById(R.id.text_third);
		 thirdLabel.setText(R.string.get_marketcomments);
		 updateButton = (Button) rootView.findViewById(R.id.btn_update);
		 feedbackButton = (Button) rootView.findViewById(R.id.btn_feedback);
		 fourthLabel = (TextView)rootView.findViewById(R.id.text_fourth);
		 fourthLabel.setText(R.string.get_contact_with_developer);
		 
		 DisplayMetrics dm = new DisplayMetrics();  
	     getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	     int screenWidth = dm.widthPixels;
	        
	     // 四个条目平分屏幕宽度
	     itemLayout1 = (LinearLayout) rootView.findViewById(R.id.first_item_layout);
	     // Items 1 and 2 trade 20 px, so the four widths add up to screenWidth-30, which the 15 px
	     // outer margins fill. At 720 px: (720-30)/4 = 172, so 192, 152, 172 and 172 = 688, plus
	     // 30 = 718. Integer division can leave up to 3 px unused.
	     LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((screenWidth-30)/4+20,LinearLayout.LayoutParams.WRAP_CONTENT);
	     lp1.setMargins(15, 10, 0, 10);
	     itemLayout1.setLayoutParams(lp1);
	     itemLayout2 = (LinearLayout) rootView.findViewById(R.id.second_item_layout);
	     LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((screenWidth-30)/4-20,LinearLayout.LayoutParams.WRAP_CONTENT);
	     lp2.setMargins(0, 10, 0, 10);
	     itemLayout2.setLayoutParams(lp2);
	     itemLayout3 = (LinearLayout) rootView.findViewById(R.id.third_item_layout);
	     LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams((screenWidth-30)/4,LinearLayout.LayoutParams.WRAP_CONTENT);
	     lp3.setMargins(0, 10, 0, 10);
	     itemLayout3.setLayoutParams(lp3);
	     itemLayout4 = (LinearLayout) rootView.findViewById(R.id.fourth_item_layout);
	     LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams((screenWidth-30)/4,LinearLayout.LayoutParams.WRAP_CONTENT);
	     lp4.setMargins(0, 10, 15, 10);
	     itemLayout4.setLayoutParams(lp4);

		 adContainer = (LinearLayout) rootView.findViewById(R.id.AdLinearLayout);
		 
         com.selsalor.utils.config.SignalGuardUtils.scaleTextSizes(rootView.getContext(),adContainer);         
		 
         feedbackButton.setOnClickListener(new GuideClickListener(this));          
         updateButton.setOnClickListener(new AboutHelpClickListener(this));
         firstIcon.setOnTouchListener(new GestureTouchListener(this));
         secondIcon.setOnTouchListener(new AboutTouchListener(this));
         thirdIcon.setOnTouchListener(new AboutTouchListener2(this));
         fourthIcon.setOnTouchListener(new AboutTouchMoveListener(this));    
		 itemLayout1.setOnClickListener(new AboutMarketOnClick(this));
		 itemLayout2.setOnClickListener(new AboutClickListener(this));
		 itemLayout3.setOnClickListener(new AboutMarketOnClick(this));
		 itemLayout4.setOnClickListener(new AboutFeedbackOnClick(this));		     
		 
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
	    // needs the view's context to be an Activity. Keep this paired with activityStop in k().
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
	    
	    // Must pass the same Activity as activityStart in h(), or the tracked session is not
	    // closed.
	    EasyTracker.getInstance().activityStop(((Activity) rootView.getContext()));
	    
	}
	
}
