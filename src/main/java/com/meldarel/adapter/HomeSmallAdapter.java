/*
 * Binds HomeSmallbean items to rows showing a name, a price and a count with minus and plus icons,
 * and reuses row views through a ViewHolder stored as the view's tag. The icons do not change any
 * count here. Each tap passes the row position to the HomeSmallAdapterListener given at
 * construction. A row shows a new count only when getView runs for it again.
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
import com.meldarel.model.HomeSmallbean;

import java.util.ArrayList;

public class HomeSmallAdapter extends BaseAdapter {

	private ArrayList<HomeSmallbean> smalllistbean;
	private Context context;
	private ArrayList<HomeSmallbean> smalllist;
	public HomeSmallAdapterListener listener;
	public HomeSmallAdapter (Context context,ArrayList<HomeSmallbean> smalllist,HomeSmallAdapterListener listener){
		this.context = context;
		this.smalllist = smalllist;
		this.listener = listener;
	}
	@Override
	public int getCount() {
		return smalllist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_homesmall, null);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.num = (TextView) view.findViewById(R.id.num);
			holder.imagejian = (ImageView) view.findViewById(R.id.imagejian);
			holder.imageadd = (ImageView) view.findViewById(R.id.imageadd);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A count of zero or less hides both the minus icon and the number, so only the plus icon
		// shows; a count of 3 shows the minus icon and "3".
		if (smalllist.get(position).getCount() > 0) {
			holder.imagejian.setVisibility(View.VISIBLE);
			holder.num.setVisibility(View.VISIBLE);
			// Appending the empty string turns the int into text; passing the int alone to setText
			// would be taken as a string resource id.
			holder.num.setText(smalllist.get(position).getCount() + "");
		} else {
			holder.imagejian.setVisibility(View.GONE);
			holder.num.setVisibility(View.GONE);
		}
		holder.name.setText(smalllist.get(position).getHomesmallclassname());
		holder.price.setText(smalllist.get(position).getPrice());
		// Both listeners are set again on every bind, so a reused row reports the position it now
		// shows and not the one it was built for.
		holder.imagejian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.JianListener(position);
			}
		});
		holder.imageadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.AddListennr(position);
			}
		});
		return view;
	}

	/**
	 * Caches the row's child views so a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView name;
		TextView price;
		ImageView imagejian;
		TextView num;
		ImageView imageadd;
	}

	// 接口回调
	public interface HomeSmallAdapterListener {
		/**
		 * Called with the row position when the minus icon is tapped.
		 */
		public void JianListener(final int position);
		/**
		 * Called with the row position when the plus icon is tapped.
		 */
		public void AddListennr(final int position);
		
	}
}
