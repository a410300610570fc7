package com.meldarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldarel.model.Aroundclassone;

import java.util.ArrayList;

/**
 * The first-level categories, with the row checked in the single-choice list highlighted.
 */
public class PopAdapters extends PopAdapterss {
	private ListView listView;

	public PopAdapters(Context context, ArrayList<Aroundclassone> list, ListView listView) {
		super(context, list);
		this.listView = listView;
	}

	@Override
	protected String getText(Aroundclassone obj) {
		return obj.getAroundclassonename();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) view.getTag();
		//选中项高亮，两种状态都要设置，因为行会被复用
		if (listView.getCheckedItemPosition() == position) {
			view.setBackgroundColor(Color.WHITE);
			holder.txt.setTextColor(Color.parseColor("#FFA500"));
		} else {
			view.setBackgroundColor(Color.parseColor("#F2F2F2"));
			holder.txt.setTextColor(Color.parseColor("#333333"));
		}
		return view;
	}
}
