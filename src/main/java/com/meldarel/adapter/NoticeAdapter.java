/*
 * Binds announcements to item_notice rows. getView inflates a row only when no recycled view is
 * given, keeps the picture and three text views in a ViewHolder stored as the tag, and on each
 * bind sets the image URL, title, summary and modify date from the Noticelistbean at that
 * position. The AQuery only supplies the context used for inflation.
 */
package com.meldarel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.model.Noticelistbean;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

/**
 * System announcements: picture, title, summary and date. The caller refills the list in place.
 */
public class NoticeAdapter extends BaseAdapter {
	private AQuery aq;
	private ArrayList<Noticelistbean> list;

	public NoticeAdapter(AQuery aq, ArrayList<Noticelistbean> list) {
		this.aq = aq;
		if (list == null) {
			this.list = new ArrayList<Noticelistbean>();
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
			convertView = LayoutInflater.from(aq.getContext()).inflate(R.layout.item_notice, null);
			holder = new ViewHolder();
			// The picture view is a NetImageView, so the row can be given the announcement's image
			// URL directly.
			holder.ivIcon = (NetImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Noticelistbean obj = list.get(position);
		// The image and every text are set on each bind, because a recycled row still shows the
		// previous announcement until they are overwritten.
		holder.ivIcon.setImageUrl(obj.getImage());
		holder.tvTitle.setText(obj.getTitle());
		holder.tvIntro.setText(obj.getContentdesc());
		holder.tvTime.setText(obj.getModifydate());
		return convertView;
	}

	public static class ViewHolder {
		NetImageView ivIcon;
		TextView tvTitle;
		TextView tvIntro;
		TextView tvTime;
	}
}
