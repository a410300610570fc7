/*
 * Binds a list of Good items to shopping-cart rows and turns row taps into edits of those same
 * Good objects: quantity plus and minus, check state and deletion on the server. Each edit changes
 * the list first, then redraws through notifyDataSetChanged, then reports to OnItemChangedListener
 * so the hosting screen can recompute its totals. clickItem and checkAll let that screen change
 * check state from outside. After the redraw, getView's checkbox listener reports each row whose
 * box changes. The list is held by reference, so a deletion here also removes the item from the
 * caller's list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.Good;
import com.meldarel.ui.AlertDialog;
import com.meldarel.ui.MToast;
import com.meldarel.ui.NetImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

//购物车的Adapter
public class CartAdapter extends BaseAdapter{
	private ArrayList<Good> list;
	private Context context;
	private OnItemChangedListener listener;//商品信息改变后的callback
	/**
	 * Used only to run the delete request through Global.shopcardel.
	 */
	private AQuery aq;

	/**
	 * 初始化Adapter对象
	 * @param context Context
	 * @param list 数据源
	 * @param listener 通知外面改了数据的callback
	 */
	public CartAdapter(Context context, ArrayList<Good> list, OnItemChangedListener listener, AQuery aq) {
		if (list == null) {
			// A null list becomes an empty one, so getCount returns 0 and the list shows no rows.
			this.list = new ArrayList<Good>();//防止list为空
		}else {
			this.list = list;
		}
		this.context = context;
		this.listener = listener;
		this.aq = aq;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(final int position, View v, ViewGroup p) {
		ViewHolder holder;//辅助类，用来缓存控件
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.list_item_cart, p, false);
			holder.cb = (CheckBox)v.findViewById(R.id.cb);
			holder.divider = v.findViewById(R.id.v_divider);//分割线
			holder.tvName = (TextView)v.findViewById(R.id.tv_name);
			holder.tvPlus = (TextView)v.findViewById(R.id.tvp);
			holder.tvMinus = (TextView)v.findViewById(R.id.tvm);
			holder.tvNum = (TextView)v.findViewById(R.id.tvn);
			holder.txt = (TextView)v.findViewById(R.id.txt);
			holder.tvPriceDiscount = (TextView)v.findViewById(R.id.tv_pricediscount);
			holder.rlcb = (RelativeLayout)v.findViewById(R.id.rl_cb);
			holder.ivIcon = (NetImageView)v.findViewById(R.id.iv_icon);
			holder.ivDel = (ImageView)v.findViewById(R.id.iv_del);
			v.setTag(holder);//绑定ViewHolder对象
		}else {
			holder = (ViewHolder)v.getTag();//取出ViewHolder对象
		}
		// The Good is captured on every bind, so the buttons of a recycled row act on the item the
		// row now shows, not the one it showed before.
		final Good obj = list.get(position);
		DecimalFormat df = new DecimalFormat("0.00");
		holder.tvName.setText(obj.getParentname());
		// The price goes through its string form into a Float and is printed with two decimals,
		// e.g. 12.5 becomes ￥12.50.
		holder.tvPriceDiscount.setText("￥" + df.format(Float.valueOf(String.valueOf(obj.getPrice()))));
		holder.tvNum.setText(obj.getNum()+"");
		holder.txt.setText(obj.getKeyword());
		holder.tvPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				obj.setNum(obj.getNum()+1);
				notifyDataSetChanged();
				listener.onItemChanged(position);//通知商品数量改变
			}
		});
		holder.tvMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = obj.getNum()-1;
				// Quantity never drops below 1: at 1 the click does nothing and no callback fires,
				// so removing an item goes through the delete icon instead.
				if (num >= 1) {
					obj.setNum(num);
					notifyDataSetChanged();
					listener.onItemChanged(position);//通知商品数量改变
				}
			}
		});
		// The new listener is attached before setChecked below. When a recycled box changes state,
		// it therefore updates this row's item and not the item the view held before.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean ischeck) {
				obj.setIsCheck(ischeck);
				listener.onItemCheckChanged(position, ischeck);//CheckBox状态改变
			}
		});
		final ViewHolder holderRef = holder;
		holder.rlcb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// performClick toggles the box and so runs the checkbox listener above, just as a
				// direct tap would.
				holderRef.cb.performClick();//让点击范围加大
			}
		});
		holder.cb.setChecked(obj.isCheck());
		holder.ivIcon.setImageUrl(obj.getIamgeurl());

		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog(context, "是否删除？", "是", "否", new MDialogListener() {
					@Override
					public void onNO() {
					}
					@Override
					public void onYes() {
						Global.shopcardel(aq, obj.getParent(), new OnResultReturnListener() {
							@Override
							public void onFault(int faultCode) {
							}
							@Override
							public void onError(MAppException e) {
							}
							@Override
							public void onComplete(JSONObject json) {
								// Runs only after the server reports success, and the stored cart
								// count drops by one, e.g. from 3 to 2. onFault and onError leave
								// both the list and the count unchanged.
								SharedPreferencesUtils.keepCartUnread(context, SharedPreferencesUtils.readCartUnread(context)-1);
								// Removed by object rather than by the captured position, so the
								// item is found wherever it now sits in the list.
								list.remove(obj);
								notifyDataSetChanged();
								listener.onItemDel();//通知商品已删除
								MToast.showToast(context, "删除成功", 2000);
							}
						});
					}
				}).show();
			}
		});
		//最后一项隐藏分割线
		if (position == list.size()-1) {
			// Both branches set visibility because a recycled view may have been the last row
			// before.
			holder.divider.setVisibility(View.INVISIBLE);
		}else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return v;
	}

	public void clickItem(int position) {
		Good obj = list.get(position);
		// After the redraw the row is rebound, and setChecked fires the checkbox listener, which
		// reports onItemCheckChanged.
		obj.setIsCheck(!obj.isCheck());//反转checked状态
		this.notifyDataSetChanged();
	}

	public void checkAll(boolean ischeck) {
		for (int i = 0; i < list.size(); i++) {
			// Every item gets the same state; when the rows are rebound, each visible row whose
			// box actually changes reports through the checkbox listener.
			list.get(i).setIsCheck(ischeck);
		}
		this.notifyDataSetChanged();
	}

	//辅助类，用来提高ListView效率
	public static class ViewHolder {
		/**
		 * Row views are found once when the row is inflated and reused through the row tag on
		 * every rebind.
		 */
		CheckBox cb;
		View divider;//分隔栏
		RelativeLayout rlcb;//用来扩大cb的点击范围
		NetImageView ivIcon;//商品小图标
		ImageView ivDel;//商品删除按钮
		TextView tvName;
		TextView tvMinus;
		TextView tvPlus;
		TextView tvNum;
		TextView tvPriceDiscount;
		TextView txt;
	}
	
}
