/*
 * Lets the user choose a city from a server list with a letter index, then opens
 * SelectXiaoquActivity with the incoming "type" extra. onCreate reads the saved city name, and
 * initview sets up the header, index bar and row taps before starting arealist. arealist fills
 * mlist and attaches the adapter. When the saved name is in the list, it shows that name in the
 * header and stores its id. A tap on the header or on a row stores an id through keepCityIds and a
 * name through keepCityNames before moving on.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.adapter.ItemBeanAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.City;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.MyLetterSortView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity{
	private ItemBeanAdapter mAdapter;
	private MyLetterSortView right_letter;
	private TextView column_title,tv_mid_letter;
	private ListView listView;
	private String cityname;
	/**
	 * Passed through unchanged to SelectXiaoquActivity.
	 */
	private String type;
	private List<City> mlist = new ArrayList<City>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		Global.getInstances().addActivity2List(SelectCityActivity.this);
		cityname=SharedPreferencesUtils.readCityName(SelectCityActivity.this);
		System.out.println("我保存的城市Nanme"+cityname);
		initTitlebar();
		type = getIntent().getStringExtra("type");
		initview();
	}
	private void initview(){
		listView = (ListView) findViewById(R.id.list);
		// This header shifts every city's list position by one, hence the arg2 - 1 when reading
		// mlist. It is no list item: only its title takes taps.
		View headerView = getLayoutInflater().inflate(R.layout.select_city_item, null);
		arealist();
		column_title = (TextView) headerView.findViewById(R.id.column_titleee);
		listView.addHeaderView(headerView, null, false);
		column_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The fallback text means no saved city matched, so the header offers nothing to
				// pick.
				if (column_title.getText().toString().trim().equals("无法定位当前城市")) {
					showToast("请选择其他城市");
				} else {
					// Copies the id that arealist stored for the matched city, together with the
					// saved name, to the same keys a row tap writes.
					String citynum = SharedPreferencesUtils.readCityId(SelectCityActivity.this);
					SharedPreferencesUtils.keepCityIds(SelectCityActivity.this, citynum);
					SharedPreferencesUtils.keepCityNames(SelectCityActivity.this, cityname);
					goTo(SelectXiaoquActivity.class, new Intent().putExtra("type", type));
				}
			}
		});
		right_letter = (MyLetterSortView) findViewById(R.id.right_letter);
		tv_mid_letter = (TextView) findViewById(R.id.tv_mid_letter);
		right_letter.setTextView(tv_mid_letter);
		right_letter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means no city falls under that letter, or the cities have not come yet, so the
				// list is left where it is.
				int position = mAdapter == null ? -1 : mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position + listView.getHeaderViewsCount());
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Writes the same two keys as the header tap, taken from the tapped city.
				SharedPreferencesUtils.keepCityIds(SelectCityActivity.this, mlist.get(arg2 - 1).getArea());
				SharedPreferencesUtils.keepCityNames(SelectCityActivity.this, mlist.get(arg2 - 1).getAreaname());
				goTo(SelectXiaoquActivity.class, new Intent().putExtra("type", type));
			}
		});
	}
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("选择城市");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * Message 0 hands mlist to the adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter.updateListView(mlist);
				break;
			default:
				break;
			}
		};
	};

	private void arealist() {
		Global.arealist(aq, new OnResultReturnListener() {
			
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
					ArrayList<City> templist = JsonUtils.parse2CitysList(str);
					// Appended to mlist; the failure callbacks leave it empty and mAdapter null.
					mlist.addAll(templist);
					mAdapter = new ItemBeanAdapter(g, mlist);
					listView.setAdapter(mAdapter);
					mHandler.sendEmptyMessage(0);
					// Each non-matching city sets the fallback title until the first match, which
					// sets the city's name, stores its id and ends the loop. For example, a match
					// at index 3 overwrites the fallback set at indexes 0 to 2. With no cities,
					// the title is left untouched.
					for (int i = 0; i < mlist.size(); i++) {
						String cityName = mlist.get(i).getAreaname();
						System.out.println("我的城市名称"+cityName);
						if (cityName.equals(cityname)) {
							column_title.setText(cityName);
							SharedPreferencesUtils.keepCityId(SelectCityActivity.this, mlist.get(i).getArea());
							return;
						}
						else{
							column_title.setText("无法定位当前城市");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
}
