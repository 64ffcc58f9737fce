/*
 * Pages fragments for a ViewPager. One fragment per position is cached in a list, and adds and
 * removes are batched into a single FragmentTransaction. instantiateItem returns the cached
 * fragment, or asks the subclass's getItem for a new one and queues its add. destroyItem clears
 * the slot and queues a remove, and finishUpdate commits the batch and runs it at once.
 * setPrimaryItem moves menu visibility and the user-visible hint to the current page. A page
 * brought back after destroyItem gets a fresh fragment from getItem.
 */
package com.cyvetec.comic.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class AbstractFragmentStatePagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private FragmentTransaction curTransaction = null;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Fragment currentPrimaryItem = null;

	public AbstractFragmentStatePagerAdapter(FragmentManager fm) {
		this.fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = null;
		// A slot below the list size may hold null after destroyItem; in that case a new fragment
		// is built below.
		if (fragments.size() > position) {
			fragment = fragments.get(position);
			if (null != fragment) {
				return fragment;
			}
		}
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		// 先获取item
		fragment = getItem(position);
		// 存入list中
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		// 防止第一次加载时出现menu
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		// The padding above makes the list at least position + 1 long. For example, size 1 and
		// position 3 adds three nulls, giving size 4, so set() stays in range.
		fragments.set(position, fragment);
		// 将fragment添加到view中
		curTransaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;

		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		// Only the slot is cleared; the list keeps its length, so later positions keep their
		// indexes.
		fragments.set(position, null);
		curTransaction.remove(fragment);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != currentPrimaryItem) {
			if (currentPrimaryItem != null) {
				currentPrimaryItem.setMenuVisibility(false);
				currentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			// commitAllowingStateLoss lets the commit go ahead even after the activity state has
			// been saved. executePendingTransactions then applies it immediately, so the added
			// fragments are attached before the pager continues.
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's view is the fragment's root view.
		return ((Fragment) object).getView() == view;
	}

}
