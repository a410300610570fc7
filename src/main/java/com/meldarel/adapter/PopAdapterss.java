/*
 * Names each category row by its aroundclasstwoname, shown in the tv_name view of list_pop through
 * NameListAdapter.
 */
package com.meldarel.adapter;

import android.content.Context;

import com.example.cloudcommunity.R;
import com.meldarel.model.Aroundclassone;

import java.util.ArrayList;

/**
 * One line of text per nearby-shop category, for the popups of the nearby shops screen. This one
 * shows the second-level category name; PopAdaptersss shows the sort options, and PopAdapters
 * the first-level categories in the same row, highlighted.
 */
public class PopAdapterss extends NameListAdapter<Aroundclassone> {

	public PopAdapterss(Context context, ArrayList<Aroundclassone> list) {
		// PopAdaptersss calls this constructor, so it shares the same list_pop layout and tv_name
		// view.
		super(context, list, R.layout.list_pop, R.id.tv_name);
	}

	@Override
	protected String getName(Aroundclassone item) {
		return item.getAroundclasstwoname();
	}
}
