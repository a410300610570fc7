/*
 * Lists service categories, with the category name in tv1 and the prompt "请选择" in tv2. getView
 * always resets tv2 to the prompt, so a name the screen writes into a row lasts only until that
 * row is bound again, for example after scrolling or notifyDataSetChanged.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.HomeServerBigbean;

import java.util.ArrayList;

/**
 * Service categories, each with the item picked for it. tv2 starts as a prompt; the screen
 * writes the picked item's name into the tapped row's tv2.
 */
public class HomeList2Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomeServerBigbean.Data.Bigarray> list;

	public HomeList2Adapter(Context context, ArrayList<HomeServerBigbean.Data.Bigarray> list) {
		this.context = context;
		// A null list gives an adapter with no rows.
		if (list == null) {
			this.list = new ArrayList<HomeServerBigbean.Data.Bigarray>();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_home2list, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) view.findViewById(R.id.tv1);
			holder.tv2 = (TextView) view.findViewById(R.id.tv2);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv1.setText(list.get(position).getHomebigclassname());
		// This is reset on every bind, so a recycled row never shows another category's choice.
		holder.tv2.setText("请选择");
		return view;
	}

	class ViewHolder {
		TextView tv1;
		TextView tv2;//选中的服务项
	}
}
