package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Aroundclassone;

import java.util.ArrayList;

/**
 * One line of text per nearby-shop category, for the popups of the nearby shops screen. This one
 * shows the second-level category name; PopAdapters and PopAdaptersss show other fields.
 */
public class PopAdapterss extends BaseAdapter {
	protected Context context;
	protected ArrayList<Aroundclassone> list;

	/**
	 * The parsed lists can be null; a null list is replaced by an empty one.
	 */
	public PopAdapterss(Context context, ArrayList<Aroundclassone> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Aroundclassone>();
		} else {
			this.list = list;
		}
	}

	/**
	 * The text a row shows.
	 */
	protected String getText(Aroundclassone obj) {
		return obj.getAroundclasstwoname();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_pop, null);
			holder = new ViewHolder();
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt.setText(getText(list.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		TextView txt;
	}
}
