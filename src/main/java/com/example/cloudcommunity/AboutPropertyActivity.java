/*
 * Shows a screen titled "关于物业" with a back button that closes it, and a list filled by an inner
 * adapter that always reports eleven rows, each inflated from the same item layout with no per-row
 * data bound to it.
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

/**
 * 关于物业
 *
 */
public class AboutPropertyActivity extends BaseActivity {
	private ListView lv;
	private MyAdapter myadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_property);
		initTitlebar();
		initview();
	}

	private void initview() {
		lv = (ListView) findViewById(R.id.lv);
		myadapter= new MyAdapter();
		lv.setAdapter(myadapter);
		
	}
	
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("关于物业");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * Fixed-size adapter: getItem returns null and every id is 0, so no row carries an identity;
	 * what a row shows comes only from the item layout itself.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 11;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is never reused, so all eleven
			// rows come out identical.
			return LayoutInflater.from(AboutPropertyActivity.this).inflate(R.layout.item_aboutproperty, null);
		}
		
	}
}
