/*
 * Shows a community's nearby-shop list under a filter bar and an ad carousel, and lets the user
 * narrow the list by shop type, subcategory or sort order. Each filter is a request made through
 * Global with a callback. On success the callback replaces one of the list fields and sends a
 * numbered message to the handler, whose handleMessage builds a new adapter for that list. Both
 * popups share the lv_1 field, so messages 0 and 3 fill whichever popup list was opened last.
 * Scrolling past the ad area moves the filter bar into a pinned container, using a threshold
 * measured once the window has focus.
 */
package com.meldarel.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.AmbitusActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.ShopDetailsActivity;
import com.example.cloudcommunity.ShopTypeActivity;
import com.meldarel.adapter.AdViewPagerAdapter;
import com.meldarel.adapter.PopAdapters;
import com.meldarel.adapter.PopAdapterss;
import com.meldarel.adapter.PopAdaptersss;
import com.meldarel.adapter.ShopAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Ad;
import com.meldarel.model.Aroundclassone;
import com.meldarel.model.Shopbean;
import com.meldarel.ui.AdImageView;
import com.meldarel.ui.ChildViewPager;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.MyScrollView;
import com.meldarel.ui.StaticListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback lets the Handler built with this in viewinit deliver messages 0 to 3 to
 * handleMessage. OnScrollListener feeds scroll offsets from myScrollView to onScroll.
 */
