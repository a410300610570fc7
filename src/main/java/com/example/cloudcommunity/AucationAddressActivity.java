/*
 * Shows the community name and the address taken from intent extras, and offers two ways to verify
 * the address. rel_1 leads to certificate verification (Aucation_zdActivity) and rel_2 to phone
 * verification (Aucation_PhoneActivity), each receiving the guids and the displayed text. The
 * screen also runs an ad carousel. Each onResume calls searchactivity, which loads ads for the
 * community id stored in SharedPreferences. showAds then builds the pager and its dot indicators
 * on the handler, and autoScrollAd advances one page every 4000 ms. adlist, tips and
 * ad_currentItem are shared by these methods, and onPause and touches on the pager stop the
 * scrolling.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldarel.adapter.AdViewPagerAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Ad;
import com.meldarel.ui.AdImageView;
import com.meldarel.ui.ChildViewPager;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 认证住址
 */
public class AucationAddressActivity extends BaseActivity{
	
	private String  contacthidden;
	private String  telphonehidden;
	private String autroomguid;
	private String communityguid;
	private Handler handler;
	// 广告
	private ChildViewPager viewpager_ad;
	private ArrayList<Ad> adlist = new ArrayList<Ad>();
	private int ad_currentItem = 0;// 当前广告索引

