/*
 * Lists the user's home addresses and lets the user pick the default one, which is then copied
 * into the user object and SharedPreferences. Each onResume and each pull-to-refresh clears the
 * list and calls Global.roomlist. The response is parsed into mlist, and a handler message tells
 * handleMessage whether any rows arrived. handleMessage binds the adapter and saves the address
 * marked as default. Choosing another address in view mode calls Global.roomdefault and, on
 * success, saves that address and closes the screen. The static index flag is shared with
 * AddressAdapter to switch between view and edit mode.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.meldarel.act.SelectCityActivity;
import com.meldarel.adapter.AddressAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.DateUtils;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.AddressBean;
import com.meldarel.ui.AlertDialog;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.XSwipeListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的家庭住址
 *
 */
public class AddressActivity extends BaseActivity implements Handler.Callback, XSwipeListView.IXListViewListener {
	/**
	 * Backing list shared by reference with AddressAdapter, so clearing or filling it changes what
	 * the list shows after notifyDataSetChanged.
	 */
	private ArrayList<AddressBean> mlist = new ArrayList<AddressBean>();
	/**
	 * Edit-mode flag: 0 is view mode and 1 is edit mode. It is static so that AddressAdapter can
	 * read it; each opening starts in view mode.
	 */
	public static int index = 0;
	private Handler handler;
	private XSwipeListView lv;
	private AddressAdapter myadapter;
	/**
	 * Index into mlist of the address being made default; set in the dialog callback before
	 * roomdefault runs, and read when its response arrives.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// Reset because the static value would otherwise carry over from an earlier instance left
		// in edit mode.
		index = 0;
		initTitlebar();
		viewinit();
	}

	private void viewinit() {
		handler = new Handler(this);
		lv = (XSwipeListView) findViewById(R.id.lv);

		lv.setXListViewListener(this);
		// Only pull-to-refresh is used; the list is fetched whole, so loading more is off and
		// onLoadMore does nothing.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		aq.find(R.id.txt_add).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goTo(SelectCityActivity.class, new Intent().putExtra("type", "home"));
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// In edit mode (index 1) item clicks do nothing.
				if (index == 0) {

					AlertDialog dialog = new AlertDialog(AddressActivity.this, "更换家庭常用地址?", "取消", "确定", new MDialogListener() {
						@Override
						public void onYes() {

						}

						@Override
						public void onNO() {
							// The click position runs one ahead of mlist, so one is subtracted;
							// for example, the first address arrives as position 1 and maps to
							// mlist index 0.
							AddressActivity.this.position = position - 1;
							String communityguid = mlist.get(position - 1).getCommunityguid();
							String autroomguid = mlist.get(position - 1).getAutroomguid();
							roomdefault(communityguid, autroomguid);
						}
					});
					// The dialog is shown only when the list reports through canClick that a click
					// is allowed.
					if (lv.canClick()) {
						dialog.show();
					}
				}
			}
		});

	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("我的家庭住址");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		final ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setText("编辑");
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		itv_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips index between 0 and 1 and swaps the label, then redraws the rows
				// so AddressAdapter picks up the new mode.
				if (index == 0) {
					itv_2.setText("完成");
					index = 1;
					if (myadapter != null) {
						myadapter.notifyDataSetChanged();
					}
				}
				else if (index == 1) {
					itv_2.setText("编辑");
					index = 0;
					if (myadapter != null) {
						myadapter.notifyDataSetChanged();
					}
				}

			}
		});
	}

	// 我的家庭地址列表
	private void roomlist(boolean refresh) {
		// Cleared before the request so old rows vanish while waiting and the response is not
		// appended to them.
		mlist.clear();
		if (myadapter != null) {
			myadapter.notifyDataSetChanged();
		}
		Global.roomlist(refresh, aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				lv.stopRefresh();
				lv.stopLoadMore();
				// Message 0 does nothing in handleMessage, so after a failure the list stays
				// empty.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(MAppException e) {
				lv.stopRefresh();
				lv.stopLoadMore();
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的地址信息" + response);
				try {
					String str = response.getString("data");
					ArrayList<AddressBean> list = JsonUtils.parse2AddressList(str);
					mlist.addAll(list);
					// Message 1 is sent only when at least one address arrived, because
					// handleMessage reads an element of mlist.
					if (mlist.size() == 0) {
						handler.sendEmptyMessage(0);
					}
					else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} finally {
					// Runs on both success and parse failure, so the refresh indicator always
					// stops.
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
		});
	}

	// 设置默认
	private void roomdefault(String communityguid, String autroomguid) {
		Global.roomdefault(aq, communityguid, autroomguid, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("设置 默认地址" + response);
				try {
					// Only resultcode 1 counts as success; any other value leaves the stored
					// address unchanged.
					if (response.getInt("resultcode") == 1) {
						mlist.get(position).getAreaname();
						String address = mlist.get(position).getCommunityname();
						String commguid = mlist.get(position).getCommunityguid();
						// Copies the chosen address into the in-memory user so other screens see
						// the new default without another request.
						Global.getUserInstance().setAreaname(mlist.get(position).getAreaname());
						Global.getUserInstance().setCommunityname(mlist.get(position).getCommunityname());
						Global.getUserInstance().setBuilding(mlist.get(position).getBuilding());
						Global.getUserInstance().setUnit(mlist.get(position).getUnit());
						Global.getUserInstance().setRoom(mlist.get(position).getRoom());
						// 认证状态
						Global.getUserInstance().setAuthenstate(mlist.get(position).getAuthenstate() + "");
						Global.getUserInstance().setAutroomguid(mlist.get(position).getAutroomguid());
						Global.getUserInstance().setCommunityguid(mlist.get(position).getCommunityguid());
						Global.getUserInstance().setFriendcomguid(mlist.get(position).getFriendcomguid());
						SharedPreferencesUtils.keepXiaoqu(AddressActivity.this, address);
						SharedPreferencesUtils.keepXiaoquID(AddressActivity.this, commguid);
						// Format: area name, two spaces, community name, a line break, then
						// building, unit and room with no separators; e.g. "A", "B", "1", "2", "3"
						// gives "A  B\n123".
						String addresss = mlist.get(position).getAreaname() + "  " + mlist.get(position).getCommunityname() + "\n" + mlist.get(position).getBuilding() + mlist.get(position).getUnit() + mlist.get(position).getRoom();
						SharedPreferencesUtils.keepAddress(AddressActivity.this, addresss);
						SharedPreferencesUtils.keepAddress_status(AddressActivity.this, mlist.get(position).getAuthenstate() + "");
						SharedPreferencesUtils.keep_buildingguid(AddressActivity.this, mlist.get(position).getBuildingguid());
						// The list is requested again, and then the screen closes.
						roomlist(true);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the list reloads each time the screen comes back, for
		// example after an address is added through SelectCityActivity.
		roomlist(true);
		super.onResume();
	}

	@Override
	public void onRefresh() {
		roomlist(false);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:

			break;
		case 1:

			// The adapter is created once and kept; later loads only notify it.
			if (myadapter == null) {
				myadapter = new AddressAdapter(this, mlist, aq, lv);
				lv.setAdapter(myadapter);
			}
			
			myadapter.notifyDataSetChanged();
			lv.setRefreshTime(DateUtils.getTimeLabel(this));

			// 获取默认地址
			int position = 0;
			// The loop does not stop at the first match, so the last entry with ifdefault "Y"
			// wins; if none matches, entry 0 is used.
			for (int i = 0; i < mlist.size(); i++) {
				if (mlist.get(i).getIfdefault().equals("Y")) {
					position = i;
				}
			}
			System.out.println("我的position" + position);

			mlist.get(position).getAreaname();
			String address = mlist.get(position).getCommunityname();
			String commguid = mlist.get(position).getCommunityguid();
			// Saves the default address the same way roomdefault does, so the stored values follow
			// the server's current default after each load.
			SharedPreferencesUtils.keepXiaoqu(AddressActivity.this, address);
			SharedPreferencesUtils.keepXiaoquID(AddressActivity.this, commguid);
			String addresss = mlist.get(position).getAreaname() + "  " + mlist.get(position).getCommunityname() + "\n" + mlist.get(position).getBuilding() + mlist.get(position).getUnit() + mlist.get(position).getRoom();
			SharedPreferencesUtils.keepAddress(AddressActivity.this, addresss);
			SharedPreferencesUtils.keepAddress_status(AddressActivity.this, mlist.get(position).getAuthenstate() + "");
			SharedPreferencesUtils.keep_buildingguid(AddressActivity.this, mlist.get(position).getBuildingguid());
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
