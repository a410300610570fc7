/*
 * Feeds vaccine records to a list view: each row is inflated once from list_item_vaccine, its four
 * text views are cached in a ViewHolder set as the row's tag, and recycled rows are refilled from
 * the Vaccine at their position. The adapter reads the list it was given on every call, so the
 * caller's appends show up after notifyDataSetChanged.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Vaccine;

import java.util.ArrayList;

/**
 * Vaccines: name, date, age and dose. The caller appends to the list in place.
 */
public class VaccineAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Vaccine> list;

	public VaccineAdapter(Context context, ArrayList<Vaccine> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (list == null) {
			this.list = new ArrayList<Vaccine>();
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
		// Position doubles as the ID, so an item's ID shifts when entries before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row pays for inflation and the findViewById lookups; a recycled row brings
		// its holder back through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_vaccine, null);
			holder = new ViewHolder();
			holder.tv_a2 = (TextView) convertView.findViewById(R.id.tv_a2);
			holder.tv_a3 = (TextView) convertView.findViewById(R.id.tv_a3);
			holder.tv_a4 = (TextView) convertView.findViewById(R.id.tv_a4);
			holder.tv_a5 = (TextView) convertView.findViewById(R.id.tv_a5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Vaccine obj = list.get(position);
		holder.tv_a2.setText(obj.getVaccinename());
		holder.tv_a3.setText(obj.getVaccinedate());
		holder.tv_a4.setText(obj.getVacage());
		holder.tv_a5.setText(obj.getLnodose());
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_a2;//疫苗名称
		TextView tv_a3;//接种日期
		TextView tv_a4;//接种年龄
		TextView tv_a5;//剂次
	}
}
