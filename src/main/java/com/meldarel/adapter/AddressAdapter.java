/*
 * Binds a list of AddressBean rows to item_address views, showing each address with a
 * default-address tick and one action button. The button's label depends on the row's room state
 * and on AddressActivity.index. The click handler reads that label back to choose between opening
 * SetAddressActivity (edit or set) and AucationAddressActivity (authenticate). The delete control
 * calls Global.roomdel and, when the result code is 1, removes the row, refreshes the list and
 * calls turnToNormal on the XSwipeListView. getCount and getView read the list given to the
 * four-argument constructor.
 */
package com.meldarel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.AddressActivity;
import com.example.cloudcommunity.AucationAddressActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.SetAddressActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.AddressBean;
import com.meldarel.ui.MToast;
import com.meldarel.ui.XSwipeListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AddressAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private boolean as = false;
	private Context context;
	private ArrayList<AddressBean> list;
	/**
	 * Holds the room state of the row most recently bound in getView; being static, it is shared
	 * by every instance of this adapter.
	 */
	private static int authenstate;
	/**
	 * Called with turnToNormal after a successful delete.
	 */
	private XSwipeListView lv;

	public AddressAdapter(Context context, ArrayList<AddressBean> list,
						  AQuery aq, XSwipeListView lv) {
		this.context = context;
		this.list = list;
		this.aq = aq;
		this.lv = lv;
	}

	/**
	 * Used only to send the delete request through Global.roomdel.
	 */
	private AQuery aq;

	public AddressAdapter(Context mContext, boolean as) {
		super();
		this.as = as;
		this.context = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView,
						final ViewGroup parent) {
		// A new row view is inflated once and its children are cached in a ViewHolder tag; a
		// recycled view reuses that holder, so findViewById runs only on inflation.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_address, null);
			holder.btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
			holder.item_address = (ImageView) convertView
					.findViewById(R.id.item_address);
			holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// "Y" shows the tick and "N" hides it and shows delete; any other value leaves both views
		// as the recycled view had them.
		String ifdefault = list.get(position).getIfdefault();
		if (ifdefault.equals("Y")) {// 成为当前默认地址则显示勾号 不成为当前默认地址则不显示勾号
			holder.item_address.setVisibility(View.VISIBLE);
		} else if (ifdefault.equals("N")) {
			holder.item_address.setVisibility(View.INVISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
		}
		// txt_1 joins area and community with three spaces, e.g. "Area" and "Park" give "Area
		// Park".
		String address = list.get(position).getAreaname() + "   "
				+ list.get(position).getCommunityname();
		// Only an exact empty building string shows the hint; otherwise community, building, unit
		// and room are joined with no separator, e.g. "Park", "3", "2", "501" give "Park32501".
		if (list.get(position).getBuilding().equals("")) {// building为空时显示提示文字
			holder.txt_2.setText("设置住址用云积分抵扣物业费");
		} else {
			String addressdetile = list.get(position).getCommunityname()
					+ list.get(position).getBuilding()
					+ list.get(position).getUnit()
					+ list.get(position).getRoom();
			holder.txt_2.setText(addressdetile);
		}
		holder.txt_1.setText(address);
		authenstate = list.get(position).getRoomstate();// 获得当前认证状态0为为认证
		// 1为待审核 2为已经通过
		if (AddressActivity.index == 1 && authenstate <= 0) {// 地址修改界面, 未认证的地址可修改
			if (authenstate == -1) {// 认证被未通过
				holder.btn_ok.setText("修改");
				holder.btn_ok.setBackgroundResource(R.drawable.btn_blue_brown);
				holder.btn_ok.setTextColor(Color.rgb(255, 255, 255));
			} else if (authenstate == 0) {// 未认证
				holder.btn_ok.setText("修改");
				holder.btn_ok.setBackgroundResource(R.drawable.btn_blue_brown);
				holder.btn_ok.setTextColor(Color.rgb(255, 255, 255));
			}

		} else {// 认证地址界面, 修改界面里认证中和已认证的地址也显示认证状态
			// 根据认证的状态来设置背景
			if (authenstate == -1) {// 认证被未通过
				holder.btn_ok.setText("设置住址");
				holder.btn_ok.setBackgroundResource(R.drawable.btn_blue_brown);
				holder.btn_ok.setTextColor(Color.rgb(255, 255, 255));
			} else if (authenstate == 0) {// 未认证
				holder.btn_ok.setText("认证住址");
				holder.btn_ok.setBackgroundResource(R.drawable.btn_blue_brown);
				holder.btn_ok.setTextColor(Color.rgb(255, 255, 255));
			} else if (authenstate == 2) {// 认证成功
				holder.btn_ok.setBackgroundResource(R.drawable.share_blue);
				holder.btn_ok.setText("已认证");
				holder.btn_ok.setTextColor(Color.rgb(0, 151, 234));

			} else if (authenstate == 1) {// 认证中
				holder.btn_ok.setBackgroundResource(R.drawable.share_blue);
				holder.btn_ok.setTextColor(Color.rgb(0, 151, 234));
				holder.btn_ok.setText("认证中");
			}
		}
		// A final copy is needed so the anonymous listener can read the holder.
		final ViewHolder holder1 = holder;
		// The action is chosen from the button's current text, not from the room state, so the
		// labels here must match the ones set above. "已认证" and "认证中" match no branch and do
		// nothing.
		holder.btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (holder1.btn_ok.getText().toString().equals("修改")) {// 修改地址
					String communityguid = list.get(position)
							.getCommunityguid();
					String autroomguid = list.get(position).getAutroomguid();
					int roomstate = list.get(position).getRoomstate();
					String city = list.get(position).getAreaname();
					String address = list.get(position).getCommunityname();
					String ifdefault = list.get(position).getIfdefault();
					String building = list.get(position).getBuilding();
					String unit = list.get(position).getUnit();
					String room = list.get(position).getRoom();

					Intent intent = new Intent(context,
							SetAddressActivity.class);
					// The "type" extra tells SetAddressActivity which mode to use; only this edit
					// mode also passes building, unit and room.
					intent.putExtra("type", "修改地址");
					intent.putExtra("building", building);
					intent.putExtra("unit", unit);
					intent.putExtra("room", room);
					intent.putExtra("communityguid", communityguid);
					intent.putExtra("autroomguid", autroomguid);
					intent.putExtra("city", city);
					intent.putExtra("address", address);
					// The room state is passed as a String, e.g. 0 becomes "0".
					intent.putExtra("roomstate", roomstate + "");
					intent.putExtra("ifdefault", ifdefault);
					context.startActivity(intent);

				} else if (holder1.btn_ok.getText().toString().equals("设置住址")) {
					String communityguid = list.get(position)
							.getCommunityguid();
					String autroomguid = list.get(position).getAutroomguid();
					int roomstate = list.get(position).getRoomstate();
					String city = list.get(position).getAreaname();
					String address = list.get(position).getCommunityname();
					String ifdefault = list.get(position).getIfdefault();
					Intent intent = new Intent(context,
							SetAddressActivity.class);
					intent.putExtra("type", "设置住址");
					intent.putExtra("communityguid", communityguid);
					intent.putExtra("autroomguid", autroomguid);
					intent.putExtra("city", city);
					intent.putExtra("address", address);
					intent.putExtra("roomstate", roomstate + "");
					intent.putExtra("ifdefault", ifdefault);
					context.startActivity(intent);
				}
				// This is a separate if, but the labels differ, so at most one of the three
				// branches runs per click.
				if (holder1.btn_ok.getText().toString().equals("认证住址")) {// 认证地址
					String contacthidden = list.get(position)
							.getContacthidden();
					String telphonehidden = list.get(position)
							.getTelphonehidden();
					String autroomguid = list.get(position).getAutroomguid();
					String communityguid = list.get(position)
							.getCommunityguid();
					String room = list.get(position).getRoom();
					String Areaname = list.get(position).getAreaname();
					String building = list.get(position).getBuilding();
					String unit = list.get(position).getUnit();
					String communityname = list.get(position)
							.getCommunityname();
					Intent intent = new Intent(context,
							AucationAddressActivity.class);
					intent.putExtra("telphonehidden", telphonehidden);
					intent.putExtra("autroomguid", autroomguid);
					intent.putExtra("contacthidden", contacthidden);
					intent.putExtra("communityguid", communityguid);
					intent.putExtra("room", room);
					intent.putExtra("Areaname", Areaname);
					intent.putExtra("building", building);
					intent.putExtra("unit", unit);
					intent.putExtra("communityname", communityname);
					context.startActivity(intent);
				}

			}
		});
		// Deleting a default address is refused locally; any other row is deleted on the server
		// first and removed from the list only after success.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ifdefault is the value captured when this row was bound, not re-read at click
				// time.
				if (ifdefault.equals("Y")) {
					MToast.showToast(context, "默认地址不可删除", 2000);
				} else {
					Global.roomdel(aq, list.get(position).getCommunityguid(),
							list.get(position).getAutroomguid(),
							new OnResultReturnListener() {

								@Override
								public void onError(MAppException e) {
								}

								@Override
								public void onComplete(JSONObject obj) {
									try {
										int resultcode = obj
												.getInt("resultcode");
										// Only resultcode 1 changes the list; other codes, onError
										// and onFault leave it as it is.
										if (resultcode == 1) {
											MToast.showToast(context, "删除成功",
													2000);
											// Removes by the position captured at bind time, then
											// refreshes the list before resetting the swipe list.
											list.remove(position);
											notifyDataSetChanged();
											lv.turnToNormal();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFault(int rspCode) {

								}
							});
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView item_address;
		TextView txt_1, txt_2;
		Button btn_ok;
		TextView delete;
	}

}
