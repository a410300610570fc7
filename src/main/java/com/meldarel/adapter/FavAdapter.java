/*
 * Shows favourited Good items as rows with name, keyword, price and icon; the row's button removes
 * the favourite after a confirm dialog. On Yes it calls Global.favoritedel. Only on success does
 * it show a toast, drop the item from the list held by reference, redraw and then pass the removed
 * item and the button view to OngoodsListener. onFault and onError do nothing, so the row stays.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.Good;
import com.meldarel.ui.AlertDialog;
import com.meldarel.ui.MToast;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavAdapter extends BaseAdapter{

	private ArrayList<Good> list;
	private Context context;
	private OngoodsListener listener;
	private AQuery aq;

	public FavAdapter(Context context, ArrayList<Good> list, AQuery aq, OngoodsListener listener) {
		if (list == null) {
			// A null list is replaced by an empty one; otherwise the caller's list is kept, and it
			// shrinks on each successful delete.
			this.list = new ArrayList<Good>();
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

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup p) {
		ViewHolder holder;//辅助类，用来缓存控件
		if (v == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so layout_ attributes on the row's root element are not
			// applied.
			v = LayoutInflater.from(context).inflate(R.layout.list_item_fav, null);
			holder.tvName = (TextView)v.findViewById(R.id.tv_name);
			holder.tvPrice = (TextView)v.findViewById(R.id.tv_price);
			holder.tvIntro = (TextView)v.findViewById(R.id.tv_intro);
			holder.btnBuy = (ImageView)v.findViewById(R.id.btn_buy);
			holder.ivHot = (TextView)v.findViewById(R.id.iv_hot);
			holder.ivCheep = (TextView)v.findViewById(R.id.iv_cheep);
			holder.iv_qiang = (TextView)v.findViewById(R.id.iv_qiang);
			holder.ivIcon = (NetImageView)v.findViewById(R.id.iv_icon);
			v.setTag(holder);//绑定ViewHolder对象
		}else {
			holder = (ViewHolder)v.getTag();//取出ViewHolder对象
		}
		// Captured on every bind, so the button on a recycled row acts on the item the row now
		// shows.
		final Good obj = list.get(position);
		holder.tvName.setText(obj.getParentname());
		holder.tvIntro.setText(obj.getKeyword());
		final ViewHolder holderRef = holder;
		holder.btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog(context, "是否删除？", "是", "否", new MDialogListener() {
					@Override
					public void onNO() {
					}
					@Override
					public void onYes() {
						// The request is made only after the user picks Yes; choosing No closes
						// the dialog with no change.
						Global.favoritedel(aq, obj.getParent(), new OnResultReturnListener() {
							@Override
							public void onFault(int faultCode) {
							}
							@Override
							public void onError(MAppException e) {
							}
							@Override
							public void onComplete(JSONObject json) {
								MToast.showToast(context, "删除收藏成功", 2000);
								list.remove(obj);
								notifyDataSetChanged();
								// The button passed is the same ImageView that was clicked, since
								// the holder keeps one view for its row.
								listener.onGoodAdd(obj, holderRef.btnBuy);
							}
						});
					}
				}).show();
			}
		});
		// The price is printed as its raw value without two-decimal formatting, e.g. 12.5 shows as
		// ￥12.5.
		holder.tvPrice.setText("￥" + obj.getPrice());
		holder.ivIcon.setImageUrl(obj.getIamgeurl());
		return v;
	}

	//辅助类，用来提高ListView效率
		public static class ViewHolder {
			TextView tvName;
			TextView tvPrice;
			TextView tvIntro;
			TextView ivHot;
			TextView ivCheep;
			TextView iv_qiang;
			ImageView btnBuy;
			NetImageView ivIcon;
			
		}

}
