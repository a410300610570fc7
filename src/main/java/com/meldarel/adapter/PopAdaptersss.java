/*
 * Reuses PopAdapterss's row layout and text view, and only swaps each row's label to the item's
 * intelligenname.
 */
package com.meldarel.adapter;

import android.content.Context;

import com.meldarel.model.Aroundclassone;

import java.util.ArrayList;

/**
 * The sort options of the nearby shops screen (智能排序).
 */
public class PopAdaptersss extends PopAdapterss {

	public PopAdaptersss(Context context, ArrayList<Aroundclassone> list) {
		super(context, list);
	}

	@Override
	protected String getName(Aroundclassone obj) {
		return obj.getIntelligenname();
	}
}
