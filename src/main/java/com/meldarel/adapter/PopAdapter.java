package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.ShopListBean;

import java.util.ArrayList;

/**
 * Shop names in the cart's shop popup. The caller handles the clicks.
 */
public class PopAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ShopListBean> list;

	public PopAdapter(Context context, ArrayList<ShopListBean> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<ShopListBean>();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_pop, null);
			holder = new ViewHolder();
			holder.pop_text = (TextView) convertView.findViewById(R.id.pop_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.pop_text.setText(list.get(position).getShopname());
		return convertView;
	}

	public static class ViewHolder {
		TextView pop_text;
	}
}
