/*
 * Binds Fix records to list_item_fix1 rows, caching the four text views in a ViewHolder. The
 * caller's list reference is kept, so changes it makes in place show after notifyDataSetChanged.
 */
package com.meldarel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.model.Fix;

import java.util.ArrayList;

/**
 * Repair tickets: type, date, description and state. The caller refills the list in place and
 * handles clicks.
 */
public class FixAdapter1 extends BaseAdapter {
	private AQuery aq;
	private ArrayList<Fix> list;

	public FixAdapter1(AQuery aq, ArrayList<Fix> list) {
		this.aq = aq;
		// A null list gives an empty adapter. Changes to a list the caller never passed in will
		// not appear.
		if (list == null) {
			this.list = new ArrayList<Fix>();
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
		// The ID is just the position, so IDs are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(aq.getContext()).inflate(R.layout.list_item_fix1, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			// The holder is stored in the tag, so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are written on every bind, so a recycled row never keeps another
		// ticket's text.
		Fix obj = list.get(position);
		holder.tvTitle.setText(obj.getBxtypename());// 报修类型
		holder.tvTime.setText(obj.getPutdate());// 报修时间
		holder.tvIntro.setText(obj.getPutdesc());// 报修说明
		holder.tvStatus.setText(obj.getStatusdesc());// 状态
		return convertView;
	}

	public static class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvIntro;
		TextView tvStatus;
	}
}
