/*
 * Generic list adapter for order options: the superclass fills each row's name from
 * list_item_orderinfo, and this class adds the icon, loaded from the URL a subclass returns for
 * the item.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudcommunity.R;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

/**
 * The ways an order can go (delivery, payment): icon and name. One row per list entry, since the
 * order screen indexes the same list on click.
 */
public abstract class WayAdapter<T> extends NameListAdapter<T> {

	public WayAdapter(Context context, ArrayList<T> list) {
		super(context, list, R.layout.list_item_orderinfo, R.id.tv_name);
	}

	protected abstract String getIconurl(T item);

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The row from super.getView must contain iv_icon; the URL is set on every call so a
		// recycled row never keeps the previous item's icon.
		view = super.getView(position, view, parent);
		((NetImageView) view.findViewById(R.id.iv_icon)).setImageUrl(getIconurl((T) getItem(position)));
		return view;
	}
}
