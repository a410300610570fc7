/*
 * Renders orders as rows with status, order time, item count, paid amount, a thumbnail and one
 * button per action the order allows. The thumbnail and button sizes are computed once in the
 * constructor, and the same LayoutParams objects are reused for every row. Because rows are
 * recycled, addPics and addBtns clear their containers before adding children. A button tap maps
 * the action's command string to one HomeOrderListener method and passes the order number and row
 * position, so the caller can update that row.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.DensityUtil;
import com.meldarel.model.Order;
import com.meldarel.ui.NetImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomeOrderAdapter extends BaseAdapter{
	private ArrayList<Order> list;
	private Context context;
	private DecimalFormat df;
	/**
	 * One instance is shared by every thumbnail and another by every button, so a change to either
	 * affects all rows.
	 */
	private LinearLayout.LayoutParams picParams;
	private LinearLayout.LayoutParams btnParams;
	private LayoutInflater inflater;
	private HomeOrderListener listener;

	public HomeOrderAdapter(Context context, ArrayList<Order> list, HomeOrderListener listener) {
		if (list == null) {
			// A null list becomes an empty one, so the list shows no rows.
			this.list = new ArrayList<Order>();
		}else {
			this.list = list;
		}
		this.listener = listener;
		this.context = context;
		df = new DecimalFormat("0.00");
		// Thumbnails are 60 dp square with a 5 dp gap on the right. Buttons wrap their text, are
		// 30 dp tall and have 5 dp on each side. All these values go through DensityUtil.dip2px.
		int picWidth = DensityUtil.dip2px(context, 60.0f);
		int picHeight = DensityUtil.dip2px(context, 60.0f);
		picParams = new LinearLayout.LayoutParams(picWidth, picHeight);
		btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 30));
		picParams.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
		btnParams.setMargins(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
		inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View v, ViewGroup p) {
		ViewHolder holder;//辅助类，用来缓存控件
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.list_item_myorder, null);
			holder.tvOrderNo = (TextView)v.findViewById(R.id.tv_orderno);
			holder.tvStatus = (TextView)v.findViewById(R.id.tv_status);
			holder.llCenter = (LinearLayout)v.findViewById(R.id.ll_center_container);
			holder.llBtnContainer = (LinearLayout)v.findViewById(R.id.ll_btncontainter);
			holder.tvNum = (TextView)v.findViewById(R.id.tv_num);
			holder.tvPrice = (TextView)v.findViewById(R.id.tv_price);
			v.setTag(holder);//绑定ViewHolder对象
		}else {
			holder = (ViewHolder)v.getTag();//取出ViewHolder对象
		}
		final Order obj = list.get(position);
		String status;
		status = obj.getStatus();
		// Paid orders (status 已支付) are shown in red and every other status in grey. Both branches
		// set the colour, so a recycled row does not keep the previous order's colour.
		if (!status.equals("已支付")) {//状态
			holder.tvStatus.setText(status);
			holder.tvStatus.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		}else {
			holder.tvStatus.setText(status);
			holder.tvStatus.setTextColor(Color.rgb(0xff, 0x00, 0x00));
		}
		holder.tvStatus.setText(obj.getStatus());
		holder.tvNum.setText(computeGoodsCount(obj.getGoodarray()));//数量
		// The amount uses two decimals, e.g. 25 becomes ￥25.00.
		holder.tvPrice.setText("￥" + df.format(obj.getRealamt()));
		addPics(holder.llCenter, obj.getImageurl());
		addBtns(holder.llBtnContainer, obj, position);
		holder.tvOrderNo.setText("下单时间:" + obj.getAppdate());//下单时间
		return v;
	}

	//用来计算支付的数量
	private String computeGoodsCount(ArrayList<Order.GoodArray> list) {
		// Sums the item quantities, e.g. quantities 2 and 3 give "5件商品"; a null or empty list
		// gives "0件商品".
		if (list != null) {
			int count = 0;
			for (Order.GoodArray good : list) {
				count += good.getNum();
			}
			return count + "件商品";
		}
		return "0件商品";
	}

	//添加图片
	private void addPics(LinearLayout parent, String pic) {
		// Clearing first keeps a recycled row from showing the previous order's image beside the
		// new one, so each order gets exactly one thumbnail.
		parent.removeAllViews();
		NetImageView netImage = new NetImageView(context, pic);
		netImage.setLayoutParams(picParams);
		parent.addView(netImage);
	}

	//添加按钮
	private void addBtns(LinearLayout parent, final Order order, final int position) {
		// Cleared for the same reason; an order whose candoarray is null or empty ends up with no
		// buttons.
		parent.removeAllViews();
		final ArrayList<Order.CanDoArray> candoarray = order.getCandoarray();//获取按钮以及事件的封装类
		if (candoarray != null) {
			for (int i = 0; i < candoarray.size(); i++) {
				final Order.CanDoArray canDo = candoarray.get(i);
				// Inflated without a parent, then given the shared btnParams.
				Button button = (Button)inflater.inflate(R.layout.btn_myorder, null);
				button.setLayoutParams(btnParams);
				//设置按钮名字
				button.setText(canDo.getCandoname());
				//设置按钮点击事件监听
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each known command maps to one listener method; any other command makes
						// the button do nothing.
						String command = canDo.getCando();
						if ("paycheck".equals(command)) {//去支付的按钮
							// position is the value captured when the row was bound.
							listener.onHomeOrderPay(command, order.getDocno(), order.getRealamt(), order.getTitle(), position);
						}else if ("docnodelete".equals(command)) {//删除订单
							listener.onHomeOrderDel(command, order.getDocno(), position);
						}else if ("shopinfo".equals(command)) {//电话取消订单
							listener.onHomeOrderTelCancel(command, order.getDocno(), position);
						}else if ("docnoarrive".equals(command)) {//到货按钮
							listener.onHomeOrderArrive(command, order.getDocno(), position);
						}else if ("docnocancel".equals(command)) {//取消订单
							listener.onHomeOrderCancel(command, order.getDocno(), position);
						}
						
					}
				});
				parent.addView(button);
			}
		}
	}

	/**
	 * Implemented by the screen that owns the list; every method receives the command string, the
	 * order number and the row position.
	 */
	public interface HomeOrderListener {
		//支付
		void onHomeOrderPay(String command, String docNo, float realAmt, String title, int position);
		//删除订单
		void onHomeOrderDel(String command, String docNo, int position);
		//取消订单
		void onHomeOrderTelCancel(String command, String docNo, int position);
		//到货
		void onHomeOrderArrive(String command, String docNo, int position);
		//取消
		void onHomeOrderCancel(String command, String docNo, int position);
	}

	//辅助类，用来提高ListView效率
	public static class ViewHolder {
		TextView tvOrderNo;
		TextView tvStatus;
		LinearLayout llCenter;//存放图片的容器
		LinearLayout llBtnContainer;//存放按钮的容器
		TextView tvNum;
		TextView tvPrice;
	}
}
