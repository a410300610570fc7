/*
 * Lists Body items by their getBodypartname in list_item_body rows, with the ListView's checked
 * row highlighted by CheckedListAdapter.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.widget.ListView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Body;

import java.util.ArrayList;

/**
 * Body parts, with the list's checked row highlighted.
 */
public class BodyAdapter extends CheckedListAdapter<Body> {

	public BodyAdapter(Context context, ArrayList<Body> list, ListView listView) {
		super(context, list, listView, R.layout.list_item_body);
	}

	@Override
	protected String getName(Body item) {
		return item.getBodypartname();
	}
}
