/*
 * Lets the user pick a community from those of the saved city and make it the current one.
 * initview reads the city id, wires the views and starts Communitylist, whose server response
 * fills mlist, builds the main adapter and posts a message so mHandler refreshes it. The letter
 * bar jumps the main list to a section. Typing in the search box swaps the main container for a
 * filtered result list built over the same mlist. Tapping a row in either list calls roomadd and
 * stores the community id and name; on a success code, roomadd clears the activities tracked by
 * Global.
 */
package com.meldarel.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.adapter.ClearEditText;
import com.meldarel.adapter.SearchXiaoquAdapter;
import com.meldarel.adapter.XiaoqubeanAdapter;
import com.meldarel.cloudcommunity.MainActivity;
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

/**
 * Lists the communities of the saved city; tapping one stores its id and name and sends it to the
 * server as the new community.
 */
public class SelectXiaoquActivity extends BaseActivity {
	public static final String TAG = SelectXiaoquActivity.class.getSimpleName();
	private MyLetterSortView right_letter;
	private ListView listView,mSearchListView;
	private TextView tv_mid_letter;
	private View mCityContainer;
	private FrameLayout mSearchContainer;
	private TextView group_title, column_title;
	private List<City> mlist = new ArrayList<City>();//所有小区的集合
	private XiaoqubeanAdapter mAdapter;
	private SearchXiaoquAdapter mSearchCityAdapter;
	private ClearEditText mClearEditText;
	private InputMethodManager inputMethodManager;
	private String area;//城市ID
	private String xiaoqu;
	/**
	 * Intent extra "type"; when roomadd succeeds, "regist" or "login" also opens MainActivity.
	 */
	private String type;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_xiaoqu);
		Global.getInstances().addActivity2List(this);
		xiaoqu=SharedPreferencesUtils.readXiaoqu(this);
		initTitlebar();
		type=getIntent().getStringExtra("type");
		
		initview();
	}
	private void initview() {
		// The city id must be read before Communitylist below, which sends it with the request.
		area=SharedPreferencesUtils.readCityIds(this);
		System.out.println("我的城市ID"+area);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.list);
		mSearchListView = (ListView) findViewById(R.id.search_list);
		mSearchContainer = (FrameLayout) findViewById(R.id.search_content_container);
		mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);
		// The search results stay hidden until filterData2 sees non-empty text, so the main list
		// shows first.
		mSearchContainer.setVisibility(View.GONE);
		mCityContainer = findViewById(R.id.city_content_container);
		
		// The request is asynchronous, so mAdapter stays null until the response arrives; this is
		// why the letter listener checks it for null.
		Communitylist();
		
		right_letter = (MyLetterSortView) findViewById(R.id.right_letter);
		tv_mid_letter = (TextView) findViewById(R.id.tv_mid_letter);
		right_letter.setTextView(tv_mid_letter);
		right_letter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is looked up; -1 means no
				// community under it, or no list yet, so the list stays where it is.
				int position = mAdapter == null ? -1 : mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});

		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData2(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Touching the main list hides the soft keyboard unless the window's soft input mode is
		// already the hidden state; returning false lets the list still scroll and handle clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null) {
						inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				return false;
			}
		});

		// The main list and the search results choose the community shown in the tapped row.
		AdapterView.OnItemClickListener choose = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading the item through parent lets one listener serve both adapters: in the
				// search list, the position indexes the filtered results rather than mlist.
				City city = (City) parent.getItemAtPosition(position);
				roomadd(city.getCommunityguid());
				// The id and name are stored as soon as the row is tapped, whatever roomadd later
				// returns.
				SharedPreferencesUtils.keepXiaoquID(SelectXiaoquActivity.this, city.getCommunityguid());
				SharedPreferencesUtils.keepXiaoqu(SelectXiaoquActivity.this, city.getCommunityname());
			}
		};
		listView.setOnItemClickListener(choose);
		mSearchListView.setOnItemClickListener(choose);
	}
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("选择小区");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setText(SharedPreferencesUtils.readCityNames(this));
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 获取当前城市的小区列表
	 */
	private void Communitylist() {
		// onFault and onError do nothing, so on failure the list stays empty and mAdapter stays
		// null.
		Global.communitylist(aq, area, new OnResultReturnListener() {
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
					mlist.addAll(templist);
					mAdapter = new XiaoqubeanAdapter(g, mlist);
					listView.setAdapter(mAdapter);
					// Message 0 makes mHandler call updateListView with mlist once the adapter is
					// set.
					mHandler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 调用updateListView()方法进行更新
				mAdapter.updateListView(mlist);
				break;
			}
		};
	};

	/**
	 * 根据关键字过滤集合
	 */
	private void filterData2(String filterStr) {
		// 显示Adapter，填充过滤的数据
		mSearchCityAdapter = new SearchXiaoquAdapter(this, mlist);
		mSearchListView.setAdapter(mSearchCityAdapter);
		mSearchListView.setTextFilterEnabled(true);
		if (mlist.size() < 1 || TextUtils.isEmpty(filterStr)) {
			mCityContainer.setVisibility(View.VISIBLE);
			mSearchContainer.setVisibility(View.INVISIBLE);
		} else {
			mCityContainer.setVisibility(View.INVISIBLE);
			mSearchContainer.setVisibility(View.VISIBLE);
			mSearchCityAdapter.getFilter().filter(filterStr);
		}
	}
	
	/**
	 * 更换小区
	 */
	private void roomadd(String communityguid){
		Global.roomadd(aq, communityguid, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
			
			}
			
			@SuppressLint("InlinedApi")
			@Override
			public void onComplete(JSONObject response) {
				try {
					// Only result code 1 is handled; any other code, and the onFault and onError
					// paths, give the user no feedback.
					int result=response.getInt("resultcode");
					switch(result){
					case 1:
						showToast("操作成功");
						// For "regist" and "login", MainActivity is opened before the activity
						// list is cleared. In every success case the list is cleared, and onCreate
						// added this activity to it.
						if(type.equals("regist")||type.equals("login")){
							goTo(MainActivity.class);
							Global.getInstances().delAllActivityFromList();
						}
					
						Global.getInstances().delAllActivityFromList();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
