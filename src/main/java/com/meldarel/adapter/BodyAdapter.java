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
import com.meldarel.model.Body;

import java.util.ArrayList;

/**
 * Body parts, with the list's checked row highlighted.
 */
public class BodyAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Body> list;
	private ListView listView;

	public BodyAdapter(Context context, ArrayList<Body> list, ListView listView) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Body>();
		} else {
			this.list = list;
		}
		this.listView = listView;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_body, null);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(list.get(position).getBodypartname());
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
