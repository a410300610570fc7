package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

/**
 * The ways an order can go (delivery, payment): icon and name. One row per list entry, since the
 * order screen indexes the same list on click.
 */
public abstract class WayAdapter<T> extends BaseAdapter {
	private Context context;
	private ArrayList<T> list;

	public WayAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<T>();
		} else {
			this.list = list;
		}
	}

	protected abstract String getIconurl(T item);

	protected abstract String getName(T item);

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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_orderinfo, null);
			holder = new ViewHolder();
			holder.ivIcon = (NetImageView) view.findViewById(R.id.iv_icon);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		T obj = list.get(position);
		holder.ivIcon.setImageUrl(getIconurl(obj));
		holder.tvName.setText(getName(obj));
		return view;
	}

	public static class ViewHolder {
		NetImageView ivIcon;
		TextView tvName;
	}
}
