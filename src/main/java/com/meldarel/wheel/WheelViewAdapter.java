package com.meldarel.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */
public interface WheelViewAdapter {
	/**
	 * 返回View中的item数.
	 * 
	 * @return the item count
	 */
	int getItemsCount();

	/**
	 * 返回 一个View以被wheel使用.
	 * 
	 * @param index
	 *            这个view代表的item的序号
	 * @param cachedView
	 *            可重利用的View
	 * @param parent
	 *            wheel view
	 * @return the wheel item View
	 *         返回wheel item View
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 返回一个为空的view,在以下的两种case使用
	 * 当显示item前应该显示的item view
	 * 当显示item后应该显示的item view
	 * @param cachedView 
	 *            可重利用的View
	 * @param parent
	 *            Wheel view
	 * @return the empty item View
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
