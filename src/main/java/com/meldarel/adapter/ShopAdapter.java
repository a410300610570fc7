/*
 * Binds shops to item_shop rows. getView inflates a row only when no recycled view is given, keeps
 * its nine views in a ViewHolder stored as the tag, and on each bind fills the picture, texts,
 * rating and hot badge from the Shopbean at that position. The list is kept by reference, so the
 * rows always reflect the caller's current contents.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Shopbean;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

/**
 * Nearby shops: picture, name, stars, average spend, address, distance, order and review counts,
 * and a badge for hot shops.
 */
public class ShopAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Shopbean> list;

	/**
	 * A null list (the parsed shop list can be null) is replaced by an empty one.
	 */
	public ShopAdapter(Context context, ArrayList<Shopbean> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Shopbean>();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
			holder = new ViewHolder();
			holder.image = (NetImageView) convertView.findViewById(R.id.image);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.tv_lab1 = (TextView) convertView.findViewById(R.id.tv_lab1);
			holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Shopbean obj = list.get(position);
		holder.image.setImageUrl(obj.getImageurl());
		holder.txt_name.setText(obj.getShopname());
		// 热门商家显示标记，其余隐藏（行会被复用）
		if ("Y".equals(obj.getIfhot())) {
			holder.tv_lab1.setVisibility(View.VISIBLE);
		} else {
			holder.tv_lab1.setVisibility(View.GONE);
		}
		// starnum arrives as a string and is parsed, so 4.5 gives four and a half stars. A null or
		// non-numeric string makes Float.valueOf throw.
		holder.ratingbar.setRating(Float.valueOf(obj.getStarnum()));
		// A capitaavg of 35 shows as 人均：￥35; the value is printed as given, with no number
		// formatting.
		holder.tv_1.setText("人均：￥" + obj.getCapitaavg());
		holder.txt_address.setText(obj.getShopaddress());
		// rangecell is shown exactly as given, so any unit must already be part of the string.
		holder.distance.setText(obj.getRangecell());
		// An ordconqty of 12 shows as 已售12单, and a revnum of 8 shows as 8人点评.
		holder.tv_2.setText("已售" + obj.getOrdconqty() + "单");
		holder.tv_3.setText(obj.getRevnum() + "人点评");
		return convertView;
	}

	public static class ViewHolder {
		NetImageView image;
		TextView txt_name;
		TextView tv_lab1;//热门标记
		RatingBar ratingbar;
		TextView tv_1;//人均
		TextView txt_address;
		TextView distance;
		TextView tv_2;//成交单数
		TextView tv_3;//点评人数
	}
}
