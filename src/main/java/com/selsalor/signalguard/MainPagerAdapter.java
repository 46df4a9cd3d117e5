package com.selsalor.signalguard;

import android.support.v4.app.Fragment;

import java.util.List;

class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
	
	final MainActivity activity;	
	private List fragments;
	
	/* Construct a new MainPagerAdapter object 
	 * @param activity - The activity that holds the page fragments */	
	public MainPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fm) 
	{
		super(fm);
		this.activity = activity;
		// This shares the activity's list rather than copying it, so changes to it show up here.
		fragments = activity.fragments;
	}

	@Override
	public Fragment getItem(int position) 
	{
		// An index outside 0 to size-1 throws IndexOutOfBoundsException.
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() 
	{
		return fragments.size();
	}

}
