/*
 * Drives a home screen that fetches several lists and shows them in tiles, a carousel, a news
 * ticker and a hotline panel. Each resume resets the hotline panel and the butler switch, then
 * requests the shop list, ads, news and time-limited sales; news is also requested once from
 * initViews. Each network callback parses the "data" field of its JSON reply. The shop, sales and
 * hotline results are stored in fields and reach handleMessage through the Handler made in
 * initViews as codes 3, 4 and 9, while ads go through a posted Runnable and news updates the
 * ticker directly. Ad auto-scroll is a single 4-second Runnable on the same handler, paused by
 * touches and by onPause.
 */
package com.meldarel.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.HousekeepingActivity;
import com.example.cloudcommunity.NeighboursActivity;
import com.example.cloudcommunity.PanicbuyingActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.RehabilitationActivity;
import com.example.cloudcommunity.Repair_SubmitActivity;
import com.example.cloudcommunity.Repair_confirmActivity;
import com.example.cloudcommunity.WyPayActivity;
import com.meldarel.act.ButlerActivity;
import com.meldarel.act.LoginActivity;
import com.meldarel.act.PeripheryShopActivity;
import com.meldarel.act.RenovationActivity;
import com.meldarel.act.ResidentialBulletinActivity;
import com.meldarel.adapter.AdViewPagerAdapter;
import com.meldarel.adapter.HomePaniceAdapter;
import com.meldarel.adapter.PhoneAdapter;
import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Ad;
import com.meldarel.model.HotlineBean;
import com.meldarel.model.News;
import com.meldarel.model.Panicbuybean;
import com.meldarel.model.ShopListBean;
import com.meldarel.ui.AdImageView;
import com.meldarel.ui.ChildViewPager;
import com.meldarel.ui.Guanjia_Switch;
import com.meldarel.ui.HorizontalListView;
import com.meldarel.ui.Tel_switch;
import com.meldarel.ui.VerticalTextview;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the Handler built in initViews routes every message to
 * handleMessage on the thread that created it.
 */
public class Fragment1x extends BaseFragment implements Handler.Callback {
	/**
	 * Replaced by each searchactivity reply; showAds sizes the dots and pages from it, and
	 * autoScrollAd wraps its page index by its size.
	 */
	private ArrayList<Ad> adlist = new ArrayList<Ad>(); // 广告数据源
	private ArrayList<Ad> adlist2 = new ArrayList<Ad>(); // 广告数据源
	private ArrayList<HotlineBean> hotlist = new ArrayList<HotlineBean>(); // 热线
	private ChildViewPager viewpager_ad;
	private Handler handler;
	/**
	 * One indicator dot per ad, rebuilt by showAds; the dot at index 0 starts focused.
	 */
	private ImageView[] tips; // 引导点集合
	private HorizontalListView lv;
	private Runnable autoScrollAdRun;
	/**
	 * Page last reported as selected, reset to 0 when showAds rebuilds the pages; autoScrollAd
	 * steps from it.
	 */
	private int ad_currentItem = 0;
	private ListView lv_phone;
	/**
	 * Static so the static Res method can reach them; they hold the views from the instance whose
	 * initViews ran last, and are null before any has run.
	 */
	private static LinearLayout lin_3, lin_bottom;
	private VerticalTextview ts;
	private HomePaniceAdapter homeadapter;
	private Tel_switch sl_button_1;
	private Guanjia_Switch sl_button_2;
	private PhoneAdapter phoneadapter;
	/**
	 * News from searchnews, replaced by each reply; ticker positions and case 1 of handleMessage
	 * index into it.
	 */
	private ArrayList<News> list = new ArrayList<News>();
	/**
	 * Cleared and refilled in place by shoplist(); case 3 of handleMessage and the f1_ll1 and
	 * f1_ll5 tiles pick entries by index 0 and 1.
	 */
	private ArrayList<ShopListBean> shoplist = new ArrayList<ShopListBean>();
    private ArrayList<Panicbuybean> panlist=new ArrayList<Panicbuybean>();
	/**
	 * index is the next news entry case 1 shows, and post is the delay in milliseconds before it
	 * repeats; onResume zeroes both.
	 */
	private int index;
	private int post;
	private boolean shopcleck = false;

