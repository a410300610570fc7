/*
 * Shows payment methods as rows with an icon, a name and a radio button. Checked state is kept per
 * row in a map keyed by the row index as a string, not in the reused views. A tap clears every
 * recorded state, calls PayActivity.Updata, records the tapped row and stores its index in a
 * static field, then redraws. Because getView reads the map back, only the tapped row appears
 * checked. Other code reads the chosen index through posttion.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.cloudcommunity.PayActivity;
import com.example.cloudcommunity.R;
import com.meldarel.model.Propertypaybean;
import com.meldarel.ui.AdImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class PayAdapter extends BaseAdapter {

	private ArrayList<Propertypaybean.Paymentarray> paylist;

	public PayAdapter(Context context, ArrayList<Propertypaybean.Paymentarray> paylist) {
		// A null list becomes an empty one, so the adapter shows no rows instead of failing.
		if (paylist == null) {
			this.paylist = new ArrayList<Propertypaybean.Paymentarray>();
		} else {
			this.paylist = paylist;
		}
        this.context = context;
	}

	private Context context;
    /**
     * Static, so the last chosen index is shared by all instances; it is 0 until a row is tapped.
     */
    private static int position;

	/**
	 * Keys are String.valueOf(index), such as "2"; a missing key counts as unchecked.
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	@Override
	public int getCount() {
		return paylist.size();
	}

	@Override
	public Object getItem(int index) {
		return paylist.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pay, null);
			holder.image = (AdImageView) convertView
					.findViewById(R.id.image);
			holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 // The radio button is looked up on every bind instead of being cached with the holder's
		 // other views.
		 final RadioButton radio = (RadioButton) convertView.findViewById(R.id.chenk); 
		 holder.rdBtn = radio;
		 holder.image.setImageUrl(paylist.get(index).iconurl);
		 holder.txt_1.setText(paylist.get(index).paymentname);
		 holder.rdBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only keys already in the map are cleared. That covers every row bound so far,
				// because getView stores false for rows it has not seen.
				for (String key : states.keySet()) {
                   states.put(key, false);
                }
				PayActivity.Updata();
                // Read after the click has been applied, so a radio button tapped here records
                // true.
                states.put(String.valueOf(index), radio.isChecked());
                position = index;
                PayAdapter.this.notifyDataSetChanged();
			}
		});
		 boolean res=false;
		 // A missing or false entry is stored as false, so the next tap's clearing loop also
		 // covers this row.
		 if(states.get(String.valueOf(index)) == null || states.get(String.valueOf(index))== false){
             res =false;
             states.put(String.valueOf(index), false);
         }else {
             res = true;
         }
		 holder.rdBtn.setChecked(res);
		 return convertView;
	}

	public static int posttion(){
		return position;
	}
	/**
	 * Sets every row index to the same state and redraws; with true, every radio button shows
	 * checked.
	 */
	public void checkAll(boolean ischeck) {
		for (int i = 0; i < paylist.size(); i++) {
			states.put(i + "", ischeck);
		}
		notifyDataSetChanged();
	}
	class ViewHolder {
		TextView txt_1;
		AdImageView image;
		RadioButton rdBtn;
}
}
