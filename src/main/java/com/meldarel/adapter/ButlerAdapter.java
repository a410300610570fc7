/*
 * Shows a list of Discusslistbean reviews, one item_butler row each, with phone, star mark text,
 * date, an icon loaded from a URL, an authenticated marker and a star rating. Rows are read from
 * the list given to the constructor; a null list is replaced by an empty one so getCount returns
 * 0.
 */
package com.meldarel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.model.Discusslistbean;
import com.meldarel.ui.AdImageView;

import java.util.ArrayList;

public class ButlerAdapter extends BaseAdapter {
	private ArrayList<Discusslistbean> list;
	private AQuery aq;

	public ButlerAdapter(AQuery aq, ArrayList<Discusslistbean> list) {
		if (list == null) {
			this.list = new ArrayList<Discusslistbean>();
		} else {
			this.list = list;
		}
		this.aq = aq;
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
			// Inflation uses the AQuery's context, so the adapter needs no separate Context.
			convertView = LayoutInflater.from(aq.getContext()).inflate(
					R.layout.item_butler, null);
			holder.iamge_1 = (AdImageView) convertView.findViewById(R.id.image_1);
			holder.iamge_2 = (ImageView) convertView.findViewById(R.id.image_2);
			holder.room_ratingbar = (RatingBar) convertView
					.findViewById(R.id.room_ratingbar);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Discusslistbean obj = list.get(position);
		holder.tv_1.setText(obj.getMobilephone());
		holder.tv_2.setText(obj.getStarmark());
		holder.tv_3.setText(obj.getDocdate());
		// AdImageView loads the icon from the bean's URL.
		holder.iamge_1.setImageUrl(obj.getIconimageurl());

		// "Y" shows the marker and "N" hides it; any other value keeps the recycled view's
		// visibility.
		String ifauthen = obj.getIfauthen();
		if (ifauthen.equals("Y")) {
			holder.iamge_2.setVisibility(View.VISIBLE);
		} else if (ifauthen.equals("N")) {
			holder.iamge_2.setVisibility(View.INVISIBLE);
		}
		// The star count is converted with Float.valueOf for the RatingBar, e.g. "4" becomes 4.0.
		holder.room_ratingbar.setRating(Float.valueOf(obj.getStarnum()));

		return convertView;
	}

	public static class ViewHolder {
		AdImageView iamge_1;
		ImageView iamge_2;
		RatingBar room_ratingbar;

		TextView tv_1, tv_2, tv_3;
	}
}
