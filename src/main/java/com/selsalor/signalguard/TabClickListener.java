/*
 * Handles taps on the four section tabs by moving the activity's ViewPager to the matching page
 * and highlighting that tab; unknown view ids do nothing.
 */
package com.selsalor.signalguard;

import android.view.View;

class TabClickListener implements View.OnClickListener	
{
	final MainActivity activity;
	
	TabClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			// Tab ids map to page indexes 0 to 3, the same order PageChangeListener uses.
			case R.id.sectionTabStatus:
				activity.viewPager.setCurrentItem(0);
				activity.selectStatusTab();
				break;
			case R.id.sectionTabEvent:
				activity.viewPager.setCurrentItem(1);
				activity.selectEventTab();
				break;
			case R.id.sectionTabThird:
				activity.viewPager.setCurrentItem(2);
				activity.selectTrendTab();
				break;
			case R.id.sectionTabForth:
				activity.viewPager.setCurrentItem(3);
				activity.selectAboutTab();
				break;
			default:
				break;
		}		
   }

}
