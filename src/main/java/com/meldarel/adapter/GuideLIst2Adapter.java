package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Disease;

import java.util.ArrayList;

/**
 * Possible diseases, one name per row. A null list (nothing parsed yet) shows no rows.
 */
public class GuideLIst2Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<Disease> list;

	public GuideLIst2Adapter(Context context, ArrayList<Disease> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Disease>();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.app_arrayadapter_textview, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(list.get(position).getDiseasename());
		return convertView;
	}

	public static class ViewHolder {
		TextView tvName;
	}
}
