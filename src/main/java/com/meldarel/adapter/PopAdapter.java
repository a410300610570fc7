/*
 * Shows each ShopListBean's shop name in the pop_text view of the list_item_pop row, and relies on
 * NameListAdapter for row reuse.
 */
package com.meldarel.adapter;

import android.content.Context;

import com.example.cloudcommunity.R;
import com.meldarel.model.ShopListBean;

import java.util.ArrayList;

/**
 * Shop names in the cart's shop popup. The caller handles the clicks.
 */
public class PopAdapter extends NameListAdapter<ShopListBean> {

	public PopAdapter(Context context, ArrayList<ShopListBean> list) {
		super(context, list, R.layout.list_item_pop, R.id.pop_text);
	}

	@Override
	protected String getName(ShopListBean item) {
		return item.getShopname();
	}
}
