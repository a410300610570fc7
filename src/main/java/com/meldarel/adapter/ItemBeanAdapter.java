/*
 * City rows grouped under letter headers. The list must already be sorted by letter, because only
 * the first row carrying each letter shows the header. getPositionForSection finds that row, and
 * it is public so callers can also use it to find where a letter starts.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * City list grouped by first letter. The letter header shows only on the first row of each
 * letter. XiaoqubeanAdapter shows communities the same way through getName.
 */
public class ItemBeanAdapter extends BaseAdapter {
	private Context context;
	private List<City> list;

	public ItemBeanAdapter(Context context, List<City> list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<City>();
		} else {
			this.list = list;
		}
	}

	/**
	 * 数据变化时刷新列表
	 */
	public void updateListView(List<City> list) {
		// Swaps in the new list by reference. It must not be null, because getCount reads its size
		// and there is no guard here as in the constructor.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_city_item, null);
			holder = new ViewHolder();
			holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
			holder.column_title = (TextView) convertView.findViewById(R.id.column_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		City city = list.get(position);
		// 该字母的第一行显示字母标题
		if (position == getPositionForSection(firstChar(city))) {
			holder.group_title.setVisibility(View.VISIBLE);
			// The header shows the raw letter, while grouping compares upper-case codes, so "a"
			// and "A" share one group.
			holder.group_title.setText(city.getLetter());
		} else {
			holder.group_title.setVisibility(View.GONE);
		}
		holder.column_title.setText(getName(city));
		return convertView;
	}

	/**
	 * 行显示的名称
	 */
	protected String getName(City city) {
		// A subclass overrides this to show a different name in the same grouped layout.
		return city.getAreaname();
	}

	/**
	 * 首字母为 section 的第一行位置，没有则返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (firstChar(list.get(i)) == section) {
				return i;
			}
		}
		return -1;
	}

	private int firstChar(City city) {
		String letter = city.getLetter();
		if (letter == null || letter.length() == 0) {
			// Cities with no letter all map to -1, so only the first of them gets a header.
			return -1;
		}
		// Returns the character code. For example, "b" becomes 'B', which is 66.
		return letter.toUpperCase().charAt(0);
	}

	public static class ViewHolder {
		TextView group_title;
		TextView column_title;
	}
}
