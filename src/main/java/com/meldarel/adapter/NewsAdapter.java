/*
 * Shows news items as rows with a title and a summary, reading from the list reference given to
 * the constructor. getView inflates item_residential with the AQuery's context, keeps the two text
 * views in a ViewHolder stored as the view's tag, and sets both on every bind.
 */
package com.meldarel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.model.News;

import java.util.ArrayList;

/**
 * Community bulletins: title and summary. The caller refills the list in place.
 */
public class NewsAdapter extends BaseAdapter {
	private AQuery aq;
	private ArrayList<News> list;

	public NewsAdapter(AQuery aq, ArrayList<News> list) {
		this.aq = aq;
		if (list == null) {
			this.list = new ArrayList<News>();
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
			// A recycled row already carries its ViewHolder, so the layout is inflated and
			// searched only when no view is given.
			convertView = LayoutInflater.from(aq.getContext()).inflate(R.layout.item_residential, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News obj = list.get(position);
		holder.tvTitle.setText(obj.getTitle());
		holder.tvIntro.setText(obj.getContentdesc());
		return convertView;
	}

	public static class ViewHolder {
		TextView tvTitle;
		TextView tvIntro;
	}
}
