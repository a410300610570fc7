/*
 * Lists the top-level categories of the home menu, each with an icon, a name and a count badge.
 * The highlight comes from the ListView passed in: getView compares each position with that list's
 * checked item position. The selection mark therefore moves only when the list redraws after its
 * checked item changes.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.HomeServerBigbean;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

public class HomeList1LAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomeServerBigbean.Data.Bigarray> list;
	private ListView listView;

	public HomeList1LAdapter(Context context,ArrayList<HomeServerBigbean.Data.Bigarray> list,
			ListView listView) {
		super();
		this.context=context;
		// The list must be non-null, because getCount calls size on it directly.
		this.list=list;
		this.listView=listView;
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
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view==null) {
			view=LayoutInflater.from(context).inflate(R.layout.item_home1l, null);
			holder=new ViewHolder();
			holder.image=(NetImageView)view.findViewById(R.id.image);
			holder.name=(TextView)view.findViewById(R.id.name);
			holder.txt=(TextView)view.findViewById(R.id.txt);
			holder.txt_dian=(TextView) view.findViewById(R.id.txt_dian);
			view.setTag(holder);
		}else {
			holder=(ViewHolder)view.getTag();
		}
		holder.image.setImageUrl(list.get(position).getImageurl());
		holder.name.setText(list.get(position).getHomebigclassname());
		
		//选中项高亮并显示标记
		if(listView.getCheckedItemPosition() == position) {
			holder.name.setTextColor(Color.parseColor("#FFA500"));
			holder.txt.setVisibility(View.VISIBLE);
		} else {
			holder.name.setTextColor(Color.parseColor("#cccccc"));
			holder.txt.setVisibility(View.INVISIBLE);
		}
		int count=list.get(position).getCount();
		
		// The badge shows only for positive counts, e.g. 3 shows "3". A count of 0 hides the badge
		// with INVISIBLE, so the badge keeps its space in the row.
		if (count>0) {
			holder.txt_dian.setVisibility(View.VISIBLE);
			holder.txt_dian.setText(count+"");
		}else {
			holder.txt_dian.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	
	/**
	 * Caches the four row views in the row tag, so findViewById runs only when a row is inflated.
	 */
	class ViewHolder{
		NetImageView image;
		TextView name;
		TextView txt;//选中标记
		TextView txt_dian;
	}

}
