/*
 * Keeps the tab indicator in step with the activity's ViewPager: on each page selection it
 * animates cursorView from the old tab to the new one and calls the matching select method on the
 * activity.
 */
package com.selsalor.signalguard;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
	final MainActivity activity;
	int pageWidth,slideWidth;
	
	PageChangeListener(MainActivity activity)
	{
		this.activity = activity;
		// Captured once, so later changes to bmpW are not seen.
		pageWidth=activity.bmpW;
		slideWidth=activity.offset*2;
	}
	
	@Override
	public void onPageSelected(int position)
	{
		// Slide the tab indicator from the previous page to the selected one
		Animation slideAnimation = new TranslateAnimation(activity.currentTab * pageWidth ,(pageWidth * position), 0, 0);
		// currentTab must change only after the animation is built, since its start x uses the old
		// value; e.g. going from tab 1 to 3 with pageWidth 120 slides from 120 to 360.
		activity.currentTab = position;	
		switch(activity.currentTab)
		{
			case 0:
			    activity.selectStatusTab();
				break;
			case 1:
				activity.selectEventTab();
				break;
			case 2:
				activity.selectTrendTab();
				break;
			case 3:
				activity.selectAboutTab();
				break;
			// Positions beyond 3 fall back to the status tab highlight.
			default:
				activity.selectStatusTab();
				break;
		}		
	    // Keeps the cursor at its end position once the 300 ms slide finishes, instead of snapping
	    // back.
	    slideAnimation.setFillAfter(true);
		slideAnimation.setDuration(300);
		activity.cursorView.startAnimation(slideAnimation);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

}
