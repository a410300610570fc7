/*
 * Shows symptoms as rows with a name and a tick image, and takes the checked state from the
 * ListView, not from the Symptom. getView writes that state back into the Symptom on every bind.
 * As a result, a Symptom follows the ListView only if its row has been drawn since the last
 * change; rows never drawn keep their previous isChecked.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.model.Symptom;

import java.util.ArrayList;

/**
 * Symptoms in a multiple-choice list. Each bound row copies the list's check state into its
 * Symptom, which is where the screen reads the picks from.
 */
public class SymptomAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Symptom> list;
	/**
	 * Must be the ListView this adapter is attached to, set to a choice mode, or isItemChecked
	 * always returns false.
	 */
	private ListView listView;

	public SymptomAdapter(Context context, ArrayList<Symptom> list, ListView listView) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Symptom>();
		} else {
			this.list = list;
		}
		this.listView = listView;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_multiple_choices, null);
			holder = new ViewHolder();
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			holder.checkedImageView = (ImageView) convertView.findViewById(R.id.checkedImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Symptom symptom = list.get(position);
		holder.txt.setText(symptom.getSymptomname());
		//把ListView的选中状态同步到Symptom
		boolean checked = listView.isItemChecked(position);
		symptom.setIsChecked(checked);
		// Both images are set explicitly, because a recycled row still shows the previous row's
		// tick.
		if (checked) {
			holder.checkedImageView.setImageResource(R.drawable.selected_yes);
		} else {
			holder.checkedImageView.setImageResource(R.drawable.selected_no);
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView txt;
		ImageView checkedImageView;
	}
}
