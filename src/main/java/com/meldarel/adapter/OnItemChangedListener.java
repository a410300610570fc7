package com.meldarel.adapter;

/**
 * Callbacks for quantity changes and check-state changes of the row at a position, and deletions.
 */
public interface OnItemChangedListener {
	public void onItemChanged(int position);

	public void onItemCheckChanged(int position, boolean isChecked);

	public void onItemDel();
}