	@Override
	protected int getContainerView() {
		return R.layout.frag1x;
	}
	@Override
	public String setParentTitle() {
		return null;
	}
	@Override
	public void refreshUI(Intent intent) {

	}
	public void refresh() {
		getView();
		
		
	}
		 
	@Override
	protected void initViews(View containerView) {
		lin_3 = (LinearLayout) containerView.findViewById(R.id.lin_3);
		lin_bottom = (LinearLayout) containerView
				.findViewById(R.id.lin_bottom);
		iniview(containerView);
		// Created on the thread running initViews; every later sendEmptyMessage and post in this
		// class targets it.
		handler = new Handler(this);

	}

	private void iniview(View v) {
		sl_button_1 = (Tel_switch) v.findViewById(R.id.sl_button_1);
		sl_button_2 = (Guanjia_Switch) v.findViewById(R.id.sl_button_2);
		lv_phone = (ListView) v.findViewById(R.id.lv_phone);
		lv = (HorizontalListView) v.findViewById(R.id.lv);
		ts = (VerticalTextview) v.findViewById(R.id.ts);
		ts.setTextStillTime(5000); // 设置停留时长间隔
		ts.setAnimTime(300); // 设置进入和退出的时间间隔

		aq.find(R.id.f1_ll6).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goTo(PeripheryShopActivity.class);
			}
		});
		aq.find(R.id.f1_ll2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTo(RehabilitationActivity.class);
                
            }
        });
		
		sl_button_1.setOnSwitchListener(new Tel_switch.OnSwitchListener() {

			@Override
			public void onSwitched(boolean isSwitchOn) {
				// Acts as a momentary button: switching on requests the hotline list, swaps
				// lin_bottom for lin_3, then flips the switch back off so it can fire again.
				if (isSwitchOn) {
					hotline();
					aq.find(R.id.lin_3).visibility(View.VISIBLE);
					aq.find(R.id.lin_bottom)
							.visibility(View.GONE);
					sl_button_1.setSwitchState(false);
					
				}

			}

		});
		sl_button_2.setOnSwitchListener(new Guanjia_Switch.OnSwitchListener() {

			@Override
			public void onSwitched(boolean isSwitchOn) {
				// Only the on transition opens the butler screen; onResume turns the switch back
				// off.
				if (isSwitchOn) {
					goTo(ButlerActivity.class);
				}

			}

		});
		aq.find(R.id.f1_ll1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With no shops loaded the tile does nothing. One shop uses index 0 and more use
				// index 1, the entry case 3 pairs with f1_ll1; e.g. two shops open the renovation
				// screen for shoplist.get(1), under request code 985.
				if (shoplist.size() == 0) {
					return;
				}
				Intent i = new Intent();
				if (shoplist.size() == 1) {
					i.putExtra("shop", shoplist.get(0).getShop());
					i.putExtra("shop", shoplist.get(0).getShop());
					i.putExtra("shopname", shoplist.get(0).getShopname());
				} else {
					i.putExtra("shop", shoplist.get(1).getShop());
					i.putExtra("shop", shoplist.get(1).getShop());
					i.putExtra("shopname", shoplist.get(1).getShopname());
				}
				goToForResult(RenovationActivity.class,i,985);		
			}
		});
		aq.find(R.id.f1_ll7).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goTo(HousekeepingActivity.class);
			}
		});
		aq.find(R.id.f1_ll5).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Always the first shop, which case 3 pairs with f1_ll5 when two or more are
				// loaded; same request code 985 as f1_ll1.
				if (shoplist.size() == 0) {
					return;
				}
				Intent i = new Intent();
				i.putExtra("shop", shoplist.get(0).getShop());
				i.putExtra("shopname", shoplist.get(0).getShopname());
				goToForResult(RenovationActivity.class,i,985);


			}
		});
		aq.find(R.id.iv_more).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(ResidentialBulletinActivity.class);

			}
		});
		aq.find(R.id.im_2).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Undoes the hotline switch, hiding the hotline panel and restoring the bottom
				// section as onResume and Res also do.
				aq.find(R.id.lin_3).visibility(View.GONE);
				aq.find(R.id.lin_bottom).visibility(View.VISIBLE);

			}
		});

		aq.find(R.id.f1_ll4).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three-way gate: with no user it goes to login, an authentication state other
				// than "2" only shows a toast, and state "2" opens the payment screen.
				if (Global.user == null) {
					goTo(LoginActivity.class);
				} else if (!Global.getUserInstance().getAuthenstate().equals("2")) {  // 未认证
					showToast("您的地址还未认证");
				} else {
					goTo(WyPayActivity.class);
				}
			}
		});

		aq.find(R.id.f1_ll8).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("type", "neighbor");
				i.putExtra("title", "左邻右舍");
				goTo(NeighboursActivity.class, i);
			}
		});

		aq.find(R.id.f1_ll3).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-in user first fetches the community link; the repair dialog opens only
				// if that reply holds a non-empty link.
				if (Global.user == null) {
					goTo(LoginActivity.class);
				} else {
					GetCommunityLinkWeb();
				}

			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes only the tapped position as an extra.
				Intent i = new Intent();
				i.putExtra("position", position);
				goTo(PanicbuyingActivity.class, i);

			}
		});
		// Requests the news once at view creation; onResume requests it again.
		searchnews();
	}
	
	
	
	
	

	@Override
	public boolean handleMessage(Message msg) {
		// Applies the view updates for replies that stored their list in a field first. Returns
		// false for every code.
		switch (msg.what) {
		case 1:
			// Case 1 shows one news entry per message. An empty list only zeroes the delay;
			// otherwise index wraps to 0 at the end, e.g. with 3 entries it shows 0, 1, 2, 0. Each
			// pass re-sends message 1 after post milliseconds.
			if (list.size() == 0) {
				post = 0;
			} else {
				if (index == list.size()) {
					index = 0;
				}

				if (list.size() > 0) {
					final News n = list.get(index);
					ts.setText(n.getContentdesc());
					// The listener captures this entry, so a tap opens the entry being shown.
					ts.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							i.putExtra("title", n.getTitle());
							i.putExtra("id", n.getId());
							i.putExtra("type", "news");
							goTo(ActivityDetailsActivity.class, i);
						}
					});
					index++;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}

					}, post);
				} else {
					ts.setText("");
				}
			}

			break;

		case 3:
			// Exactly one shop: shopatt "1" fills txt_2, greys and disables f1_ll1 and stores the
			// shop via keepShop_2; shopatt "2" fills txt_1, greys and disables f1_ll5 and stores
			// it via keepShop_1. Any other value changes nothing.
			if (shoplist.size() == 1) {
				if (shoplist.get(0).getShopatt().equals("1")) {
					aq.find(R.id.txt_2).text(shoplist.get(0).getShopname());
					aq.find(R.id.txt_1).text("装修建材");
					aq.find(R.id.iv55).image(
							R.drawable.index_icon6);
					aq.find(R.id.iv11).image(
							R.drawable.icon_zhuangxiu_hui);
					aq.find(R.id.f1_ll1).clickable(
							false);
					SharedPreferencesUtils.keepShop_2(g, shoplist.get(0)
							.getShop());
				} else if (shoplist.get(0).getShopatt().equals("2")) {
					aq.find(R.id.txt_1).text(shoplist.get(0).getShopname());
					aq.find(R.id.txt_2).text("口袋超市");
					SharedPreferencesUtils.keepShop_1(g, shoplist.get(0)
							.getShop());
					aq.find(R.id.iv55).image(
							R.drawable.icon_gouwuche_hui);
					aq.find(R.id.iv11).image(
							R.drawable.index_icon5);
					aq.find(R.id.f1_ll5).clickable(
							false);
				}

			} else {
				// Two or more shops: index 1 goes to txt_1 and keepShop_1, index 0 to txt_2 and
				// keepShop_2, and both tiles are enabled with colour icons. Entries past index 1
				// are not shown. Reached only when shoplist() found a non-empty list.
				aq.find(R.id.txt_1).text(shoplist.get(1).getShopname());

				aq.find(R.id.iv11).image(
						R.drawable.index_icon5);
				aq.find(R.id.iv55).image(
						R.drawable.index_icon6);
				aq.find(R.id.f1_ll1).clickable(true);
				aq.find(R.id.f1_ll5).clickable(true);
				aq.find(R.id.txt_2).text(shoplist.get(0).getShopname());
				SharedPreferencesUtils.keepShop_1(g, shoplist.get(1).getShop());
				SharedPreferencesUtils
						.keepShop_2(g, shoplist.get(0).getShop());
			}
			break;
		case 4:	
			// A new adapter is built each time because timelimitsalelist assigns a new panlist
			// object instead of filling the old one.
			homeadapter = new HomePaniceAdapter(aq, panlist);
			lv.setAdapter(homeadapter);
			homeadapter.notifyDataSetChanged();
			
			break;
		case 9:
			// Rebuilt for the same reason: hotline() assigns a new hotlist.
			phoneadapter = new PhoneAdapter(getActivity(), hotlist);
			lv_phone.setAdapter(phoneadapter);
			break;
		}
		return false;
	}

	/**
	 * 查询广告
	 */
	private void searchactivity() {
		// Requests ads for the stored community id with the fixed argument "1"; faults and errors
		// are ignored, so the carousel is left as it was.
		Global.searchactivity(aq,
				SharedPreferencesUtils.readXiaoquID(getActivity()), "1",
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject response) {
						System.out.println("轮播图" + response);
						// If "data" is missing the list stays empty, and a running auto-scroll
						// stops at its next tick because its Runnable only advances while adlist
						// is non-empty.
						adlist.clear();
						try {
							adlist = JsonUtils.parseAdList(response.getString("data"));
							showAds();
							// The carousel Runnable is posted without delay and the first scroll
							// step 4000 ms later, so the pager is built before it is stepped.
							autoScrollAd();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showAds() {
		System.out.println("轮播图数量" + adlist.size());
		// The view work is posted to the handler, so it runs on the handler's thread after this
		// method returns.
		Runnable r = new Runnable() {

			@Override
			public void run() {

				viewpager_ad = (ChildViewPager) getView().findViewById(
						R.id.viewPager);

				ViewGroup group = (ViewGroup) getView().findViewById(
						R.id.viewGroup);
				if (group != null) {
					group.removeAllViews();
				}

				// One 12 by 12 pixel dot with 8 pixel margins per ad; the first starts focused to
				// match page 0.
				tips = new ImageView[adlist.size()];
				for (int y = 0; y < tips.length; y++) {
					ImageView imageView = new ImageView(getActivity());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
					lp.setMargins(8, 8, 8, 8);
					imageView.setLayoutParams(lp);
					tips[y] = imageView;
					if (y == 0) {
						tips[y].setImageResource(R.drawable.page_indicator_focused);
					} else {
						tips[y].setImageResource(R.drawable.page_indicator_unfocused);
					}
					group.addView(imageView);
				}

				ad_currentItem = 0;

				ArrayList<AdImageView> templist = new ArrayList<AdImageView>();

				for (final Ad a : adlist) {
					// Each page captures its own Ad, so a tap opens that ad's detail screen with
					// type "activity".
					AdImageView ad = new AdImageView(getActivity(), a.getImage());

					ad.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							i.putExtra("title", a.getTitle());
							i.putExtra("id", a.getId());
							i.putExtra("type", "activity");
							goTo(ActivityDetailsActivity.class, i);
						}
					});
					templist.add(ad);
				}

				viewpager_ad.setAdapter(new AdViewPagerAdapter(getActivity(), templist));

				viewpager_ad.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// Unfocuses the previous dot and focuses the new one; the modulo keeps the
						// index in range, e.g. position 5 with 3 dots lights dot 2.
						tips[ad_currentItem]
								.setImageResource(R.drawable.page_indicator_unfocused);
						tips[position % tips.length]
								.setImageResource(R.drawable.page_indicator_focused);
						ad_currentItem = position;
					}
				});

				viewpager_ad.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any action other than ACTION_UP, such as a press or drag, cancels the
						// pending step, and lifting the finger restarts the 4-second countdown.
						// Returning false leaves the swipe to the pager.
						int action = event.getAction();
						switch (action) {
						case MotionEvent.ACTION_UP:
							autoScrollAd();
							break;
						default:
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

	private void autoScrollAd() {
		// Created once and reused, so stopScrollAd can remove it by identity.
		if (autoScrollAdRun == null) {
			autoScrollAdRun = new Runnable() {

				@Override
				public void run() {
					if (adlist.size() > 0) {
						// Advances one page with wrap-around, e.g. 3 ads at page 2 go to page 0,
						// then reschedules itself.
						viewpager_ad.setCurrentItem(
								(ad_currentItem + 1) % adlist.size(), true);
						autoScrollAd();
					}
				}
			};
		}

		// Removing any pending copy first keeps at most one step queued, so repeated calls from
		// touches and replies do not speed up the cycle.
		stopScrollAd();
		handler.postDelayed(autoScrollAdRun, 4000);
	}

	private void stopScrollAd() {
		// Does nothing until autoScrollAd has created the Runnable.
		if (autoScrollAdRun != null) {
			handler.removeCallbacks(autoScrollAdRun);
		}
}


	

	private void searchnews() {
		Global.searchnews(false, aq,
				SharedPreferencesUtils.readXiaoquID(getActivity()),
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject response) {
						// The reply replaces list; when the parsed list is empty the ticker is
						// neither given new text nor started.
						list.clear();
						try {
							String str = response.getString("data");
							list = JsonUtils.parse2NewsList(str);

							if (list.size() > 0) {
								ArrayList<String> list1 = new ArrayList<String>();
								for (int i = 0; i < list.size(); i++) {
									list1.add(list.get(i).getContentdesc());
								}
								// The ticker gets only the descriptions; its item positions map
								// back to list for title and id.
								ts.setTextList(list1);
								ts.startAutoScroll();
								ts.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {

									@Override
									public void onItemClick(int position) {

										Intent i = new Intent();
										i.putExtra("title", list
												.get(position).getTitle());
										i.putExtra("id", list.get(position)
												.getId());
										i.putExtra("type", "news");
										goTo(ActivityDetailsActivity.class, i);

									}
								});

							} else {
								return;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 物业热线
	 */
	private void hotline() {
		// Requests the hotlines for the stored community with the fixed argument "O"; the parsed
		// list is shown through message 9.
		Global.hotline(false, aq, "O", SharedPreferencesUtils
						.readXiaoquID(getActivity()),
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject response) {
						try {
							String str = response.getString("data");
							hotlist = JsonUtils.parse2HotlineBeanList(str);
							handler.sendEmptyMessage(9);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void shoplist() {
		Global.shoplist(aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的装修建材" + response);
				// The list is refilled in place. A non-empty result goes to case 3, while an empty
				// one greys both tile icons directly in this callback.
				shoplist.clear();
				try {
					String str = response.getString("data");
					ArrayList<ShopListBean> templist = JsonUtils
							.parse2pShopList(str);
					shoplist.addAll(templist);
					if (shoplist.size() > 0) {
						handler.sendEmptyMessage(3);
					} else {
						aq.find(R.id.iv11).image(
								R.drawable.icon_zhuangxiu_hui);

						aq.find(R.id.iv55).image(
								R.drawable.icon_gouwuche_hui);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Zeroes the news rotation state, resets the hotline panel and the butler switch, then
		// starts the shop, ad, news and sales requests before the base onResume.
		post = 0;
		index = 0;
		shoplist();
		aq.find(R.id.lin_3).visibility(View.GONE);
		aq.find(R.id.lin_bottom).visibility(View.VISIBLE);
		sl_button_2.setSwitchState(false);
		searchactivity();
		searchnews();
		timelimitsalelist();
		super.onResume();
	}

	/**
	 * Resets the hotline panel from static code, using the views the last initViews stored; before
	 * any initViews both are null.
	 */
	public static void Res() {
		lin_3.setVisibility(View.GONE);
		lin_bottom.setVisibility(View.VISIBLE);

	}

	// 限时抢购
		private void timelimitsalelist() {
			Global.timelimitsalelist(aq, new OnResultReturnListener() {
				
				@Override
				public void onFault(int resultcode) {
					
				}
				
				@Override
				public void onError(MAppException e) {
				}
				
				@Override
				public void onComplete(JSONObject response) {
					// panlist is replaced by the parsed list, and case 4 builds a new adapter over
					// it.
					panlist.clear();
					try {
						String str = response.getString("data");
						panlist= JsonUtils.parse2panicList(str);
						handler.sendEmptyMessage(4);
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		private void Dialog() {
			// Bottom action sheet: lin_1 opens repair submission, lin_2 opens repair confirmation,
			// and text_1 only dismisses. Each choice dismisses the dialog after starting its
			// screen.
			final Dialog dialog = new Dialog(aq.getContext(), R.style.ActionSheet);
			LayoutInflater inflater = (LayoutInflater) aq.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout layout = (RelativeLayout) inflater.inflate(
					R.layout.repair_dialog, null);
			LinearLayout lin_1 = (LinearLayout) layout.findViewById(R.id.lin_1);
			LinearLayout lin_2 = (LinearLayout) layout.findViewById(R.id.lin_2);
			TextView text_1 = (TextView) layout.findViewById(R.id.text_1);
			layout.setMinimumWidth(10000);
			text_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			lin_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goTo(Repair_SubmitActivity.class);
					dialog.dismiss();
				}
			});
			lin_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					goTo(Repair_confirmActivity.class);
					dialog.dismiss();
				}
			});

			Window w = dialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.x = 0;
			final int cMakeBottom = -1000;
			lp.y = cMakeBottom;
			lp.gravity = Gravity.BOTTOM;
			dialog.onWindowAttributesChanged(lp);
			// Touches outside the sheet do not close it.
			dialog.setCanceledOnTouchOutside(false);

			dialog.setContentView(layout);
			dialog.show();
		}

		private void GetCommunityLinkWeb() {
			Global.GetCommunityLinkWeb(aq,new OnResultReturnListener() {

				@Override
				public void onFault(int resultcode) {

				}

				@Override
				public void onError(MAppException e) {

				}

				@Override
				public void onComplete(JSONObject response) {
					// A missing linkweb key throws and is only printed; an empty one shows a
					// failure toast; otherwise the link is stored with keepURL before the repair
					// dialog opens.
					try {
						String linkweb = response.getString("linkweb");
						if (linkweb.equals("")){
							showToast("操作失败");
						}else {
							SharedPreferencesUtils.keepURL(getActivity(),linkweb);
							Dialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}
	@Override
	public void onPause() {
		// Auto-scroll of the news and the ads is stopped while paused. searchnews restarts the
		// news after the next resume when news exists, and searchactivity the ads.
		ts.stopAutoScroll();
		stopScrollAd();
		super.onPause();
	}
}
