package com.meldarel.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮的adapter基类：子类给出条数和每条的文字
 * 
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** itemResource 为0时直接用一个TextView */
	protected static final int TEXT_VIEW_ITEM_RESOURCE = 0;

	protected Context context;
	protected LayoutInflater inflater;
	/** 每条的布局 */
	protected int itemResource;
	/** 布局里显示文字的TextView的id，0表示布局本身（是TextView时） */
	protected int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 第index条的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = getView(itemResource, parent);
			}
			TextView textView = getTextView(convertView, itemTextResource);
			if (textView != null) {
				CharSequence text = getItemText(index);
				textView.setText(text == null ? "" : text);
			}
			return convertView;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getView(itemResource, parent);
		}
		return convertView;
	}

	private View getView(int resource, ViewGroup parent) {
		if (resource == TEXT_VIEW_ITEM_RESOURCE) {
			TextView view = new TextView(context);
			view.setGravity(android.view.Gravity.CENTER);
			view.setTextSize(18);
			view.setPadding(0, 15, 0, 15);
			return view;
		}
		return inflater.inflate(resource, parent, false);
	}

	private TextView getTextView(View view, int textResource) {
		if (textResource == 0 && view instanceof TextView) {
			return (TextView) view;
		} else if (textResource != 0) {
			return (TextView) view.findViewById(textResource);
		}
		return null;
	}

	/** WheelView 不注册观察者，文字在每次取条目时重新设置 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
