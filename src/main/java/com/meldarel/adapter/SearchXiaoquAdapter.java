/*
 * Filters communities by name. getFilter builds one Filter the first time it is asked and returns
 * the same one after that. Its performFiltering scans allList away from the UI thread, and its
 * publishResults hands the matches to updateListView on the UI thread.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.meldarel.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results over the communities, in the rows of XiaoqubeanAdapter: getFilter() keeps those
 * whose name contains the query. The full list is kept as given; the rows show the filtered one.
 */
public class SearchXiaoquAdapter extends XiaoqubeanAdapter implements Filterable {
	private List<City> allList;//全部小区
	private Filter filter;

	public SearchXiaoquAdapter(Context context, List<City> list) {
		super(context, list);
		this.allList = list;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// 名称包含关键字的小区
					ArrayList<City> result = new ArrayList<City>();
					// A null query becomes the empty string, which every non-null name contains,
					// so it brings back the whole list. Matching is a case-sensitive substring
					// test, so Garden matches North Garden but not garden. Communities with a null
					// name are always left out.
					String str = constraint == null ? "" : constraint.toString();
					for (City city : allList) {
						String name = city.getCommunityname();
						if (name != null && name.contains(str)) {
							result.add(city);
						}
					}
					FilterResults results = new FilterResults();
					results.values = result;
					results.count = result.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					updateListView((List<City>) results.values);
				}
			};
		}
		return filter;
	}
}
