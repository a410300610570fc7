/*
 * Shows one product's details fetched by its id, lets a signed-in user favourite it, add it to the
 * cart or buy it now, and runs an auto-advancing picture carousel. onCreate reads the launch
 * extras and calls request, whose success callback fills the views through initViews, turns the
 * image list into adlist, builds the carousel with showAds and starts autoScrollAd. The carousel
 * shares ad_currentItem, adlist, viewpager_ad and one self-rescheduling Runnable on handler.
 * Touches, onPause and onResume stop and restart it. Going back returns the favourite state to the
 * caller when a list position was passed.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudcommunity.OrderActivity;
import com.example.cloudcommunity.R;
import com.meldarel.adapter.AdViewPagerAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.DensityUtil;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.NumberFomatUtils;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Ad;
import com.meldarel.model.Good;
import com.meldarel.model.GoodDetail;
import com.meldarel.ui.AdImageView;
import com.meldarel.ui.ChildViewPager;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 * */
public class GoodDetailActivity extends BaseActivity {

	/**
	 * id identifies the product in every server call (detail, cart, favourite); shop is only
	 * forwarded to the order screen as the "shopid" extra.
	 */
	private String id,shop;
	private Intent i;
	private GoodDetail obj;
	private TextView tv1,tv2,tv3;
	private LinearLayout btn2,btn3;
	private CheckBox cb;
	/**
	 * Holds the "position" extra, or -1 when it is absent; onBackPressed sends a result only when
	 * it is not -1.
	 */
	private int position;
	/**商品图片轮播控件*/
	private ChildViewPager viewpager_ad;
	/**轮播图集合*/
	private ArrayList<Ad> adlist;
	private ImageView[] tips;
	/**
	 * Index of the selected carousel page as the pager last reported it; the indicator dots and
	 * the auto-scroll step both start from it.
	 */
	private int ad_currentItem = 0;
	/**
	 * Created once on the first autoScrollAd call and then reused, so removeCallbacks with this
	 * same reference can cancel whatever advance is pending.
	 */
	private Runnable autoScrollAdRun;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gooddetail);
		// Created on the UI thread in onCreate, so the carousel setup and every auto-scroll step
		// run on the main looper.
		handler = new Handler();
		i = getIntent();
		id = i.getStringExtra("id");
		shop = i.getStringExtra("shop");
		position = i.getIntExtra("position", -1);
		initTitlebar();
		request();
	}
	// 标题栏
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("商品明细");
		ImageTextView itv1 = (ImageTextView)findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// cb is assigned only in initViews, so before the detail response arrives no result is set
		// and the caller receives the default canceled result.
		if(position!=-1&&cb!=null)
			setResult(RESULT_OK, getIntent().putExtra("isfav", cb.isChecked()));
		finish();
	}
	
	private void request(){
		Global.partdetail(aq, id, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String data = response.getString("data");
					// initViews must wait until obj is parsed, because it reads obj's fields and
					// wires listeners that read obj later.
					obj = JsonUtils.parse2Obj(data, GoodDetail.class);
					initViews();
					ArrayList<GoodDetail.ImageList> array = obj.getImagelist();
					// With no images adlist stays null, showAds is skipped, and onResume never
					// starts the carousel.
					if(array==null||array.size()==0){return;}
					adlist = new ArrayList<Ad>();
					for(int i = 0 ; i < array.size() ; i++){
						Ad a = new Ad();
						a.setImage(array.get(i).getIamgeurl());
						adlist.add(a);
					}
					// showAds only posts its setup to handler. autoScrollAd then queues the first
					// advance 4000 ms later on the same handler, so the setup runs first and
					// viewpager_ad is assigned before the advance uses it.
					showAds();
					autoScrollAd();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	protected void initViews() {
		tv1 = (TextView)findViewById(R.id.tv1);
		tv2 = (TextView)findViewById(R.id.tv2);
		tv3 = (TextView)findViewById(R.id.tv3);
		cb = (CheckBox)findViewById(R.id.cb1);
		btn2 = (LinearLayout)findViewById(R.id.btn2);
		btn3 = (LinearLayout)findViewById(R.id.btn3);
		// Any non-null "type" extra, whatever its value, greys out and disables both the cart and
		// the buy buttons.
		if(getIntent().getStringExtra("type")!=null){//无法加入购物车，也无法下单
			btn2.setBackgroundResource(R.drawable.btn_grey_brown);
			btn3.setBackgroundResource(R.drawable.btn_grey_brown);
			btn2.setEnabled(false);
			btn3.setEnabled(false);
		}
		// Only the exact string "Y" counts as favourited; null or any other value shows the
		// unfavourited text and colour.
		boolean isFav = "Y".equals(obj.getIffavorite());
		cb.setChecked(isFav);
		cb.setText(isFav ? "已收藏" : "收藏");
		cb.setTextColor(isFav ? getResources().getColor(R.color.darkorange) : getResources().getColor(R.color.grey));
		tv1.setText(obj.getParentname());
		tv2.setText("￥" + NumberFomatUtils.formatFloat(obj.getPrice()));
		tv3.setText(obj.getListdesc());
		// The listener returns true for every event, so the checkbox never toggles itself. On
		// release it requests the opposite of the current state, and only doFav's success
		// callbacks change the check, colour and text.
		cb.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(Global.user==null){ 
						goTo(LoginActivity.class);
					}
					else{
						doFav(!cb.isChecked());
					}
				}
				return true;
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a logged-in user, both the cart and buy buttons open the login screen
				// instead of acting.
				if(Global.user==null){ goTo(LoginActivity.class);}
				else{
					doCart();
				}
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Global.user==null){ goTo(LoginActivity.class);}
				else{
					doBuy();
				}
			}
		});
		/**跳转至内嵌网页*/
		aq.find(R.id.ll_gooddetail).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = obj.getContenturl();
				// A null or empty content URL makes the tap do nothing.
				if(url==null||"".equals(url)){
					return;
				}
				goTo(WebViewActivity.class, new Intent().putExtra("title", obj.getParentname()).putExtra("url", url));
			}
		});
	}
	
	/**
	 * Builds one indicator dot per picture (6 dp square, 5 dp margins, the first one focused) and
	 * one AdImageView page per picture, then wires page changes and touches. All of this runs
	 * inside a runnable posted to handler.
	 */
	private void showAds(){
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				viewpager_ad = (ChildViewPager)findViewById(R.id.viewPager); 
				ViewGroup viewGroup = (ViewGroup)findViewById(R.id.viewGroup);
				final ImageView[] tips = new ImageView[adlist.size()];
				for(int y = 0 ; y < tips.length ; y++){
					ImageView imageView = new ImageView(GoodDetailActivity.this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							DensityUtil.dip2px(GoodDetailActivity.this,6), DensityUtil.dip2px(GoodDetailActivity.this,6));
					int margin = DensityUtil.dip2px(GoodDetailActivity.this,5);
					lp.setMargins(margin, margin, margin, margin);
					imageView.setLayoutParams(lp);
					tips[y] = imageView;
					if(y==0){
						tips[y].setImageResource(R.drawable.page_indicator_focused);
					}else{
						tips[y].setImageResource(R.drawable.page_indicator_unfocused);
					}
					viewGroup.addView(imageView);
				}
				// Reset so that the current item matches the first dot, which was drawn focused
				// above.
				ad_currentItem = 0;
				ArrayList<AdImageView> templist = new ArrayList<AdImageView>();
				for(Ad a : adlist){
					AdImageView ad = new AdImageView(GoodDetailActivity.this, a.getImage());
					templist.add(ad);
				}
				viewpager_ad.setAdapter(new AdViewPagerAdapter(GoodDetailActivity.this, templist));
				viewpager_ad.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						tips[ad_currentItem].setImageResource(R.drawable.page_indicator_unfocused);
						// The old dot is cleared using the stored ad_currentItem before the new
						// position replaces it; the new dot index is the position modulo the dot
						// count.
						tips[position%tips.length].setImageResource(R.drawable.page_indicator_focused);
						ad_currentItem = position;
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {}
					
					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
				viewpager_ad.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any action other than ACTION_UP, including the first down and every
						// move, cancels the pending advance. Lifting the finger restarts the 4000
						// ms wait. Returning false leaves the pager to handle the swipe itself.
						int action = event.getAction();
						switch(action){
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
	 * 开启自动播放
	 */
	private void autoScrollAd(){
		if(autoScrollAdRun==null){
			autoScrollAdRun = new Runnable() {
				
				@Override
				public void run() {
					// Advances one page and wraps around: with 3 pictures and ad_currentItem 2,
					// (2+1)%3 = 0 returns to the first. It then reschedules itself.
					viewpager_ad.setCurrentItem((ad_currentItem + 1) % adlist.size(),true);
					autoScrollAd();
				}
			};
		}
		// Removing first keeps at most one advance pending. Calls from touches, onResume and the
		// runnable itself therefore restart the 4000 ms delay instead of stacking timers.
		stopScrollAd();
		handler.postDelayed(autoScrollAdRun, 4000);
	}
	/**
	 * 停止自动切换
	 */
	private void stopScrollAd(){
		if(autoScrollAdRun!=null){
			handler.removeCallbacks(autoScrollAdRun);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timer while the screen is hidden; onResume restarts it when pictures exist.
		stopScrollAd();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Once the pictures are shown, they turn again after a pause.
		if(adlist!=null){
			autoScrollAd();
		}
	}
	private void doBuy(){
		ArrayList<Good> list = new ArrayList<Good>();
		// The single order item uses the first picture's URL, or an empty string when there are no
		// pictures, together with the product's parent id, name and price.
		Good g = new Good((obj.getImagelist()!=null&&obj.getImagelist().size()>0) ? obj.getImagelist().get(0).getIamgeurl() : "",
							obj.getParent(), obj.getParentname(), 1, obj.getPrice());
		// The order screen receives this one-item list, the buy-now flag and the shop taken from
		// the launching intent.
		list.add(g);
		//进入订单界面
		goTo(OrderActivity.class, new Intent().putExtra("list", list).putExtra("isbuynow", true).putExtra("shopid", shop));
	}
	private void doCart(){
		Global.shopcaradd(aq, id, "1", new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				// After the server confirms, the locally stored unread cart count goes up by one,
				// so a stored 4 becomes 5. The fault and error callbacks are empty, so a failed
				// add shows nothing.
				int count=SharedPreferencesUtils.readCartUnread(GoodDetailActivity.this);
				SharedPreferencesUtils.keepCartUnread(GoodDetailActivity.this, count+1);
				showToast("加入购物车成功");
			}
		});
	}
	private void doFav(boolean isFav){
		// true adds a favourite and false removes it; the checkbox changes only inside each
		// success callback.
		if(isFav){
			Global.favoriteadd(aq, id, new OnResultReturnListener() {

				@Override
				public void onFault(int resultcode) {

				}

				@Override
				public void onError(MAppException e) {

				}

				@Override
				public void onComplete(JSONObject response) {
					cb.setChecked(true);
					cb.setTextColor(getResources().getColor(R.color.darkorange));
					cb.setText("已收藏");
					showToast("收藏成功");
				}
			});
		}
		else{
			Global.favoritedel(aq, id, new OnResultReturnListener() {

				@Override
				public void onFault(int resultcode) {

				}

				@Override
				public void onError(MAppException e) {

				}

				@Override
				public void onComplete(JSONObject response) {
					cb.setTextColor(getResources().getColor(R.color.grey));
					cb.setChecked(false);
					cb.setText("收藏");
					showToast("取消成功");
				}
			});
		}
		
	}
}
