/*
 * Binds system messages to list_item_sysmsg rows. getView inflates a row only when no recycled
 * view is given, keeps its four text views in a ViewHolder stored as the tag, and on each bind
 * sets the title, summary, date and unread marker from the SystemMessage at that position. Only
 * the context and the list are kept from the constructor.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.model.SystemMessage;
import com.meldarel.ui.XSwipeListView;

import java.util.ArrayList;

/**
 * System messages: title, summary, date and an unread marker. The caller refills the list in
 * place and marks a message read on click.
 */
public class SystemMessageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SystemMessage> list;

	/**
	 * aq, communityguid and lv are accepted for a swipe delete, but there is no server call that
	 * deletes a system message, so the rows only display.
	 */
	public SystemMessageAdapter(AQuery aq, ArrayList<SystemMessage> list, String communityguid,
			XSwipeListView lv, Context context) {
		this.context = context;
		// The list is held by reference, so the caller's in-place refills show on the next bind.
		if (list == null) {
			this.list = new ArrayList<SystemMessage>();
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
		// Ids equal positions, so they shift whenever the caller refills the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sysmsg, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SystemMessage obj = list.get(position);
		holder.tv_title.setText(obj.getTitle());
		holder.tv_1.setText(obj.getContentdesc());
		holder.tv_time.setText(obj.getMsgdate());
		// "N"为未读，显示标记
		if ("N".equals(obj.getBl_read())) {
			holder.tv_unread.setVisibility(View.VISIBLE);
		} else {
			holder.tv_unread.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_title;
		TextView tv_1;//内容摘要
		TextView tv_time;
		TextView tv_unread;//未读标记
	}
}
