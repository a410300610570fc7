/*
 * Lists addresses as two-line rows with a tick on the default one, reusing the item_address layout
 * with its confirm and delete buttons hidden. getView inflates a row only when no recycled view is
 * given, hides those two buttons and stores a ViewHolder as the tag. Each bind then rewrites both
 * texts and the tick's visibility.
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
import com.meldarel.model.AddressBean;

import java.util.ArrayList;

/**
 * Authenticated addresses to pick the default from, shown as in AddressAdapter's rows but without
 * its buttons. The caller handles the clicks.
 */
public class SelectAddressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AddressBean> list;

	public SelectAddressAdapter(Context context, ArrayList<AddressBean> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<AddressBean>();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
			holder = new ViewHolder();
			holder.item_address = (ImageView) convertView.findViewById(R.id.item_address);
			holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			// 选择界面不用按钮和删除
			convertView.findViewById(R.id.btn_ok).setVisibility(View.GONE);
			// The buttons are hidden only when a row is inflated. Reused rows keep them hidden
			// because nothing here shows them again.
			convertView.findViewById(R.id.delete).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressBean obj = list.get(position);
		holder.txt_1.setText(obj.getAreaname() + "   " + obj.getCommunityname());
		// The parts are joined with no spaces, so a community name followed by building 3, unit 2
		// and room 501 reads as the name plus 32501.
		holder.txt_2.setText(obj.getCommunityname() + obj.getBuilding() + obj.getUnit()
				+ obj.getRoom());
		// 默认地址显示勾号
		if ("Y".equals(obj.getIfdefault())) {
			// Only the exact string Y counts as the default. INVISIBLE, rather than GONE, keeps
			// the tick's space so that rows line up.
			holder.item_address.setVisibility(View.VISIBLE);
		} else {
			holder.item_address.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView item_address;
		TextView txt_1, txt_2;
	}
}
