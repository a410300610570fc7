/*
 * Shows the cloud points screen: a title bar with a back icon that finishes the activity and a
 * help icon with no click action, over a list of 22 rows inflated from item_integral with no data
 * bound to them.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.ImageTextView;

public class IntegralActivity extends BaseActivity {
	
	
	private ListView lv;
	private MyAdapter myadapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		initTitlebar();
		initView();
		
	}

	private void initView() {
		lv=(ListView)findViewById(R.id.lv);
		myadapter=new MyAdapter();
		lv.setAdapter(myadapter);
		
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("我的云积分");
		ImageTextView itv_2=(ImageTextView)findViewById(R.id.itv_2);
		ImageTextView itv_1=( ImageTextView)findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setImageResource(R.drawable.wenhao);
		
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count is fixed at 22; nothing sets row content.
			return 22;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// The recycled view is ignored, so every row is inflated anew.
			arg1=LayoutInflater.from(IntegralActivity.this).inflate(R.layout.item_integral, null);
			return arg1;
		}
		
	}

}
