/*
 * Serves a given list of fragments to a pager, with zero pages when the list is null.
 */
package com.cyvetec.comic.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentPagerAdapter extends SmartFragmentStatePagerAdapter {
	private List<Fragment> fragments;

	public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Out-of-range positions and a null list return null instead of throwing
		// IndexOutOfBoundsException.
		if (fragments != null && position >= 0 && position < fragments.size()) {
			return fragments.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
