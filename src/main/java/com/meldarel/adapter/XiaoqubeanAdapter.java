/*
 * Reuses ItemBeanAdapter over City entries, changing only the shown text to the entry's community
 * name.
 */
package com.meldarel.adapter;

import android.content.Context;

import com.meldarel.model.City;

import java.util.List;

/**
 * Community list grouped by first letter; the same as the city list but showing the community
 * name.
 */
public class XiaoqubeanAdapter extends ItemBeanAdapter {

	public XiaoqubeanAdapter(Context context, List<City> list) {
		super(context, list);
	}

	@Override
	protected String getName(City city) {
		return city.getCommunityname();
	}
}
