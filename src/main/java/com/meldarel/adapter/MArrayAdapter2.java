/*
 * Shows a String array one keyword per tv_name row. ArrayAdapter wraps the array as a fixed-size
 * list, so add and remove on the adapter are not supported.
 */
package com.meldarel.adapter;

import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;

/**
 * Search history, one keyword per row.
 */
public class MArrayAdapter2 extends ArrayAdapter<String> {

	public MArrayAdapter2(AQuery aq, String[] array) {
		super(aq.getContext(), R.layout.list_item_array2, R.id.tv_name, array);
	}
}
