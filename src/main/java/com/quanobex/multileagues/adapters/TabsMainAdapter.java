/*
 * Supplies the main screen's four pages, rank, schedule, news and settings, to a pager. Tab titles
 * are read from string resources once in the constructor. getItem creates a new fragment for each
 * requested position, so each index in TITLES must match the same case in its switch.
 */
package com.quanobex.multileagues.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.fragments.NewsFragment;
import com.quanobex.multileagues.fragments.RankFragment;
import com.quanobex.multileagues.fragments.ScheduleFragment;
import com.quanobex.multileagues.fragments.SettingsFragment;

public class TabsMainAdapter extends FragmentStatePagerAdapter {
	/**
	 * Sets both the page count and the size of TITLES; changing it means adding a title and a case
	 * in getItem.
	 */
	private static final int TABS = 4;
	private String[] TITLES = new String[TABS]; 
	
	public TabsMainAdapter(FragmentManager fm, Activity activity) {
		super(fm);
		TITLES[0] = activity.getResources().getString(R.string.text_rank);
		TITLES[1] = activity.getResources().getString(R.string.text_schedule);
		TITLES[2] = activity.getResources().getString(R.string.text_news);
		TITLES[3] = activity.getResources().getString(R.string.text_settings);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0..3 throw ArrayIndexOutOfBoundsException.
		return TITLES[position];
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new RankFragment();
		case 1:
			return new ScheduleFragment();
		case 2:
			return new NewsFragment();
		case 3:
			return new SettingsFragment();
		}
		// Reached only for positions outside 0..3, since every case returns.
		throw new IllegalArgumentException("The item position should be less: " + TABS);
	}

	@Override
	public int getCount() {
		return TABS;
	}

}
