/*
 * Shows shop categories as rows with a big class name above a grid of its small classes, and turns
 * a tap on either into the activity's result. On every call, getView rebinds the title, its click
 * listener, a new GridAdapter for the small classes, the grid's height and the grid's item
 * listener. Both listeners end in back.
 */
package com.meldarel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.DensityUtil;
import com.meldarel.model.ShopTypebean;

import java.util.ArrayList;

/**
 * Shop categories: each row is a big class with a grid of its small classes. Tapping either one
 * returns it to the calling screen (result code 1, extras "shopname", "shoptype" and "type" =
 * "one" for a big class or "two" for a small class) and finishes the activity.
 */
public class ShoptypeListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<ShopTypebean.Data> list;

	/**
	 * The parsed data can be null; a null list is replaced by an empty one.
	 */
	public ShoptypeListAdapter(Activity activity, ArrayList<ShopTypebean.Data> list) {
		this.activity = activity;
		if (list == null) {
			this.list = new ArrayList<ShopTypebean.Data>();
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_shoptype_listview, null);
			holder = new ViewHolder();
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopTypebean.Data data = list.get(position);
		holder.txt.setText(data.bigclassname);
		// The listener is replaced on every bind, so a recycled row reports its current category
		// and not the one it was first built for.
		holder.txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(data.bigclassname, data.bigclass, "one");
			}
		});
		// A big class without small classes gets an empty list, which gives an empty grid with
		// zero height.
		final ArrayList<ShopTypebean.Data.Smlclassarray> sml = data.smlclassarray == null
				? new ArrayList<ShopTypebean.Data.Smlclassarray>() : data.smlclassarray;
		holder.gridview.setAdapter(new GridAdapter(sml));
		// 列表中的GridView不会自己撑开，按行数设置高度（每格40dp，3列）
		ViewGroup.LayoutParams params = holder.gridview.getLayoutParams();
		// (n + 2) / 3 rounds n up to whole rows of three. Seven small classes give 9 / 3 = 3 rows,
		// so 3 × 40dp; three give 1 row; none give 0.
		params.height = (sml.size() + 2) / 3 * DensityUtil.dip2px(activity, 40);
		holder.gridview.setLayoutParams(params);
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here position is the grid cell, which shadows the row's position, and sml is the
				// list captured for this row.
				back(sml.get(position).smlclassname, sml.get(position).smlclass, "two");
			}
		});
		return convertView;
	}

	/**
	 * 返回所选分类并关闭界面
	 */
	private void back(String shopname, String shoptype, String type) {
		Intent i = new Intent();
		i.putExtra("shopname", shopname);
		i.putExtra("shoptype", shoptype);
		i.putExtra("type", type);
		// setResult runs before finish, so the calling screen receives code 1 together with the
		// extras.
		activity.setResult(1, i);
		activity.finish();
	}

	public static class ViewHolder {
		TextView txt;//大类名称
		GridView gridview;//小类
	}

	/**
	 * One cell per small class.
	 */
	class GridAdapter extends BaseAdapter {
		private ArrayList<ShopTypebean.Data.Smlclassarray> list;

		GridAdapter(ArrayList<ShopTypebean.Data.Smlclassarray> list) {
			this.list = list;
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
			if (convertView == null) {
				// Cells have one text view and no holder, so findViewById runs on every bind.
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_shoptype_gridview, null);
			}
			TextView txt = (TextView) convertView.findViewById(R.id.txt);
			txt.setText(list.get(position).smlclassname);
			return convertView;
		}
	}
}
