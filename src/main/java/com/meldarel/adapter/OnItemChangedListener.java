package com.meldarel.adapter;

/**
 * Callbacks for price updates, check-state changes with a price, and deletions.
 */
public interface OnItemChangedListener {
	public void onItemChanged(int price);

	public void onItemCheckChanged(int price, boolean isChecked);

	public void onItemDel();
}
