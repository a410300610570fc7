/*
 * Lists HotlineBean entries as a title, a remark and a call icon; tapping the icon dials the
 * entry's phone number through SystemUtils.dialNumber. A new row view is inflated on every call,
 * so nothing is reused. The context given at construction serves both for inflating and for
 * dialing.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.SystemUtils;
import com.meldarel.model.HotlineBean;

import java.util.ArrayList;

public class PhoneAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HotlineBean> hotlist;
	public PhoneAdapter(Context context,ArrayList<HotlineBean> hotlist){
		this.context = context;
		this.hotlist = hotlist;
	}
	@Override
	public int getCount() {
		// hotlist must not be null; it is read directly on every call.
		return hotlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view1 = LayoutInflater.from(context).inflate(
				R.layout.item_phone, null);
		TextView tv_1 = (TextView) view1.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) view1.findViewById(R.id.tv_2);
		ImageView image_1 = (ImageView) view1.findViewById(R.id.image_1);
		tv_1.setText(hotlist.get(position).getTitle());
		tv_2.setText(hotlist.get(position).getSomark());
		image_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The number is read from the list at tap time, and dashes are removed before
				// dialing, so "123-456" becomes "123456".
				SystemUtils.dialNumber(context, hotlist.get(position).getPhone().replace("-", ""));
			}
		});
		return view1;
	}

}
