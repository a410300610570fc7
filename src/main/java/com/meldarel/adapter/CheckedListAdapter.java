package com.meldarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.R;

import java.util.ArrayList;

/**
 * A list of names (row layout with tv_name) whose checked row is highlighted, as in
 * HomeList1LAdapter. Subclasses give the row layout and the name of an item.
 */
public abstract class CheckedListAdapter<T> extends BaseAdapter {
	private Context context;
	private ArrayList<T> list;
	private ListView listView;
	private int layout;

	public CheckedListAdapter(Context context, ArrayList<T> list, ListView listView, int layout) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<T>();
		} else {
			this.list = list;
		}
		this.listView = listView;
		this.layout = layout;
	}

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
			view = LayoutInflater.from(context).inflate(layout, null);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(getName(list.get(position)));
		//选中项高亮
		if (listView.getCheckedItemPosition() == position) {
			holder.name.setTextColor(Color.parseColor("#FFA500"));
			view.setBackgroundColor(Color.WHITE);
		} else {
			holder.name.setTextColor(Color.parseColor("#333333"));
			view.setBackgroundColor(Color.parseColor("#F2F2F2"));
		}
		return view;
	}

	class ViewHolder {
		TextView name;
	}
}
