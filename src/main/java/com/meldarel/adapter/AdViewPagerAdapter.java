/*
 * Serves a fixed list of ready-made AdImageView pages to a ViewPager. Each page's key object is
 * the view itself. The view is added to the container when instantiated and removed when
 * destroyed.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meldarel.ui.AdImageView;

import java.util.ArrayList;

/**
 * Pages of a banner: one AdImageView each, built and given click listeners by the caller.
 */
public class AdViewPagerAdapter extends PagerAdapter {
	private ArrayList<AdImageView> list;

	public AdViewPagerAdapter(Context context, ArrayList<AdImageView> list) {
		// A null list gives a pager with zero pages.
		if (list == null) {
			this.list = new ArrayList<AdImageView>();
		} else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the view itself as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance is reused rather than newly made. destroyItem must remove it
		// before it can be added again, since a view can have only one parent.
		AdImageView view = list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
