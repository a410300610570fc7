/*
 * Names each first-level category by its aroundclassonename. The list, the ListView and the
 * list_pop layout are all passed to CheckedListAdapter.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.widget.ListView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Aroundclassone;

import java.util.ArrayList;

/**
 * The first-level categories, with the row checked in the single-choice list highlighted.
 */
public class PopAdapters extends CheckedListAdapter<Aroundclassone> {

	public PopAdapters(Context context, ArrayList<Aroundclassone> list, ListView listView) {
		super(context, list, listView, R.layout.list_pop);
	}

	@Override
	protected String getName(Aroundclassone item) {
		return item.getAroundclassonename();
	}
}
