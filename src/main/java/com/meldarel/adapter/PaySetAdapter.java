/*
 * Lists PaySetbean items with a name and a check box whose state starts from the item's ifselect
 * flag, Y or N. The selection is mirrored in a static map keyed by emplnochargeid, which other
 * code reads through getIsSelected. A tap flips the map entry and the item's flag together. A new
 * row is inflated on every call, and convertView is ignored.
 */
package com.meldarel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.model.PaySetbean;

import java.util.ArrayList;
import java.util.HashMap;

public class PaySetAdapter extends BaseAdapter {
	private static CheckBox check1;
	private ArrayList<PaySetbean> list;
	/**
	 * Static: shared by every instance and kept until replaced through setIsSelected.
	 */
	private static HashMap<String, Boolean> isSelected = new HashMap<String, Boolean>();
	private AQuery aq;

	public PaySetAdapter(AQuery aq, ArrayList<PaySetbean> list) {
		// A null list becomes an empty one, so the adapter shows no rows.
		if (list == null) {
			this.list = new ArrayList<PaySetbean>();
		} else {
			this.list = list;
		}

		this.aq = aq;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		view = LayoutInflater.from(aq.getContext()).inflate(R.layout.item_payset, null);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		check1 = (CheckBox) view.findViewById(R.id.check1);
		tv1.setText(list.get(position).getPresenname());
		String ifselect = list.get(position).getIfselect();
		// Any flag other than Y or N leaves the box as inflated and adds no map entry.
		if (ifselect.equals("Y")) {
			check1.setChecked(true);
			isSelected.put(list.get(position).getEmplnochargeid(), true);
		} else if (ifselect.equals("N")) {
			check1.setChecked(false);
			isSelected.put(list.get(position).getEmplnochargeid(), false);
		}
		check1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle reads the map rather than the check box, and setting ifselect as well
				// means a later redraw shows the same state.
				if (isSelected.get(list.get(position).getEmplnochargeid())) {
					isSelected.put(list.get(position).getEmplnochargeid(), false);
					list.get(position).setIfselect("N");

					setIsSelected(isSelected);
				} else {
					isSelected.put(list.get(position).getEmplnochargeid(), true);
					list.get(position).setIfselect("Y");

					setIsSelected(isSelected);
				}

			}
		});
		return view;
	}

	/**
	 * Returns the shared map itself, keyed by emplnochargeid with true for selected items.
	 */
	public static HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<String, Boolean> isSelected) {
		PaySetAdapter.isSelected = isSelected;
	}
}
