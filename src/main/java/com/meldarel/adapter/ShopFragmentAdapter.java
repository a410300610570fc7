/*
 * Serves the given fragments to a pager by position. The list must not be null, since getCount
 * reads its size. FragmentPagerAdapter calls getItem only the first time a page is created.
 */
package com.meldarel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the shop details screen, one per fragment, in list order.
 */
public class ShopFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> list;

	public ShopFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
