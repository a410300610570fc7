/*
 * Renders each order as a row with its placing time, status, up to three goods thumbnails, a total
 * item count, the formatted money and one button per action the order allows. The constructor
 * builds the price format, both layout params and the inflater once, and every row reuses them. On
 * each bind, getView empties the thumbnail and button containers and fills them again. Each
 * button's command string picks one OrderListener method, which receives the order number and row
 * position.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.DensityUtil;
import com.meldarel.model.Order;
import com.meldarel.ui.NetImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

	private ArrayList<Order> list;
	private OrderListener listener;
	private Context context;
	private DecimalFormat df;
	private LayoutParams lp;
	private LayoutParams lp2;
	private LayoutInflater li;

	public OrderAdapter(Context context, ArrayList<Order> list, OrderListener listener) {
		// A null list becomes an empty one, so getCount and getItem work before any data is set. A
		// non-null list is kept by reference.
		if (list == null) {
			this.list = new ArrayList<Order>();
		} else {
			this.list = list;
		}
		this.listener = listener;
		this.context = context;
		// Always two decimals; 12.5 formats as "12.50".
		df = new DecimalFormat("0.00");
		// Thumbnails are 60dp square with a 5dp gap on the right, converted to pixels once for
		// this context.
		lp = new LayoutParams(DensityUtil.dip2px(context, 60),
				DensityUtil.dip2px(context, 60));
		// Buttons wrap their text width at a height of 30dp, with 5dp on each side.
		lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(context, 30));
		lp.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
		lp2.setMargins(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
		li = LayoutInflater.from(context);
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
					R.layout.list_item_myorder, null);
			holder.tvOrderNo = (TextView) convertView
					.findViewById(R.id.tv_orderno);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.llCenter = (LinearLayout) convertView
					.findViewById(R.id.ll_center_container);
			holder.llBtnContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_btncontainter);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Order obj = list.get(position);
		String status = obj.getStatus();
		// Only the status text 已支付 is shown in red; every other status is grey. A null status
		// would throw here.
		if(!status.equals("已支付")){
			holder.tvStatus.setText(status);
			holder.tvStatus.setTextColor(Color.rgb(153, 153, 153));
		}else{
			holder.tvStatus.setText(status);
			holder.tvStatus.setTextColor(Color.rgb(255, 0, 0));
		}
		holder.tvStatus.setText(obj.getStatus());
		holder.tvNum.setText(computeGoodsCount(obj.getGoodarray()));
		// Yuan sign plus two decimals; money 8 shows "￥8.00".
		holder.tvPrice.setText("￥" + df.format(obj.getMoney()));
		addPics(holder.llCenter, obj.getGoodarray());
		addBtns(holder.llBtnContainer, obj, position);
		holder.tvOrderNo.setText("下单时间:"+obj.getAppdate());

		return convertView;
	}

	/**
	 * Sums each entry's num rather than counting entries: two goods with num 2 and 3 give "5件商品",
	 * and a null list gives "0件商品".
	 */
	private String computeGoodsCount(ArrayList<Order.GoodArray> list) {
		if (list != null) {
			int count = 0;
			for (Order.GoodArray a : list) {
				count += a.getNum();
			}

			return count + "件商品";
		}

		return "0件商品";
	}

	private void addPics(LinearLayout parent, ArrayList<Order.GoodArray> list) {
		// Cleared first because a reused row still holds the previous order's thumbnails.
		parent.removeAllViews();

		if (list != null) {
			// The i <= 2 bound caps the row at the first three goods in list order.
			for (int i = 0; i < list.size() && i <= 2; i++) {
				Order.GoodArray g = list.get(i);

				// A new image view is made for each good on every bind, so thumbnails are never
				// carried over between orders.
				NetImageView niv = new NetImageView(context,
						g.getIamgeurl());
				niv.setLayoutParams(lp);
				parent.addView(niv);
			}
		}
	}

	private void addBtns(LinearLayout parent, final Order order, final int position) {
		// Cleared for the same reason. Buttons follow candoarray order, and none appear when it is
		// null.
		parent.removeAllViews();
		ArrayList<Order.CanDoArray> candoarray = order.getCandoarray();
		if (candoarray != null) {
			for (int i = 0; i < candoarray.size(); i++) {
				final Order.CanDoArray o = candoarray.get(i);	
				// The label comes from candoname, while the cando string decides which callback a
				// tap reaches.
				Button button = (Button) li.inflate(R.layout.btn_myorder, null);
				button.setLayoutParams(lp2);
				button.setText(o.getCandoname());
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The command string picks the callback, and an unrecognised command does
						// nothing.
						String command = o.getCando();
						if ("paycheck".equals(command)) {
							// Only the pay callback also receives the order's money and title.
							listener.onOrderPay(command, order.getDocno(), order.getMoney(),order.getTitle(), position);
						}else if("docnodelete".equals(command)){
							listener.onOrderDel(command, order.getDocno(), position);
						}else if("shopinfo".equals(command)){
							// The shopinfo command is routed to onOrderTelCancel.
							listener.onOrderTelCancel(command, order.getDocno(), position);
						}else if("docnoarrive".equals(command)){
							listener.onOrderArrive(command, order.getDocno(), position);
						}else if("docnocancel".equals(command)){
							listener.onOrderCancel(command, order.getDocno(), position);
						}else if("docnoappraisedo".equals(command)){
							listener.onOrderComm(command, order.getDocno(), position);
						}else if("docnoappraisesearch".equals(command)){
							listener.onOrderLookComm(command, order.getDocno(), position);
						}
					}
				});
				parent.addView(button);
			}
		}
	}

	public static class ViewHolder {
		TextView tvOrderNo;
		TextView tvStatus;
		LinearLayout llCenter;
		LinearLayout llBtnContainer;
		TextView tvNum;
		TextView tvPrice;
	}

	/**
	 * Every callback receives the clicked command, the order number and the row position captured
	 * when the row was bound.
	 */
	public interface OrderListener {
		public void onOrderDel(final String command, final String orderno, final int position);

		public void onOrderComm(final String command, final String orderno , final int position);

		public void onOrderLookComm(final String command, final String orderno , final int position);

		public void onOrderCancel(final String command, final String orderno , final int position);

		public void onOrderPay(final String command, final String orderno, float money, String name, final int position);

		public void onOrderArrive(final String command, final String orderno , final int position);

		public void onOrderTelCancel(final String command, final String orderno, final int position);
	}

}
