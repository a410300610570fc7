/*
 * Binds Goodsbean items to list_item_good rows showing name, keyword, price with a yen sign, a
 * network icon and a buy button. Each bind gives the button a new click listener that captures
 * that row's goods, so a recycled row always reports its current goods. The listener also receives
 * the tapped button view.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Goodsbean;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

/**
 * Goods of a shop. The add button hands its goods and itself to the listener, which flies the
 * ball to the cart from that button; row clicks are left to the caller.
 */
public class GoodAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Goodsbean> list;
	/**
	 * Called on every buy tap without a null check, so it must be set before a tap can happen.
	 */
	private OnGoodAddListener listener;

	public GoodAdapter(Context context, ArrayList<Goodsbean> list, OnGoodAddListener listener) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Goodsbean>();
		} else {
			this.list = list;
		}
		this.listener = listener;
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
	public View getView(int position, View v, ViewGroup p) {
		ViewHolder holder;//辅助类，用来缓存控件
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.list_item_good, null);
			holder.tvName = (TextView) v.findViewById(R.id.tv_name);
			holder.tvPrice = (TextView) v.findViewById(R.id.tv_price);
			holder.tvIntro = (TextView) v.findViewById(R.id.tv_intro);
			holder.btnBuy = (ImageView) v.findViewById(R.id.btn_buy);
			holder.ivIcon = (NetImageView) v.findViewById(R.id.iv_icon);
			v.setTag(holder);//绑定ViewHolder对象
		} else {
			holder = (ViewHolder) v.getTag();//取出ViewHolder对象
		}
		// Declared final so the click listener below can capture it.
		final Goodsbean obj = list.get(position);
		holder.tvName.setText(obj.getParentname());
		holder.tvIntro.setText(obj.getKeyword());
		// getPrice is shown as it is, with no formatting. For example, 12.5 gives "￥12.5".
		holder.tvPrice.setText("￥" + obj.getPrice());
		holder.ivIcon.setImageUrl(obj.getIamgeurl());
		// 加入购物车：把商品和按钮交给回调，按钮位置是小球动画的起点
		holder.btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here v is the tapped button, not the row, because the parameter shadows the
				// outer v.
				listener.onGoodAdd(obj, v);
			}
		});
		return v;
	}

	//辅助类，用来提高ListView效率
	public static class ViewHolder {
		TextView tvName;
		TextView tvPrice;
		TextView tvIntro;
		ImageView btnBuy;
		NetImageView ivIcon;
	}
}
