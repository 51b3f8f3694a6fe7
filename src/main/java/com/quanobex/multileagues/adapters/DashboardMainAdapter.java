/*
 * Supplies a pager with a single page: position 0 yields a freshly created DashboardFragment, and
 * every page title is an empty string.
 */
package com.quanobex.multileagues.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quanobex.multileagues.fragments.DashboardFragment;

public class DashboardMainAdapter extends FragmentStatePagerAdapter {

	public DashboardMainAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:

			return new DashboardFragment();
		default:
			// Any position other than 0 lands here, and the message reports the page count of 1.
			throw new IllegalArgumentException("The item position should be less: " + getCount());
		}
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

}
