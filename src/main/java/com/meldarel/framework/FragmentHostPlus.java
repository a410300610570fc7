/*
 * Tabbed container view that pairs a row of title tabs with a swipeable pager of child fragments.
 * Callers add FragItems, bind the parent fragment, then call commit. commit measures the screen,
 * sizes the sliding cursor, builds one title per item and attaches a pager adapter backed by the
 * same list. Tapping a title moves the pager. The pager's page-change callback then slides the
 * cursor, scrolls the title strip, highlights the title and points the main activity's listener at
 * the new page, so currentIndex is kept in step through that callback.
 */
package com.meldarel.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.ui.FragItem;
import com.meldarel.ui.MViewPager;
import com.meldarel.ui.OnTitleClickListener;

import java.util.ArrayList;

public class FragmentHostPlus extends FrameLayout {

	private static final String TITLE_BACKGROUND_PRESSED_COLOR = "#00000000";
	private static final String TITLE_BACKGROUND_NORMAL_COLOR = "#00000000";

	private static final String TITLE_TEXT_NORMAL_COLOR = "#000000";
	private static final String TITLE_TEXT_PRESSED_COLOR = "#199271";
	private static final String TITLE_CURSOR_COLOR = "#199271";
	private static final String TITLE_CURSOR_BGCOLOR = "#ffffff";

	private OnTitleClickListener onTitleClickListener;
	private static final int TITLE_CURSOR_HEIGHT = 3;
	private ImageView ivCursor;
	private Fragment parentFragment;
	private LayoutInflater li;
	private RelativeLayout rl;
	private LinearLayout llTitleContainer;
	private HorizontalScrollView hs;
	private MViewPager mvp;
	/**
	 * Ordered tabs. A tab's position here is also its title view's id, its pager page and its
	 * index into the three title lists.
	 */
	private ArrayList<FragItem> itemStack;
	private ArrayList<RelativeLayout> rlTitleList;
	private ArrayList<TextView> tvTitleList;
	private ArrayList<TextView> tvUnreadList;
	private int screenW;
	/**
	 * Index of the highlighted tab, changed only by highLightTitle. It starts at 0, so commit
	 * highlights the first tab.
	 */
	private int currentIndex;
	private static final int MAX_TITLE_NUM = 3;

	/**
	 * Width in pixels of one tab slot. initCursor sets it, and it is used for the cursor animation
	 * and for scrolling the title strip.
	 */
	private int offset = 0;


	public FragmentHostPlus(Context context) {
		super(context);
		init();
	}

	public FragmentHostPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FragmentHostPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FragItem getCurrentSelectedItem() {
		return itemStack.get(currentIndex);
	}

	private void cleanTitle() {
		llTitleContainer.removeAllViews();
		rlTitleList.clear();
		tvTitleList.clear();
		tvUnreadList.clear();
	}

