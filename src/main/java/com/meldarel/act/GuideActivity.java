/*
 * Hosts the symptom-guide screen: two body-figure fragments in a two-page pager, switched by two
 * tabs that also set the sex code passed to the list-guide screen. A rotate button forwards to the
 * current fragment's performRotation, and a notice dialog opens on start. The screen registers a
 * receiver for the same action string that GuideDiseaseDetailActivity broadcasts from its done
 * button, and unregisters it in onDestroy.
 */
package com.meldarel.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.broadcast.ABroadCastReceiver;
import com.meldarel.fragment.GuideFragment1;
import com.meldarel.fragment.GuideFragment2;
import com.meldarel.framework.BaseFragment;
import com.meldarel.lm.MDialogListener;
import com.meldarel.ui.AlertDialog;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.MViewPager;

/**智能导诊*/
public class GuideActivity extends FragmentActivity {

	private GuideFragment1 fragment1;
	private GuideFragment2 fragment2;
	private MViewPager mViewPager;
	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregistering a receiver that is not registered throws.
	 */
	private ABroadCastReceiver shutdownActReceiver;
	private TextView tv1,tv2;
	private ViewStub vs1,vs2;
	private String sex="2";//男为2,女为1
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		shutdownActReceiver = new ABroadCastReceiver(this);
		registerReceiver(shutdownActReceiver, new IntentFilter("com.adonis.shundownact.lm"));
		initTitlebar();
		initViews();
		initViewPager();
		showDialog();
	}
	
	private void showDialog() {
		new AlertDialog(
				this,
				"点击人体图上的相应部位，选择症状、伴随症状、病史记录等信息，查看可能疾病和推荐就诊科室。\n\n该测试结果仅供参考，可能产生误诊、漏诊，如有疑问请咨询导医台工作人员。",
				"确定", "取消", new MDialogListener() {

					@Override
					public void onYes() {
					}

					@Override
					public void onNO() {
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(shutdownActReceiver);
	}
	private void initViewPager(){
		// The fragments must exist before the adapter is set, because getItem hands out these
		// fields.
		fragment1 = new GuideFragment1();
		fragment2 = new GuideFragment2();
		mViewPager = (MViewPager)findViewById(R.id.mvp);
		mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
	}
	// 标题栏
	private void initTitlebar() {
		((TextView) findViewById(R.id.titlebar_title)).setText("智能导诊");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("列表导诊");
		itv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,GuideListActivity.class);
				intent.putExtra("type","head");
				// Always sends the type "head", together with whichever sex code the tabs last
				// set.
				intent.putExtra("sex", sex);
				startActivity(intent);
			}
		});
	}
	
	protected void initViews(){
		tv1 = (TextView)findViewById(R.id.tv11);
		tv2 = (TextView)findViewById(R.id.tv22);
		vs1 = (ViewStub)findViewById(R.id.vsm);
		vs2 = (ViewStub)findViewById(R.id.vsf);
		// Both stubs are inflated here, once each, because a ViewStub can be inflated only a
		// single time. Later setVisibility calls on a stub act on its inflated view, which is how
		// the tabs switch between them.
		vs1.inflate();
		vs1.setVisibility(View.VISIBLE);
		vs2.inflate();
		vs2.setVisibility(View.INVISIBLE);
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv1.setTextColor(getResources().getColor(R.color.app_purpletext));
				tv2.setTextColor(Color.BLACK);
				vs1.setVisibility(View.VISIBLE);
				vs2.setVisibility(View.INVISIBLE);
				// The tab colour, stub visibility, pager page and sex code change together. The
				// first tab means page 0 and "2", and the second tab means page 1 and "1".
				mViewPager.setCurrentItem(0,false);
				 sex="2";
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv2.setTextColor(getResources().getColor(R.color.app_purpletext));
				tv1.setTextColor(Color.BLACK);
				vs2.setVisibility(View.VISIBLE);
				vs1.setVisibility(View.INVISIBLE);
				mViewPager.setCurrentItem(1,false);
				 sex="1";
			}
		});
		findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rotates whichever fragment is on screen; any other index does nothing.
				switch(mViewPager.getCurrentItem()){
				case 0:
					fragment1.performRotation();
					break;
				case 1:
					fragment2.performRotation();
					break;
				}
			}
		});
	}
	
	
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fields for positions 0 and 1, and null for any other position;
			// getCount keeps the position within that range.
			BaseFragment f = null;
			switch (position) {
			case 0:
				f = fragment1;
				break;
			case 1:
				f = fragment2;
				break;
			}
			return f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A recreated screen gets back the fragments the system restored, not these fields, so the
			// fields take whatever the pager shows.
			Object f = super.instantiateItem(container, position);
			if (position == 0)
				fragment1 = (GuideFragment1) f;
			else
				fragment2 = (GuideFragment2) f;
			return f;
		}

		@Override
		public int getCount() {
			return 2;

		}

	}
}
