/*
 * Backs a shopping-cart list of Good items in which each row has a check box, a quantity with plus
 * and minus controls, and a price. Changes in quantity or selection update the Good objects in
 * place and are reported through OnItemChangedListener so the owner can react. Lowering a quantity
 * of 1 deletes the item on the server through Global.shopcardel; the completion callback then
 * removes it locally and decrements the cart count kept in SharedPreferencesUtils.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Good;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class CarsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Good> list;
	private OnItemChangedListener listener;
	private AQuery aq;
	private ListView lv;

	/**
	 * A null list is replaced by an empty one, so getCount returns 0.
	 */
	public CarsAdapter(Context context, ArrayList<Good> list,
			OnItemChangedListener listener, AQuery aq, ListView lv) {
		if (list == null) {
			this.list = new ArrayList<Good>();
		} else {
			this.list = list;
		}
		this.context = context;
		this.listener = listener;
		this.aq = aq;
		this.lv = lv;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shopcar, parent, false);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.iamgeadd = (ImageView) convertView
					.findViewById(R.id.iamgeadd);
			holder.imagejian = (ImageView) convertView
					.findViewById(R.id.imagejian);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rlcb = (RelativeLayout) convertView
					.findViewById(R.id.rl_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Good obj = list.get(position);
		holder.num.setText(obj.getNum() + "");
		holder.tv1.setText(obj.getParentname());
		// Prices are shown with two decimals, e.g. 12.5 as "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		holder.price.setText(df.format(obj.getPrice()));
		// A count of 1 shows a different minus drawable, matching the case in which the next minus
		// press deletes the item.
		if (obj.getNum() == 1) {
			holder.imagejian.setImageResource(R.drawable.kdcs_jias);
		} else {
			holder.imagejian.setImageResource(R.drawable.kdcs_jia);
		}
		// Plus raises the count with no upper bound and no server call.
		holder.iamgeadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				obj.setNum(obj.getNum() + 1);
				notifyDataSetChanged();
				listener.onItemChanged(position);
			}
		});

		holder.imagejian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = obj.getNum() - 1;
				// For example, count 3 becomes 2 locally, while count 1 gives 0 and triggers the
				// server delete instead.
				if (num < 1) {
					Global.shopcardel(aq, obj.getParent(),
							new OnResultReturnListener() {
								
								@Override
								public void onFault(int rspCode) {
								}
								
								@Override
								public void onError(MAppException e) {
								}
								
								@Override
								public void onComplete(JSONObject response) {
									// Any completed response removes the item, by object rather
									// than by position, and lowers the stored cart count by one.
									list.remove(obj);
									int num=SharedPreferencesUtils.readCartUnread(context);
									SharedPreferencesUtils.keepCartUnread(context, num-1);
									notifyDataSetChanged();
									listener.onItemDel();
								}
							});
				} else {
					obj.setNum(num);
					notifyDataSetChanged();
					listener.onItemChanged(position);
				}
			}
		});

		// The listener is attached before setChecked below, so on a recycled view any callback
		// that setChecked fires updates this row's Good, not the one the view showed before.
		holder.cb
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isCheck) {
						obj.setIsCheck(isCheck);
						listener.onItemCheckChanged(position, isCheck);
					}
				});
		final ViewHolder holder1 = holder;
		// Clicks on rlcb are routed through the check box, which toggles it and runs its change
		// listener.
		holder.rlcb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				holder1.cb.performClick();
			}
		});

		holder.cb.setChecked(obj.isCheck());
		return convertView;
	}

	/**
	 * Toggles the item's check state and refreshes the list; it does not call
	 * OnItemChangedListener directly.
	 */
	public void clickItem(int position) {
		Good g = list.get(position);
		g.setIsCheck(!g.isCheck());
		notifyDataSetChanged();
	}

	/**
	 * Sets every item to the given state, then refreshes the list once; rebinding visible rows may
	 * run their check-change listeners.
	 */
	public void checkAll(boolean ischeck) {
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			g.setIsCheck(ischeck);
		}
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		CheckBox cb;
		TextView tv1, num, price, tv_name;
		ImageView iamgeadd, imagejian;
		RelativeLayout rlcb;
	}

}
