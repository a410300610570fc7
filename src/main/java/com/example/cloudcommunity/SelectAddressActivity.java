/*
 * Lets the user pick the default address from their rooms. roomlist fetches all rooms, keeps only
 * those whose authenstate is 2, and posts message 1 so handleMessage attaches a new adapter.
 * Tapping a row records its index and calls roomdefault. When the server answers with resultcode
 * 1, that row's fields are copied into the global user and into SharedPreferences and the screen
 * closes. Repair_SubmitActivity reads those user fields in its onResume.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldarel.adapter.SelectAddressAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.AddressBean;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity implements
		Handler.Callback {

	private Handler handler;
	private ListView lv;
	/**
	 * Filtered rows. The adapter and every click index refer to this list.
	 */
	private ArrayList<AddressBean> mlist = new ArrayList<AddressBean>();
	/**
	 * Unfiltered parse result.
	 */
	private ArrayList<AddressBean> mlists = new ArrayList<AddressBean>();
	private SelectAddressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		initTitlebar();
		initview();
	}

	private void initview() {
		handler = new Handler(this);
		lv = (ListView) findViewById(R.id.lv);
		roomlist(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored so the asynchronous callback reads the same row. The plain ListView has
				// no header, so position indexes mlist directly.
				SelectAddressActivity.this.position = position;
				String communityguid = mlist.get(position).getCommunityguid();

				String autroomguid = mlist.get(position).getAutroomguid();

				roomdefault(communityguid, autroomguid);

			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("地址选择");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void roomlist(boolean isNeedLoading) {

		Global.roomlist(isNeedLoading, aq, new OnResultReturnListener() {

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
					mlists = JsonUtils.parse2AddressList(str);
					System.out.println("我的数组长度" + mlists.size());
					mlist = new ArrayList<AddressBean>();
					// 只保留认证状态为2的地址
					for (int i = 0; i < mlists.size(); i++) {
						System.out.println("状态" + mlists.get(i).getAuthenstate());
						// Only authenstate 2 is kept. For example, 5 rooms with 3 at state 2 show
						// 3 rows.
						if (mlists.get(i).getAuthenstate() == 2) {
							mlist.add(mlists.get(i));
						}
					}
					System.out.println("我的数组长度" + mlist.size());
					// handleMessage acts only on 1, so with no rows no adapter is set and the list
					// stays blank.
					if (mlist.size() == 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A new adapter is created for each message 1.
			adapter = new SelectAddressAdapter(this, mlist);
			lv.setAdapter(adapter);
			break;
		}
		return false;
	}

	private int position;

	private void roomdefault(String communityguid, String autroomguid) {
		Global.roomdefault(aq, communityguid, autroomguid,
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject response) {
						System.out
								.println("设置 " + "默认地址" + response);
						try {
							// Only resultcode 1 applies the choice. Other values, or a missing key
							// (caught below), leave everything unchanged and keep the screen open.
							int temp = response.getInt("resultcode");

							if (temp == 1) {
								String areaname = mlist.get(position)
										.getAreaname();
								String address = mlist.get(position)
										.getCommunityname();
								String commguid = mlist.get(position)
										.getCommunityguid();
								System.out.println("我的小区ID" + commguid);
								// The in-memory user fields set here are the ones
								// Repair_SubmitActivity shows in its address block.
								Global.getUserInstance().setAreaname(
										mlist.get(position).getAreaname());
								Global.getUserInstance().setCommunityname(
										mlist.get(position).getCommunityname());
								Global.getUserInstance().setBuilding(
										mlist.get(position).getBuilding());
								Global.getUserInstance().setUnit(
										mlist.get(position).getUnit());
								Global.getUserInstance().setRoom(
										mlist.get(position).getRoom());
								Global.getUserInstance().setAuthenstate(
										mlist.get(position).getAuthenstate()
												+ "");
								Global.getUserInstance().setAutroomguid(
										mlist.get(position).getAutroomguid());
								Global.getUserInstance().setFriendcomguid(
										mlist.get(position).getFriendcomguid());

								// Persists the community name and guid so they outlast this
								// session's user object.
								SharedPreferencesUtils.keepXiaoqu(
										SelectAddressActivity.this, address);
								SharedPreferencesUtils.keepXiaoquID(
										SelectAddressActivity.this, commguid);
								// Display form, e.g. area "A", community "B", building "1", unit
								// "2", room "301" gives "A  B\n12301".
								String addresss = mlist.get(position)
										.getAreaname()
										+ "  "
										+ mlist.get(position)
												.getCommunityname()
										+ "\n"
										+ mlist.get(position).getBuilding()
										+ mlist.get(position).getUnit()
										+ mlist.get(position).getRoom();
								SharedPreferencesUtils.keepAddress(
										SelectAddressActivity.this, addresss);
								SharedPreferencesUtils.keepAddress_status(
										SelectAddressActivity.this, mlist.get(
												position).getAuthenstate()
												+ "");
								SharedPreferencesUtils.keep_buildingguid(
										SelectAddressActivity.this, mlist.get(
												position).getBuildingguid());
								// Closes only after every value above is stored.
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
