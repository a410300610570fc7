/*
 * Adapter over a list of Bigarray entries supplied by the caller, whose row count follows that
 * list's size; it keeps the context and the list reference as given.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldarel.model.HomeServerBigbean;

import java.util.ArrayList;

public class HomeServerBigAdapter extends BaseAdapter {

	private ArrayList<HomeServerBigbean.Data.Bigarray> biglist;
	
	public HomeServerBigAdapter(Context context,ArrayList<HomeServerBigbean.Data.Bigarray> biglist){
		this.biglist = biglist;
		this.context = context;
	}
	private Context context;
	
	@Override
	public int getCount() {
		// The list is read on each call and must not be null, since the constructor stores
		// whatever it is given.
		return biglist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