	/**
	 * Both background colours are transparent, so only the text colour marks the selected tab.
	 */
	private void highLightTitle(int index) {
		for (int i = 0; i < itemStack.size(); i++) {
			rlTitleList.get(i).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_NORMAL_COLOR));
			tvTitleList.get(i).setTextColor(Color.parseColor(TITLE_TEXT_NORMAL_COLOR));
		}
		rlTitleList.get(index).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_PRESSED_COLOR));
		tvTitleList.get(index).setTextColor(Color.parseColor(TITLE_TEXT_PRESSED_COLOR));
		currentIndex = index;
	}

	private void performAnimation(int currentindex, int newindex) {
		// Slides the cursor from the old slot to the new one. With offset 360, moving from tab 0
		// to tab 2 runs from 0 to 720 px. Fill-after keeps the cursor there when the 300 ms run
		// ends.
		Animation animation = new TranslateAnimation(offset * currentindex,
				offset * newindex, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivCursor.startAnimation(animation);
	}

	public void bindParentFragment(Fragment fragment) {
		parentFragment = fragment;
	}

	public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener){
		this.onTitleClickListener=onTitleClickListener;
	}

	private void init() {
		itemStack = new ArrayList<FragItem>();
		rlTitleList = new ArrayList<RelativeLayout>();
		tvTitleList = new ArrayList<TextView>();
		tvUnreadList = new ArrayList<TextView>();
		li = LayoutInflater.from(getContext());
		rl = (RelativeLayout) li.inflate(R.layout.view_fragmenthost_plus, null);
		llTitleContainer = (LinearLayout) rl.findViewById(R.id.ll_titlecontainer);
		hs = (HorizontalScrollView) rl.findViewById(R.id.hs);
		removeAllViews();
		addView(rl);

	}

	public void addItem(FragItem fragItem) {
		itemStack.add(fragItem);
	}

	/**
	 * Needs bindParentFragment first, because the parent's activity supplies the screen width.
	 * Every item must also be added beforehand so it gets a title.
	 */
	public void commit() {
		DisplayMetrics dm = new DisplayMetrics();
		parentFragment.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenW = dm.widthPixels;
		initCursor();
		// More than three tabs make the strip wider than the screen, so it scrolls. With screenW
		// 1080 and 5 items, each slot is 360 px and the container is 1800 px.
		if (itemStack.size() > MAX_TITLE_NUM) {
			llTitleContainer.setLayoutParams(new RelativeLayout.LayoutParams(
					screenW / MAX_TITLE_NUM * itemStack.size(), DensityUtil
							.dip2px(getContext(), 50)));
					llTitleContainer.setWeightSum(MAX_TITLE_NUM);
		}
		createTitle();
		createBody();
		highLightTitle(currentIndex);
	}

	private void createTitle() {
		cleanTitle();
		for (int i = 0; i < itemStack.size(); i++) {
			final FragItem item = itemStack.get(i);
			final RelativeLayout rlTitle = (RelativeLayout) li.inflate(
					R.layout.item_fragmenttitle, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					screenW / MAX_TITLE_NUM, LayoutParams.MATCH_PARENT, 1);
			TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title);
			tvTitle.setText(item.getTitle());
			if (item.isDisplayUnreadLabel()) {
				FrameLayout fl_unreadcount = (FrameLayout) rlTitle
						.findViewById(R.id.fl_unreadcount);
				fl_unreadcount.setVisibility(VISIBLE);
			}
			TextView tvUnreadCount = (TextView) rlTitle
					.findViewById(R.id.tv_unreadcount);
			tvUnreadCount.setText(item.getUnreadCount() + "");
			rlTitleList.add(rlTitle);
			tvTitleList.add(tvTitle);
			tvUnreadList.add(tvUnreadCount);

			// the view id holds the tab index
			rlTitle.setId(i);
			// The listener fires only when a different tab is tapped. Highlighting and cursor
			// movement are left to onPageSelected, which setCurrentItem triggers.
			rlTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("" + v.getId());
					if (currentIndex != v.getId()) {
						mvp.setCurrentItem(v.getId(), false);
						if(onTitleClickListener!=null){
							onTitleClickListener.onTitleClick(v, item, v.getId());
						}
					}
				}
			});
			llTitleContainer.addView(rlTitle, lp);
		}

	}

	private void createBody() {
		if (parentFragment == null)
			throw new RuntimeException(
					"you should call \"bindParentFragment\" first!");
		mvp = (MViewPager) rl
				.findViewById(R.id.pager);
		FragmentManager fm = parentFragment.getChildFragmentManager();
		mvp.setAdapter(new SectionsPagerAdapter(fm));
		// Keeps every page's fragment alive, not just the neighbours of the current page.
		mvp.setOffscreenPageLimit(itemStack.size());
		mvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Must run before highLightTitle, while currentIndex still holds the old tab. The
				// posted scroll runs later, after currentIndex has become position, so it scrolls
				// to the new tab's slot.
				performAnimation(currentIndex, position);
				post(new Runnable() {

					@Override
					public void run() {
						hs.smoothScrollTo(currentIndex * offset, 0);

					}
				});
				highLightTitle(position);

				// route the main activity's title bar callbacks to the selected page
				MainActivity.getInstance().setBaseFragmentListener(itemStack.get(position).getFragment());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void initCursor() {

		ivCursor = (ImageView) rl.findViewById(R.id.cursor);
		ivCursor.setBackgroundColor(Color.parseColor(TITLE_CURSOR_BGCOLOR));
		// tab number>3
		if (itemStack.size() > MAX_TITLE_NUM) {
			offset = screenW / MAX_TITLE_NUM;
		}
		// tab number<=3
		else {
			// Up to three tabs share the width equally, so 2 tabs on 1080 px give 540 each. An
			// empty item list divides by zero here, so commit needs at least one item.
			offset = screenW / itemStack.size();
		}

		// The cursor image is a solid bitmap one slot wide and three dp high.
		Bitmap bitmap = Bitmap.createBitmap(offset, DensityUtil.dip2px(
				getContext(), TITLE_CURSOR_HEIGHT), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.parseColor(TITLE_CURSOR_COLOR));
		c.save();
		ivCursor.setImageBitmap(bitmap);
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Pages come straight from itemStack in order, and each item's fragment must be a
			// support Fragment for this cast.
			return (Fragment) itemStack.get(position).getFragment();
		}

		@Override
		public int getCount() {

			return itemStack.size();
		}

	}

}
