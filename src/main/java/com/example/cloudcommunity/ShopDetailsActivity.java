/*
 * Shows a shop's details as three swipeable fragment pages, each built for the shop ID from the
 * "shop" extra, with three tab labels above them and a sliding indicator bar. initTitlebar must
 * run before InitViewPager because it sets shopid, which the fragments receive when created.
 * Tapping a label jumps the pager to that page, and swiping moves the bar in step with the scroll
 * offset. When a page settles, the selected label turns blue and the others black, and currIndex
 * carries the selected page between the select and scroll callbacks.
 */
package com.example.cloudcommunity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarel.adapter.ShopFragmentAdapter;
import com.meldarel.fragment.ShopFragment1;
import com.meldarel.fragment.ShopFragment2;
import com.meldarel.fragment.ShopFragment3;
import com.meldarel.framework.BaseFragmentActivity;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

public class ShopDetailsActivity extends BaseFragmentActivity {
	 private ViewPager mPager;// 页卡内容
	 private ArrayList<Fragment> fragmentList;// Fragment 数组界面
	 private TextView view1,view2,view3;
	 /**
	  * Set only in onPageSelected; onPageScrolled compares the scrolled page against it to tell
	  * which way the bar should slide.
	  */
	 private int currIndex; // 当前页卡编号
	 private TextView barText;// 动画条
	 private String shopname;
     private String  shopid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);
		initTitlebar();
		initview();
		InitTextBar();
		InitViewPager();
	}
	private void initview() {
		view1 = (TextView) findViewById(R.id.tv1);
		view2= (TextView) findViewById(R.id.tv2);
		view3 = (TextView) findViewById(R.id.tv3);
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
		
	}
	public void InitTextBar() {
        barText = (TextView) super.findViewById(R.id.cursor);
        Display currentDisplay = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕当前分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        currentDisplay.getMetrics(metrics);
        // One third of the screen width, so the bar spans exactly one of the three tabs; e.g. a
        // 1080-pixel-wide screen gives 360 pixels.
        int barWidth = metrics.widthPixels / 3; // 初始化动画条宽度
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) barText.getLayoutParams();
        mParams.width = barWidth;
        barText.setLayoutParams(mParams);
    }
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment fragment1=ShopFragment1.newInstance(shopid);
		Fragment fragment2= ShopFragment2.newInstance(shopid);
		Fragment fragment3=ShopFragment3.newInstance(shopid);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		mPager.setAdapter(new ShopFragmentAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	   /**
	    * Each label gets its own instance holding its page index, 0 to 2, in the same order the
	    * fragments are added.
	    */
	   public class txListener implements View.OnClickListener {
			private int index = 0;
			public txListener(int i) {
				index = i;
			}
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(index);
			}
		};

		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	        
	        
	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2) {
	         LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
	            // Scrolling forward, arg0 equals currIndex and arg1 grows from 0 to 1, so the bar
	            // slides right from currIndex times its width; e.g. width 360, currIndex 0 and
	            // arg1 0.5 give leftMargin 180.
	            if(currIndex==arg0) {
	                ll.leftMargin = (int) ((currIndex) * barText.getWidth()+ barText.getWidth() * arg1);
	            } else if(currIndex>arg0){
	                ll.leftMargin = (int) ((currIndex) * barText.getWidth()- ((1-arg1) * barText.getWidth()));
	            }
	            
	            barText.setLayoutParams(ll);
	        }

	        @Override
	        public void onPageScrollStateChanged(int arg0) {
	           //arg0 ==1的时候表示正在滑动，arg0==2的时候表示正在自动滑到目标页，arg0==0的时候表示什么都没做，就是停在那。   
	         System.out.println("我的位信息"+arg0);   
	        }

	        @Override
	        public void onPageSelected(int arg0) {
	            currIndex = arg0;
	            // number is the selected page counted from 1, and only values 1 to 3 recolor the
	            // labels.
	            int number = currIndex + 1;
	            
	            if (number == 1) {
	                view1.setTextColor(Color.parseColor("#00aaff"));
	                view2.setTextColor(Color.parseColor("#000000"));
	                view3.setTextColor(Color.parseColor("#000000"));
	            } else if (number == 2) {
	                view1.setTextColor(Color.parseColor("#000000"));
	                view2.setTextColor(Color.parseColor("#00aaff"));
	                view3.setTextColor(Color.parseColor("#000000"));
	            }else if (number == 3) {
	                view1.setTextColor(Color.parseColor("#000000"));
	                view2.setTextColor(Color.parseColor("#000000"));
	                view3.setTextColor(Color.parseColor("#00aaff"));
	            }
	        }
	    }
		
		
		private void initTitlebar() {
				shopname=this.getIntent().getStringExtra("shopname");
				// The shop ID comes from the "shop" extra and is passed to all three fragments in
				// InitViewPager.
				shopid=this.getIntent().getStringExtra("shop");
				aq.find(R.id.titlebar_title).text(shopname);
				ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
				itv_1.setImageResource(R.drawable.back_l);
				itv_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}

		
	
	
}
