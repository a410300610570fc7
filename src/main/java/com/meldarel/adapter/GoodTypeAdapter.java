/*
 * Lists ShoppingTypeBean categories by getParttypename in item_goods_type rows, with the
 * ListView's checked row highlighted by CheckedListAdapter.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.widget.ListView;

import com.example.cloudcommunity.R;
import com.meldarel.model.ShoppingTypeBean;

import java.util.ArrayList;

/**
 * Goods categories of a shop, with the list's checked row highlighted.
 */
public class GoodTypeAdapter extends CheckedListAdapter<ShoppingTypeBean> {

	public GoodTypeAdapter(Context context, ArrayList<ShoppingTypeBean> list, ListView listView) {
		super(context, list, listView, R.layout.item_goods_type);
	}

	@Override
	protected String getName(ShoppingTypeBean item) {
		return item.getParttypename();
	}
}
