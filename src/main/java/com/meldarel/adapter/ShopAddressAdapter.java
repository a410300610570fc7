/*
 * Shows MyAddress entries as two-line rows from item_shopaddress: the community name on the first
 * line, and building, unit and room separated by single spaces on the second. Views are kept in a
 * ViewHolder stored as the tag, and both lines are rewritten on every bind.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.MyAddress;

import java.util.ArrayList;

/**
 * Delivery addresses of a shop: the community, then building, unit and room.
 */
public class ShopAddressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyAddress> list;

	public ShopAddressAdapter(Context context, ArrayList<MyAddress> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<MyAddress>();
		} else {
			this.list = list;
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopaddress, null);
			holder = new ViewHolder();
			holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyAddress obj = list.get(position);
		holder.txt_1.setText(obj.getCommunityname());
		// 楼栋 单元 房间，与订单页的格式一致
		holder.txt_2.setText(obj.getBuilding() + " " + obj.getUnit() + " " + obj.getRoom());
		return convertView;
	}

	public static class ViewHolder {
		TextView txt_1, txt_2;
	}
}