public class PeripheryShopActivity extends BaseActivity implements Handler.Callback, MyScrollView.OnScrollListener {
	private TextView txt_11;
	private TextView txt_22;
	private TextView txt_33;
	private LinearLayout lin;
	private LinearLayout search01;
	private String shoptype;
	private RelativeLayout rl_ad;
	private PopAdapters adapter1;
	/**
	 * Request code for goToForResult to ShopTypeActivity; onActivityResult matches the same value.
	 */
	private final static int ONESHOPTYPE = 1;
	private TextView txt_1;
	private TextView txt_2;
	private TextView txt_3;
	private PopAdapterss adapter2;
	/**
	 * Reassigned by both showPop and showpops, so it always refers to the list in the most
	 * recently opened popup.
	 */
	private ListView lv_1;
	private ListView lv_2;
	/**
	 * Each showPop or showpops call replaces this field with a new window, and the item listeners
	 * dismiss whichever window it holds.
	 */
	private PopupWindow popupWindow;
	private ArrayList<Aroundclassone> list1 = new ArrayList<Aroundclassone>();
	private ArrayList<Aroundclassone> list2 = new ArrayList<Aroundclassone>();
	private Handler handler;
	private StaticListView lv;
	private ShopAdapter shopadapter;
	private ArrayList<Ad> adlist;
	// 轮播广告图片
	private ChildViewPager viewpager_ad;
	private Runnable autoScrollAdRun;
	private ImageView[] tips;
	/**
	 * Index of the last selected ad page. It tells onPageSelected which indicator to unfocus and
	 * gives the auto-scroll runnable its next page.
	 */
	private int ad_currentItem = 0;
	private String communityguid;
	private ArrayList<Shopbean> shoplist = new ArrayList<Shopbean>();
	private PopAdaptersss adapter3;
	private ArrayList<Aroundclassone> list3 = new ArrayList<Aroundclassone>();
	private LinearLayout lin_1;
	/**
	 * Bottom edge of rl_ad in pixels, set in onWindowFocusChanged. Until then it is 0, so any
	 * scrollY of 0 or more counts as past the ad area in onScroll.
	 */
	private int searchLayoutTop;
	private MyScrollView myScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_periphery_shop);
		// Read before viewinit because searchactivity, called from there, sends communityguid with
		// its request.
		communityguid = SharedPreferencesUtils.readXiaoquID(g);
		viewinit();
		initTitlebar();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// By the time the window gains focus the layout has been measured, so getBottom
			// returns a real position. The value is measured again on every later focus gain.
			searchLayoutTop = rl_ad.getBottom();

		}
	}
	
	private void viewinit() {
		lin_1 = (LinearLayout) findViewById(R.id.lin_1);
		search01 = (LinearLayout) findViewById(R.id.search01);
		lin = (LinearLayout) findViewById(R.id.lin);
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		myScrollView =(MyScrollView) findViewById(R.id.myScrollView);	
		myScrollView.setOnScrollListener(this);
		handler = new Handler(this);
		lv = (StaticListView) findViewById(R.id.lv);
        // The ad and shop requests start before the text views below are looked up. Their results
        // reach the views only through the handler.
        searchactivity();
		// 周边商家列表
		aroundshoplist("", "", "", "");
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_11 = (TextView) findViewById(R.id.txt_11);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_22 = (TextView) findViewById(R.id.txt_22);
		txt_33 = (TextView) findViewById(R.id.txt_33);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights the tapped tab and resets the other two. The scroll is posted so it
				// runs after this click, and it brings the filter bar to searchLayoutTop, where
				// onScroll pins it.
				txt_11.setBackgroundColor(Color.rgb(19, 183, 246));
				txt_22.setBackgroundColor(Color.rgb(255, 255, 255));
				txt_33.setBackgroundColor(Color.rgb(255, 255, 255));
				myScrollView.post(new Runnable() {
						public void run() {
							myScrollView.smoothScrollTo(0, searchLayoutTop);
						}
					});
				// The chosen type comes back in onActivityResult under ONESHOPTYPE.
				goToForResult(ShopTypeActivity.class, ONESHOPTYPE);
				
			}
		});	
	   aq.find(R.id.rel_2).clicked(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			txt_11.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_22.setBackgroundColor(Color.rgb(19, 183, 246));
			txt_33.setBackgroundColor(Color.rgb(255, 255, 255));
			myScrollView.post(new Runnable() {
				public void run() {
					myScrollView.smoothScrollTo(0, searchLayoutTop);
				}
			});
			showPop();
		}
	});
	 aq.find(R.id.rel_3).clicked(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			txt_11.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_22.setBackgroundColor(Color.rgb(255, 255, 255));
			txt_33.setBackgroundColor(Color.rgb(19, 183, 246));
			myScrollView.post(new Runnable() {
				public void run() {
					myScrollView.smoothScrollTo(0, searchLayoutTop);
				}
			});
			showpops();
			
		}
	});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				// position indexes shoplist directly. This holds because message 2 builds the
				// adapter from the same shoplist that the last response set.
				i.putExtra("shop", shoplist.get(position).getShop());
				i.putExtra("shopname", shoplist.get(position).getShopname());
				goTo(ShopDetailsActivity.class,i);
			}
		});
	}
	//显示标题栏二级PopupWindow
	private void showPop() {
		// Builds a two-level category popup. Level-one rows fill lv_1 and level-two rows fill
		// lv_2, each through handler messages.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_item, null);
		popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置窗口在外边可以点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// setAlpha takes 0 to 255, so 80 leaves the popup layout's own background mostly
		// transparent.
		view.getBackground().setAlpha(80);
		popupWindow.update();
		//设置空间动画
		popupWindow.setAnimationStyle(R.style.PopAnimationPreview);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored below txt_11, so the popup opens under the filter bar.
		popupWindow.showAsDropDown(txt_11,0,0);
		lv_1 = (ListView) view.findViewById(R.id.lv_1);
		lv_1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_2 = (ListView) view.findViewById(R.id.lv_2);
		//加载第一个标题栏数据
		aroundclassone();
		// 标题栏点击一级菜单
		lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Loads the tapped category's subcategories into lv_2 and marks the row as the
				// single checked item.
				aroundclasstwo(list1.get(position).getAroundclassone());
				lv_1.setItemChecked(position, true);
				adapter1.notifyDataSetChanged();
			}
		});
		lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A subcategory filters by aroundclasstwo alone. The other three filters are
				// cleared, the tab label shows the subcategory name, and the popup closes.
				String type = list2.get(position).getAroundclasstwo();
				aroundshoplist("", "", type, "");
				txt_2.setText(list2.get(position).getAroundclasstwoname());
				popupWindow.dismiss();
			}
		});

	}
	
	//显示智能排序PopupWindow
		private void showpops() {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popwindow_two, null);
			popupWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// 设置窗口在外边可以点击
			popupWindow.setFocusable(true);
			view.getBackground().setAlpha(80);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
			// 设置动画
			popupWindow.setAnimationStyle(R.style.PopAnimationPreview);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(txt_11,0,0);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置弹出窗体的背景
			popupWindow.setBackgroundDrawable(dw);
			lv_1 = (ListView) view.findViewById(R.id.lv_1);
			lv_1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			//加载智能排序数据
			intelligenorder();
			//智能排序点击
			lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// A sort choice reloads the shops with only the intelligen argument set; type
					// and subcategory filters are dropped.
					String type = list3.get(position).getIntelligen();
					aroundshoplist("", "", "", type);
					popupWindow.dismiss();
				}
			});

		}
	//标题栏的返回按钮和按钮处理
	private void initTitlebar() {
		// 设置标题
		aq.find(R.id.titlebar_title).text("周边商家");
		// 设置左侧返回按钮和点击之后的动作
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView itv_2 = (TextView) findViewById(R.id.itv_2);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		itv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right-hand title button opens AmbitusActivity.
				goTo(AmbitusActivity.class);
			}
		});
	}
	// 查看一级商家分类
	private void aroundclassone() {
		// Cleared before the request. On fault or error no message is sent, so list1 stays empty
		// and lv_1 keeps its current adapter.
		list1.clear();
		Global.aroundclassone(aq, new OnResultReturnListener() {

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
					// Replaces list1 with a new list rather than filling it; message 0 then builds
					// a new adapter around that list.
					list1 = JsonUtils.parse2oneList(str);
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		
	   });
	}
	//查看二级商家列表
	private void aroundclasstwo(String aroundclasstwo) {
		// Empties the column and notifies any existing adapter while the new category's
		// subcategories are loading.
		list2.clear();
		if (adapter2 != null) {
			adapter2.notifyDataSetChanged();
		}
		
		Global.aroundclasstwo(aq, aroundclasstwo, new OnResultReturnListener() {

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
					list2 = JsonUtils.parse2oneList(str);
					// Message 1 wraps the new list2 in a new PopAdapterss on lv_2.
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Runs on the handler's thread, which is the main thread because the handler is created in
	 * onCreate. Each message builds a fresh adapter for the list its request just replaced.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		 case 0:
		 // Expects lv_1 to be the category list from showPop. It reads list1.get(0), so list1 must
		 // hold at least one category.
		 adapter1= new PopAdapters(this, list1,lv_1);
		 lv_1.setAdapter(adapter1);
		 //手动加载第一个标题栏数据
		 lv_1.setItemChecked(0, true);
		 aroundclasstwo(list1.get(0).getAroundclassone());
		 break;
		 case 1:
			 adapter2= new PopAdapterss(this, list2);
			 lv_2.setAdapter(adapter2);
		 break;
		 case 2:
			 // Wraps the current shoplist, so the item click in viewinit reads the same list this
			 // adapter shows.
			 shopadapter= new ShopAdapter(this, shoplist);
			 lv.setAdapter(shopadapter);
			 break;
		 case 3:
			 adapter3 = new PopAdaptersss(this, list3);
			 // Expects lv_1 to be the sort list from showpops.
			 lv_1.setAdapter(adapter3);
			 break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage; a plain Handler does
		// nothing there.
		return false;
	}
	// 活动广告条
		private void searchactivity() {
			Global.searchactivity(aq, communityguid, "4",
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
								PeripheryShopActivity.this.adlist = JsonUtils
										.parseAdList(
												response.getString("data"));
								// With no ads, neither showAds nor autoScrollAd runs,
								// autoScrollAdRun stays null, and onResume starts no scrolling.
								if (adlist == null || adlist.size() == 0) {
									return;
								}
								showAds();
								autoScrollAd();

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

		}
		private void showAds() {
			// All carousel view work is done in a Runnable posted to the handler, so it runs on
			// the main thread whatever thread calls showAds.
			Runnable r = new Runnable() {

				@Override
				public void run() {
					viewpager_ad = (ChildViewPager) findViewById(R.id.viewPager);
					ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
					// One 12 by 12 pixel indicator per ad, each with an 8-pixel margin; only the
					// first starts focused.
					tips = new ImageView[adlist.size()];
					for (int y = 0; y < tips.length; y++) {
						ImageView imageView = new ImageView(
								PeripheryShopActivity.this);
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
					// Reset so that page 0 and indicator 0 agree after the pager is rebuilt.
					ad_currentItem = 0;
					ArrayList<AdImageView> templist = new ArrayList<AdImageView>();
					for (final Ad adItem : adlist) {
						AdImageView ad =	new AdImageView(PeripheryShopActivity.this,
										adItem.getImage());
						ad.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Each ad opens ActivityDetailsActivity with its own title and id,
								// and with type "activity".
								Intent i = new Intent();
								i.putExtra("title" ,adItem.getTitle());
								i.putExtra("id", adItem.getId());
								i.putExtra("type", "activity");
								goTo(ActivityDetailsActivity.class,i);
								
							}
						});
						templist.add(ad);
					}
					viewpager_ad.setAdapter(new AdViewPagerAdapter(
							PeripheryShopActivity.this,
							templist));
					viewpager_ad
							.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageScrollStateChanged(int arg0) {
								}

								@Override
								public void onPageScrolled(int arg0, float arg1, int arg2) {
								}

								@Override
								public void onPageSelected(int arg0) {
									// Unfocuses the indicator of the previously selected page,
									// focuses the new one, and then records the new index.
									tips[ad_currentItem].setImageResource(R.drawable.page_indicator_unfocused);
									tips[arg0 % tips.length].setImageResource(R.drawable.page_indicator_focused);
									ad_currentItem = arg0;
								}
							});
					// Any touch except ACTION_UP pauses auto-scroll, and lifting the finger
					// restarts the 4-second wait. Returning false leaves swipe handling to the
					// pager.
					viewpager_ad.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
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
		/**
		 * 广告条启动自动滚动
		 **/
		private void autoScrollAd() {
			// The runnable is created once and reused. Each run moves to (ad_currentItem + 1) %
			// size, so with 3 ads page 2 goes to page 0, then calls autoScrollAd again to schedule
			// the next move.
			if (autoScrollAdRun == null) {
				autoScrollAdRun = new Runnable() {

					@Override
					public void run() {
						viewpager_ad.setCurrentItem(
								(ad_currentItem + 1) % adlist.size(), true);
						autoScrollAd();
					}
				};
			}
			// Removing pending callbacks first keeps at most one copy queued, even when touch
			// events call this repeatedly.
			stopScrollAd();
			handler.postDelayed(autoScrollAdRun, 4000);
		}

		/**
		 * 广告条停止自动滚动
		 */
		private void stopScrollAd() {
			if (autoScrollAdRun != null) {
				handler.removeCallbacks(autoScrollAdRun);
			}
		}

		@Override
		protected void onPause() {
			// Stops the pager advancing while the activity is paused; onResume restarts it once
			// ads exist.
			stopScrollAd();
			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// autoScrollAdRun is set once the ads are shown; the auto-scroll that onPause stopped
			// starts again.
			if (autoScrollAdRun != null) {
				autoScrollAd();
			}
		}
		/**
		 * 周边商家列表
		 */
		private void aroundshoplist(String smlclass, String bigclass,
				String aroundclasstwo, String intelligen) {
			// Cleared and notified before the request, so the old shops disappear while the new
			// list loads. On fault or error the list stays empty.
			shoplist.clear();
			if (shopadapter != null) {
				shopadapter.notifyDataSetChanged();
			}
			// Each caller sets at most one filter: bigclass or smlclass from the type picker,
			// aroundclasstwo from the subcategory popup, intelligen from the sort popup.
			Global.aroundshoplist(aq, smlclass, bigclass, aroundclasstwo,
					intelligen, new OnResultReturnListener() {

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
								shoplist = JsonUtils.parse2ShopList(str);
								handler.sendEmptyMessage(2);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			
			// resultCode is not checked; a result without data changes nothing. Type "one" sends
			// shoptype as bigclass and "two" sends it as smlclass. Any other type updates the
			// label but reloads nothing.
			switch (requestCode) {
			
			case ONESHOPTYPE:
			
				if(data!=null){
					shoptype = data.getStringExtra("shoptype");
					String typename = data.getStringExtra("shopname");
					String type = data.getStringExtra("type");
					txt_1.setText(typename);
					if(type.equals("one")){
						aroundshoplist("", shoptype, "", "");
					}else if(type.equals("two")){
						aroundshoplist(shoptype, "", "", "");
					}
					
				}
				
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		//智能排序
		private void intelligenorder() {
			// Fills the sort popup. Message 3 sets adapter3 on lv_1, which showpops has just
			// pointed at its own list.
			list3.clear();
			Global.intelligenorder(aq, new OnResultReturnListener() {
				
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
						list3 = JsonUtils.parse2oneList(str);
						handler.sendEmptyMessage(3);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
			
		}

		@Override
		public void onScroll(int scrollY) {
			// Moves lin only when the threshold is crossed, because the parent checks skip repeat
			// calls. With searchLayoutTop 300, a scrollY of 320 moves it into search01, and 200
			// moves it back into lin_1.
			if (scrollY >= searchLayoutTop) {
				if (lin.getParent() != search01) {
					lin_1.removeView(lin);
					search01.addView(lin);
					rl_ad.setVisibility(View.VISIBLE);
					lin_1.setVisibility(View.VISIBLE);
				}
			} else {
				if (lin.getParent() != lin_1) {
					search01.removeView(lin);
					lin_1.addView(lin);
					rl_ad.setVisibility(View.VISIBLE);
					lin_1.setVisibility(View.VISIBLE);
				}
			}
			
		}

}
