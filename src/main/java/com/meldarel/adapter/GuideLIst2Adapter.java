/*
 * Shows each Disease's getDiseasename in app_arrayadapter_textview rows. NameListAdapter does the
 * binding.
 */
package com.meldarel.adapter;

import android.content.Context;

import com.example.cloudcommunity.R;
import com.meldarel.model.Disease;

import java.util.ArrayList;

/**
 * Possible diseases, one name per row. A null list (nothing parsed yet) shows no rows.
 */
public class GuideLIst2Adapter extends NameListAdapter<Disease> {

	public GuideLIst2Adapter(Context context, ArrayList<Disease> list) {
		super(context, list, R.layout.app_arrayadapter_textview, R.id.tv_name);
	}

	@Override
	protected String getName(Disease item) {
		return item.getDiseasename();
	}
}
