/*
 * Turns an order's goods lines into rows with a name, a quantity and a price. The isShop flag,
 * given once to the constructor, picks between the shop fields and the home-service fields.
 * getView reuses rows through a ViewHolder stored as the tag and formats prices with one shared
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
import com.meldarel.model.Order;
import com.meldarel.ui.NetImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Read-only goods lines of an order. A shop order (isShop true) shows the goods picture and name;
 * a home-service order shows the service item name without a picture.
 */
public class OrderDetailGoodAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Order.GoodArray> list;
	private boolean isShop;
	/**
	 * Always prints two decimals: a price of 12.5 shows as 12.50 and 3 shows as 3.00. Rounding
	 * uses DecimalFormat's default half-even mode.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public OrderDetailGoodAdapter(Context context, ArrayList<Order.GoodArray> list, boolean isShop) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Order.GoodArray>();
		} else {
			this.list = list;
		}
		this.isShop = isShop;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_orderdetails, null);
			holder = new ViewHolder();
			holder.ivIcon = (NetImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order.GoodArray obj = list.get(position);
		if (isShop) {// 商品订单
			// isShop is fixed for the whole adapter, so every row takes the same branch, and the
			// picture is either shown in all rows or gone from all of them.
			holder.ivIcon.setVisibility(View.VISIBLE);
			holder.ivIcon.setImageUrl(obj.getIamgeurl());
			holder.tvName.setText(obj.getParentname());
		} else {// 家政订单
			holder.ivIcon.setVisibility(View.GONE);
			holder.tvName.setText(obj.getHomesmallclassname());
		}
		// The quantity gets an x prefix, so 2 shows as x2. The price gets the yuan sign, so 12.5
		// shows as ￥12.50.
		holder.tvNum.setText("x" + obj.getNum());
		holder.tvPrice.setText("￥" + df.format(obj.getPrice()));
		return convertView;
	}

	public static class ViewHolder {
		NetImageView ivIcon;
		TextView tvName;
		TextView tvNum;
		TextView tvPrice;
	}
}
