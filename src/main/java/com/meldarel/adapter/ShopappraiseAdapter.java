/*
 * Binds reviews to item_shopappraise rows. getView inflates a row only when no recycled view is
 * given, stores its five views in a ViewHolder as the tag, and on every bind sets the phone,
 * review text, date, avatar and rating from the Shopappraisebean at that position.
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
import com.meldarel.model.Shopappraisebean;
import com.meldarel.ui.AdImageView;

import java.util.ArrayList;

/**
 * Shows a shop's reviews: avatar, phone number, review text, date and star rating.
 */
public class ShopappraiseAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Shopappraisebean> list;

	/**
	 * The list is kept by reference; the caller refills it in place and notifies.
	 */
	public ShopappraiseAdapter(Context context, ArrayList<Shopappraisebean> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Shopappraisebean>();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shopappraise, null);
			// The avatar view is an AdImageView, which takes the picture's URL through
			// setImageUrl.
			holder.iamge_1 = (AdImageView) convertView.findViewById(R.id.image_1);
			holder.room_ratingbar = (RatingBar) convertView
					.findViewById(R.id.room_ratingbar);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rewritten on each bind, so a reused row never keeps another reviewer's
		// data.
		Shopappraisebean obj = list.get(position);
		holder.tv_1.setText(obj.getMobilephone());
		holder.tv_2.setText(obj.getStarmark());
		holder.tv_3.setText(obj.getStardate());
		holder.iamge_1.setImageUrl(obj.getImageurl());
		// 星级是字符串，转成float显示
		holder.room_ratingbar.setRating(Float.valueOf(obj.getStarnum()));

		return convertView;
	}

	public static class ViewHolder {
		AdImageView iamge_1;
		RatingBar room_ratingbar;

		TextView tv_1, tv_2, tv_3;
	}
}
