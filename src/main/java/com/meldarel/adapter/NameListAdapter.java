/*
 * Binds a list of items to rows that each show one string. getView inflates the row layout only
 * when no recycled view is given, keeps its text view in a ViewHolder stored as the view's tag,
 * and fills it on every bind with getName for the item at that position. Subclasses choose only
 * the layout, the text view id and the name.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of names, one per row. Subclasses give the row layout, its text view and the name of an
 * item. A null list shows no rows.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
	private Context context;
	private ArrayList<T> list;
	private int layout;
	/**
	 * Resource id of the TextView inside layout; getView looks it up once for each newly inflated
	 * row.
	 */
	private int text;

	public NameListAdapter(Context context, ArrayList<T> list, int layout, int text) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<T>();
		} else {
			this.list = list;
		}
		this.layout = layout;
		this.text = text;
	}

	protected abstract String getName(T item);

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
		// The id is the position, so it changes whenever the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layout, null);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(getName(list.get(position)));
		return view;
	}

	class ViewHolder {
		TextView name;
	}
}
