/*
 * Binds Frag4Item menu entries to list_item_mk rows using a ViewHolder. The icon is a drawable
 * resource ID, and the title and value are plain text. The unread badge appears only for a
 * positive count.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Frag4Item;

import java.util.ArrayList;

/**
 * Menu entries: icon, title, value text and an unread count hidden at 0.
 */
public class MKAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Frag4Item> list;

	public MKAdapter(Context context, ArrayList<Frag4Item> list) {
		this.context = context;
		// A null list gives an adapter with no rows.
		if (list == null) {
			this.list = new ArrayList<Frag4Item>();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_mk, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
			holder.tvUnread = (TextView) convertView.findViewById(R.id.tv_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Frag4Item obj = list.get(position);
		// getIcon is a resource ID, not a URL.
		holder.ivIcon.setImageResource(obj.getIcon());
		holder.tvName.setText(obj.getTitle());
		holder.tvValue.setText(obj.getValue());
		// 未读数为0时隐藏
		if (obj.getUnreadCount() > 0) {
			holder.tvUnread.setVisibility(View.VISIBLE);
			// The count is turned into a String first, because setText(int) would look it up as a
			// string resource ID.
			holder.tvUnread.setText(obj.getUnreadCount() + "");
		} else {
			holder.tvUnread.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvValue;
		TextView tvUnread;
	}
}