	/**
	 * 广告轮显的点
	 */
	private ImageView[] tips = null;
	/**
	 * Built once, lazily, and reused so that removeCallbacks in stopScrollAd can find the exact
	 * instance that was posted.
	 */
	private Runnable autoScrollAdRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aucation_address);
		Global.getInstances().addActivity2List(this);
		initTitlebar();
		initview();
	}

	private void initview() {

		// Created in onCreate, so posted runnables (the ad pager setup and the auto-scroll) run on
		// the main thread.
		handler=new Handler();
		aq.find(R.id.tv1).text(getIntent().getStringExtra(
				"communityname"));
		// Building, unit and room are joined with no separator; a missing extra appears as the
		// text "null".
		aq.find(R.id.tv2).text(getIntent().getStringExtra(
				"building")
				+ getIntent().getStringExtra("unit")
				+ getIntent().getStringExtra("room"));
		contacthidden = getIntent().getStringExtra("contacthidden");
		telphonehidden = getIntent().getStringExtra("telphonehidden");
		autroomguid = getIntent().getStringExtra("autroomguid");
		communityguid = getIntent().getStringExtra("communityguid");

		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("autroomguid", autroomguid);
				i.putExtra("communityguid", communityguid);
				// The display text is forwarded under the keys "1" and "2", which both
				// verification screens read back into their own tv1 and tv2.
				i.putExtra("1", aq.find(R.id.tv1).getText()
						.toString());
				i.putExtra("2", aq.find(R.id.tv2).getText()
						.toString());
				goTo(Aucation_zdActivity.class, i);
			}
		});
		aq.find(R.id.rel_2).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("contacthidden", contacthidden);
				i.putExtra("telphonehidden", telphonehidden);
				i.putExtra("autroomguid", autroomguid);
				i.putExtra("1", aq.find(R.id.tv1).getText()
						.toString());
				i.putExtra("2", aq.find(R.id.tv2).getText()
						.toString());
				i.putExtra("communityguid", communityguid);
				goTo(Aucation_PhoneActivity.class, i);
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("认证住址");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void searchactivity() {
		adlist.clear();
		// This local variable shadows the field, so the ad query uses the community id saved in
		// preferences rather than the one from the intent.
		String communityguid = SharedPreferencesUtils
				.readXiaoquID(g);
		System.out.println(communityguid);
		Global.searchactivity(aq, communityguid,"2",
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject json) {
						System.out.println("我的数据信息"+json);
						try {
							// Replaces the list that was cleared at the start of the method;
							// showAds and the scroll runnable read this new instance.
							adlist = JsonUtils.parseAdList(json
									.getString("data"));
							// With no ads the pager is not rebuilt and a running auto-scroll stops.
							if (adlist == null || adlist.size() == 0) {
								stopScrollAd();
								return;
							}
							// showAds only posts its work, and autoScrollAd schedules the first
							// advance 4000 ms later, so the pager is built before the first
							// scroll.
							showAds();
							autoScrollAd();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 展示广告
	 */
	private void showAds() {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				viewpager_ad = (ChildViewPager) findViewById(R.id.viewPager);

				ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
				// Old dots are removed first, so a reload does not append a second row of
				// indicators.
				group.removeAllViews();
				// The dot array is allocated again when the number of ads changes.
				if (tips == null || tips.length != adlist.size()) {
					tips = new ImageView[adlist.size()];
				}
				// Each dot is a 12x12 view with an 8 margin on every side; only index 0 starts
				// focused, matching page 0.
				for (int y = 0; y < tips.length; y++) {
					ImageView imageView = new ImageView(
							AucationAddressActivity.this);
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							12, 12);
					mParams.setMargins(8, 8, 8, 8);
					imageView.setLayoutParams(mParams);
					tips[y] = imageView;
					if (y == 0) {
						tips[y].setImageResource(R.drawable.page_indicator_focused);
					} else {
						tips[y].setImageResource(R.drawable.page_indicator_unfocused);
					}
					group.addView(imageView);
				}
				// Reset so the focused dot and the next auto-scroll step both start from the first
				// page.
				ad_currentItem = 0;
				ArrayList<AdImageView> templist = new ArrayList<AdImageView>();
				for (final Ad a : adlist) {
					AdImageView ad = new AdImageView(
							AucationAddressActivity.this, a.getImage());
					ad.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							i.putExtra("title", a.getTitle());
							i.putExtra("url", a.getUrl());
						}
					});
					templist.add(ad);
				}
				viewpager_ad.setAdapter(new AdViewPagerAdapter(
						AucationAddressActivity.this, templist));
				viewpager_ad.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Unfocuses the previous dot and focuses the new one; the modulo keeps the
						// index inside tips. For example, with 3 ads, moving from page 0 to page 1
						// unfocuses tips[0] and focuses tips[1].
						tips[ad_currentItem]
								.setImageResource(R.drawable.page_indicator_unfocused);
						tips[arg0 % tips.length]
								.setImageResource(R.drawable.page_indicator_focused);
						ad_currentItem = arg0;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

				viewpager_ad.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any touch action other than ACTION_UP stops the carousel, and lifting
						// the finger restarts it with a full 4000 ms delay; returning false leaves
						// the touch to the pager so swiping still works.
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							// 开始广告轮显
							autoScrollAd();
							break;

						default:
							// 停止广告轮显
							stopScrollAd();
							break;
						}
						return false;
					}
				});
			}
		};
		handler.post(r);
	}

	/**
	 * 轮显广告信息
	 */
	private void autoScrollAd() {
		if (autoScrollAdRun == null) {
			autoScrollAdRun = new Runnable() {
				@Override
				public void run() {
					// Wraps to the first ad: with 3 ads, index 2 goes to 0. While a reload has
					// emptied adlist it does not scroll.
					if (adlist.size() > 0) {
						viewpager_ad.setCurrentItem(
								(ad_currentItem + 1) % adlist.size(), true);
					}
					// The runnable reschedules itself through autoScrollAd, which removes any
					// pending copy first, so only one step is queued at a time.
					autoScrollAd();
				}
			};
		}
		// Cancelling before posting keeps repeated calls (from a reload or ACTION_UP) from
		// stacking several timers.
		stopScrollAd();
		handler.postDelayed(autoScrollAdRun, 4000);
	}

	/**
	 * 停止广告轮显
	 */
	private void stopScrollAd() {
		if (autoScrollAdRun != null) {
			handler.removeCallbacks(autoScrollAdRun);
		}
	}
	@Override
	protected void onResume() {
		// The ads are fetched again on every resume, which rebuilds the pager and restarts the
		// auto-scroll.
		searchactivity();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// onResume reloads the ads, which starts the auto-scroll again.
		stopScrollAd();
		super.onPause();
	}
}
