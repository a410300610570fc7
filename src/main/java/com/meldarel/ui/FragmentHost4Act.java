/*
 * Builds a tabbed pager hosted directly by an activity: a row of equal-width titles above a
 * ViewPager, with a sliding cursor under the selected tab. Items are added first, and then commit
 * sizes the cursor from the screen width, inflates one title per item and attaches a pager adapter
 * backed by the activity's fragment manager. Every page change, whether from a swipe or a title
 * tap, goes through onPageSelected. There the cursor slides, the titles are recoloured and the
 * listener is told. itemStack and the three title lists are kept index-aligned.
 */
package com.meldarel.ui;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseFragmentActivity;
import com.meldarel.framework.DensityUtil;

import java.util.ArrayList;

public class FragmentHost4Act extends FrameLayout {
	private int offset = 0;
	private static final int TITLE_CURSOR_HEIGHT = 3;

	private static final String TITLE_TEXT_NORMAL_COLOR = "#000000";
	private static final String TITLE_TEXT_PRESSED_COLOR = "#13B7F6";
	private static final String TITLE_BACKGROUND_NORMAL_COLOR = "#00000000";
	private static final String TITLE_BACKGROUND_PRESSED_COLOR = "#00000000";
	private static final String TITLE_CURSOR_COLOR = "#13B7F6";
	private static final String TITLE_CURSOR_BGCOLOR = "#ffffff";

	private ImageView ivCursor;
	private int currentIndex;
	private MViewPager mvp;
	private LinearLayout llTitleContainer;
	private ArrayList<FragItem> itemStack = new ArrayList<FragItem>();
	private RelativeLayout rl;

	private ArrayList<RelativeLayout> rlTitleList = new ArrayList<RelativeLayout>();

	private ArrayList<TextView> tvTitleList = new ArrayList<TextView>();
	private ArrayList<TextView> tvUnreadList = new ArrayList<TextView>();

	private LayoutInflater li;
	private OnTitleClickListener onTitleClickListener;

	public FragmentHost4Act(Context context) {
		super(context);
		init();
	}
	
	public FragmentHost4Act(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public FragmentHost4Act(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	
	/**
	 * Returns null until commit has run createBody.
	 */
	public MViewPager getMvp() {
		return mvp;
	}

	/**
	 * Before commit this is item 0, and it throws if no item was added.
	 */
	public FragItem getCurrentSelectedItem(){
		return itemStack.get(currentIndex);
	}
	
	private void cleanTitle(){
		llTitleContainer.removeAllViews();
		rlTitleList.clear();
		tvTitleList.clear();
		tvUnreadList.clear();
	}
	
	/**
	 * 高亮指定位置的标题项
	 * @param index
	 */
	private void highLightTitle(int index){
		// Relies on createTitle having built one title view per item. Every title is first reset
		// to the normal colour, then the selected one is recoloured.
		for (int i = 0; i < itemStack.size(); i++) {
			rlTitleList.get(i).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_NORMAL_COLOR));
			tvTitleList.get(i).setTextColor(Color.parseColor(TITLE_TEXT_NORMAL_COLOR));
		}
		rlTitleList.get(index).setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_NORMAL_COLOR));
		tvTitleList.get(index).setTextColor(Color.parseColor(TITLE_TEXT_PRESSED_COLOR));
		currentIndex = index;
	}
	
	/**
	 * 执行光标动画
	 * @param currentindex
	 * @param newindex
	 */
	private void performAnimation(int currentindex, int newindex){
		// Runs from the old tab's x offset to the new one. With 270 px per tab, moving from tab 1
		// to tab 3 goes from 270 to 810.
		Animation animation = new TranslateAnimation(offset * currentindex, offset * newindex, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		ivCursor.startAnimation(animation);
	}
	
	public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
		this.onTitleClickListener = onTitleClickListener;
	}
	
	private void init() {
		li = LayoutInflater.from(getContext());

		rl = (RelativeLayout) li.inflate(R.layout.view_fragmenthost, null);
		llTitleContainer = (LinearLayout) rl.findViewById(R.id.ll_titlecontainer);
		this.removeAllViews();
		this.addView(rl);
	}
	
	public void addItem(FragItem fragItem) {
		this.itemStack.add(fragItem);
	}
	
	/**
	 * The order matters: offset must exist before the cursor bitmap is made, and the title lists
	 * must be filled before highLightTitle indexes them. The context must be an Activity that is
	 * also a BaseFragmentActivity, since initCursor and createBody cast it.
	 */
	public void commit() {
		initCursor();
		createTitle();
		createBody();

		this.highLightTitle(currentIndex);
	}
	
	private void createTitle() {
		this.cleanTitle();
		for (int i = 0; i < itemStack.size(); i ++) {
			final FragItem item = itemStack.get(i);
			RelativeLayout rlTitle = (RelativeLayout) li.inflate(R.layout.item_fragmenttitle, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title);
			if (item.isDisplayUnreadLabel())
				rlTitle.findViewById(R.id.fl_unreadcount).setVisibility(VISIBLE);
			TextView tvUnreadCount = (TextView) rlTitle.findViewById(R.id.tv_unreadcount);
			tvTitle.setText(item.getTitle());
			tvUnreadCount.setText("" + item.getUnreadCount());
			
			rlTitleList.add(rlTitle);
			tvTitleList.add(tvTitle);
			tvUnreadList.add(tvUnreadCount);
			
			// Tab index stored as the view id, so onClick can use getId as the pager position.
			rlTitle.setId(i);
			rlTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("" + v.getId());
					// Clicking the tab already shown does nothing. The jump has no smooth scroll,
					// and onPageSelected then moves the cursor and highlight and tells the listener.
					if (currentIndex != v.getId()) {
						mvp.setCurrentItem(v.getId(), false);
					}
				}
			});
			
			llTitleContainer.addView(rlTitle, lp);
		}
	}
	
	private void createBody() {

		mvp = (MViewPager) rl.findViewById(R.id.pager);

		// The host's context must be a BaseFragmentActivity, or this cast throws
		// ClassCastException.
		FragmentManager fm = ((BaseFragmentActivity)getContext()).getSupportFragmentManager();

		mvp.setAdapter(new SectionsPagerAdapter(fm));

		mvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				 // Uses the old currentIndex as the animation start, so it must come before
				 // highLightTitle updates it.
				 performAnimation(currentIndex, position);
				 highLightTitle(position);
				 // Called for swipes as well as taps, with the title view of the new page rather
				 // than the tapped view.
				 if (onTitleClickListener != null) {
					 onTitleClickListener.onTitleClick(rlTitleList.get(position), itemStack.get(position), position);
				 }
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Throws ClassCastException if an item's fragment is not a support Fragment.
			return (Fragment) itemStack.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return itemStack.size();
		}
	}
	
	/**
	 * 按屏幕宽度和标题数量设置光标
	 */
	@SuppressWarnings("deprecation")
	private void initCursor() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		ivCursor = (ImageView) rl.findViewById(R.id.cursor);
		ivCursor.setBackgroundColor(Color.parseColor(TITLE_CURSOR_BGCOLOR));
		// Zero items makes this divide by zero. For example, 720 px with 2 tabs gives 360 per tab.
		offset = screenW / this.itemStack.size();
		// Draws a cursor one tab wide and 3 dp tall in the cursor colour.
		Bitmap bitmap = Bitmap.createBitmap(offset, DensityUtil.dip2px(getContext(), TITLE_CURSOR_HEIGHT), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.parseColor(TITLE_CURSOR_COLOR));
		canvas.save();
		ivCursor.setImageBitmap(bitmap);
	}
}
