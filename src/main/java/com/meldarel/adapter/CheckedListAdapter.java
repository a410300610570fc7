/*
 * Adds check highlighting to the name rows that NameListAdapter binds. After the parent fills a
 * row, getView compares its position with the ListView's checked position and sets the name colour
 * and row background. Subclasses supply only the row layout and getName.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.R;

import java.util.ArrayList;

/**
 * A list of names (row layout with tv_name) whose checked row is highlighted, as in
 * HomeList1LAdapter. Subclasses give the row layout and the name of an item.
 */
public abstract class CheckedListAdapter<T> extends NameListAdapter<T> {
	/**
	 * The checked position is read only when a row is bound, so a change shows once the rows are
	 * redrawn.
	 */
	private ListView listView;

	public CheckedListAdapter(Context context, ArrayList<T> list, ListView listView, int layout) {
		super(context, list, layout, R.id.tv_name);
		this.listView = listView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		// The parent's row tag is cast to ViewHolder to reach the name view.
		TextView name = ((ViewHolder) view.getTag()).name;
		//选中项高亮
		if (listView.getCheckedItemPosition() == position) {
			name.setTextColor(Color.parseColor("#FFA500"));
			view.setBackgroundColor(Color.WHITE);
		} else {
			name.setTextColor(Color.parseColor("#333333"));
			view.setBackgroundColor(Color.parseColor("#F2F2F2"));
		}
		return view;
	}
}
