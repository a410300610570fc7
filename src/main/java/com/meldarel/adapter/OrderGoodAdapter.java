/*
 * Binds Good items to list_item_order_good rows. getView inflates a row only when no recycled view
 * is given, keeps the picture, name, price and quantity views in a ViewHolder stored as the tag,
 * and fills them on each bind from the Good at that position. Prices go through one shared
 * two-decimal DecimalFormat.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Good;
import com.meldarel.ui.NetImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Read-only goods lines of the order being confirmed: picture, name, price and quantity.
 */
public class OrderGoodAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Good> list;
	/**
	 * Formats every price with exactly two decimals, so 9.9 becomes 9.90.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public OrderGoodAdapter(Context context, ArrayList<Good> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Good>();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order_good, null);
			holder = new ViewHolder();
			holder.ivIcon = (NetImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Good obj = list.get(position);
		// All four views are set on each bind, so a reused row never keeps another good's picture
		// or text.
		holder.ivIcon.setImageUrl(obj.getIamgeurl());
		holder.tvName.setText(obj.getParentname());
		// With a price of 20 and a num of 3, the row shows ￥20.00 and x3. The price is shown as
		// getPrice returns it and is not multiplied by the quantity.
		holder.tvPrice.setText("￥" + df.format(obj.getPrice()));
		holder.tvNum.setText("x" + obj.getNum());
		return convertView;
	}

	public static class ViewHolder {
		NetImageView ivIcon;
		TextView tvName;
		TextView tvPrice;
		TextView tvNum;
	}
}
