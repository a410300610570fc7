/*
 * Shows one order's details, fetched by the docno from the launching intent, and offers action
 * buttons built from the order's candoarray. onCreate reads the intent extras and calls request().
 * Its reply callback parses the first entry of the response's data array into the order field,
 * then runs initViews, which fills the labels, goods list and buttons, and computeDeliverFee,
 * which fills the amount labels. Each button sends its cando command to one of the OrderListener
 * methods: cancel and arrive reload through request(), delete closes the screen, and pay and
 * review open other activities. The phone-cancel path fetches shop info and posts message 11 to
 * the handler, which opens a chooser of that shop's phone numbers.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarel.adapter.OrderAdapter;
import com.meldarel.adapter.OrderDetailGoodAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.DensityUtil;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.NumberFomatUtils;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.framework.SystemUtils;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.Order;
import com.meldarel.model.OrderInfo;
import com.meldarel.ui.AlertDialog;
import com.meldarel.ui.HorizontalDetailTextView;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.NiceChooser;
import com.meldarel.ui.StaticListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity implements Handler.Callback, OrderAdapter.OrderListener {
	private static final int SDK_PAY_FLAG = 1;
	private HorizontalDetailTextView hdt0;
	private HorizontalDetailTextView hdt1;
	private HorizontalDetailTextView hdt4;
	private HorizontalDetailTextView hdt3;
	private HorizontalDetailTextView hdt5;
	private HorizontalDetailTextView hdt6;
	private HorizontalDetailTextView hdt7;
	private StaticListView slv3;
	/**
	 * Order number from the intent extra "docno"; request() queries with it.
	 */
	private String docno;
	private int position;
	/**
	 * Intent extra "shoptype", passed on to PayActivity as its "type" extra.
	 */
	private String shoptype;
	private Intent i;
	private boolean islock;
	private Order order;
	/**
	 * Static handle to the most recently created instance, assigned after request() has been
	 * started.
	 */
	public static OrderDetailActivity instance;
	/**
	 * Shared layout for every action button: wrap-content width, 30dp height, 5dp left and right
	 * margins; built before request() so it is ready when addBtns runs.
	 */
	private LinearLayout.LayoutParams lp2;
	private LinearLayout btnContainer;
	private TextView tvMemo;
	/**
	 * Shop code from the intent extra "shop", used by request(); onOrderTelCancel replaces an
	 * empty value with the one saved in SharedPreferencesUtils.
	 */
	private String shop;
	/**
	 * Calls back into this activity's handleMessage; the shopinfo callback uses it to open the
	 * phone chooser.
	 */
	private Handler handler;
	/**
	 * Shop info from the last shopinfo reply; getTels reads its phone list, so it must be set
	 * before message 11 is handled.
	 */
	private OrderInfo orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		shoptype = getIntent().getStringExtra("shoptype");
		handler = new Handler(this);
		shop = getIntent().getStringExtra("shop");
		lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 30));
		lp2.setMargins(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5), 0);
		i = getIntent();
		docno = i.getStringExtra("docno");
		initTitlebar();

		// Views stay unfilled until the reply arrives; initViews and computeDeliverFee run only
		// from its callback.
		request();
		instance = this;

	}


	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("订单详情");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	/**
	 * Queries the order by shop and docno and, on reply, parses data[0] into order and fills the
	 * screen. A reply whose data is missing or empty makes getJSONArray or getString(0) throw
	 * JSONException, which is only printed, so the screen keeps its old content; fault and error
	 * callbacks do nothing either.
	 */
	public void request() {

		Global.myorder(true, aq, shop, docno, "", new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException ex) {
			}

			@Override
			public void onComplete(JSONObject json) {
				System.out.println("我的订单详情" + json);
				try {
					JSONArray array = json.getJSONArray("data");//取出data中的列表
					String data1 = array.getString(0);
					order = JsonUtils.parse2Obj(data1, Order.class);
					order.getStatus();
					// initViews must run before computeDeliverFee, because it also rebuilds the
					// goods list and buttons that later actions rely on.
					initViews();
					computeDeliverFee();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 计算订单中商品的费用
	 */
	private void computeDeliverFee() {
		// Fills four amount labels, each prefixed with ￥ and formatted by
		// NumberFomatUtils.formatFloat.
		TextView tvb1 = (TextView) findViewById(R.id.tv_b1);
		TextView tvb2 = (TextView) findViewById(R.id.tv_b2);
		TextView tvb3 = (TextView) findViewById(R.id.tv_b3);
		TextView tvb4 = (TextView) findViewById(R.id.tv_b4);
		// 获取到的商品全部费用
		tvb1.setText("商品金额：￥" + NumberFomatUtils.formatFloat(order.getOrderamt()));
		// The labels are not in id order: tv_b3 holds the delivery fee and tv_b2 the reduction.
		tvb3.setText("配送费用：￥" + NumberFomatUtils.formatFloat(order.getDisfeeamt()));//配送费用
		tvb2.setText("减免金额：￥" + NumberFomatUtils.formatFloat(order.getCurtamt()));
		tvb4.setText("实付金额：￥" + NumberFomatUtils.formatFloat((order.getMoney())));
	}

	/**
	 * Looks its views up again on every call, so a reload after cancel or arrive refills the same
	 * views instead of adding new ones.
	 */
	protected void initViews() {
		tvMemo = (TextView) findViewById(R.id.et_memo);
		btnContainer = (LinearLayout) findViewById(R.id.ll_btncontainter);
		slv3 = (StaticListView) findViewById(R.id.slv_3);
		hdt0 = (HorizontalDetailTextView) findViewById(R.id.hdt0);
		hdt3 = (HorizontalDetailTextView) findViewById(R.id.hdt3);
		hdt4 = (HorizontalDetailTextView) findViewById(R.id.hdt4);
		hdt5 = (HorizontalDetailTextView) findViewById(R.id.hdt5);
		hdt6 = (HorizontalDetailTextView) findViewById(R.id.hdt6);
		hdt7 = (HorizontalDetailTextView) findViewById(R.id.hdt7);
		//订单状态设置颜色
		if (order.getStatus().equals("已支付")) {
			hdt0.setText("订单状态:", order.getStatus(), Color.rgb(255, 0, 0));
		} else {
			hdt0.setText("订单状态:", order.getStatus());
		}
		aq.find(R.id.txt1).text("订单编号:");
		aq.find(R.id.txt2).text((order.getDocno()));
		hdt3.setText("联系电话:", order.getMobilephone());
		hdt4.setText("收货地址:", order.getAddress());
		hdt5.setText("下单时间:", order.getAppdate());
		hdt6.setText("配送方式:", order.getShipmetname());
		hdt7.setText("支付方式:", order.getPaymentname());
		tvMemo.setText(order.getBz());

		setGoodList();
		// Position is always 0 here because the screen holds a single order.
		addBtns(btnContainer, order, 0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 11:
				new NiceChooser(this, "电话取消", new NiceChooser.IChooser() {

					@Override
					public void onChoosed(int position, String str) {
						SystemUtils.dialNumber(OrderDetailActivity.this,
								str);
					}

					@Override
					public List<String> setOptionList() {
						return getTels();
					}
				}).show();
				break;

			default:
				break;
		}
		return false;
	}

	private void setGoodList() {
		ArrayList<Order.GoodArray> goodarray;
		goodarray = order.getGoodarray();
		slv3.setAdapter(new OrderDetailGoodAdapter(this, goodarray, true));
	}

	/**
	 * 动态添加按钮
	 *
	 * @param parent
	 * @param order
	 * @param position
	 */
	private void addBtns(LinearLayout parent, final Order order,
						 final int position) {
		// 先删除View再添加覆盖
		parent.removeAllViews();
		// Buttons from an earlier load were removed first, so a reload replaces them rather than
		// doubling them; a null candoarray leaves the container empty.
		ArrayList<Order.CanDoArray> candoarray = null;
		candoarray = order.getCandoarray();
		if (candoarray != null) {
			for (int i = 0; i < candoarray.size(); i++) {
				final Order.CanDoArray o = candoarray.get(i);
				// 删除、支付、电话取消、送达确认订单、提取取消订单 按钮
				// 添加view
				Button button = (Button) LayoutInflater.from(this).inflate(
						R.layout.btn_myorder, null);

				button.setLayoutParams(lp2);

				button.setText(o.getCandoname());
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 评价:docnoappraisedo
						// 查看评价:docnoappraisesearch
						// 删除订单:docnodelete
						// 电话取消订单:shopinfo
						// 送达配送:docnoarrive
						// 提取订单取消:docnocancel
						String command = o.getCando();
						// Each click compares the entry's cando string with seven known commands;
						// an unknown command does nothing. The order used is the one these buttons
						// were built for.
						if ("paycheck".equals(command)) {
							onOrderPay(command, order.getDocno(),
									order.getMoney(), order.getTitle(),
									position);
						} else if ("docnodelete".equals(command)) {
							onOrderDel(command, order.getDocno(), position);
						} else if ("shopinfo".equals(command)) {
							onOrderTelCancel(command, order.getDocno(), position);
						} else if ("docnoarrive".equals(command)) {
							onOrderArrive(command, order.getDocno(), position);
						} else if ("docnocancel".equals(command)) {
							onOrderCancel(command, order.getDocno(), position);
						} else if ("docnoappraisedo".equals(command)) {
							onOrderComm(command, order.getDocno(), position);
						} else if ("docnoappraisesearch".equals(command)) {//查看评价
							onOrderLookComm(command, order.getDocno(), position);
						}
					}
				});
				parent.addView(button);
			}
		}

	}

	/**
	 * Asks for confirmation first. On success it shows the server's msg and closes, as the order
	 * is gone. A reply without msg throws before finish(), so the screen stays.
	 */
	@Override
	public void onOrderDel(String command, final String orderno, int position) {
		final AlertDialog dialog = new AlertDialog(this, "您是否删除该订单?", "是",
				"否", new MDialogListener() {

			@Override
			public void onYes() {
				Global.docnodelete(aq, orderno, new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException ex) {

					}

					@Override
					public void onComplete(JSONObject json) {
						try {

							showToast(json.getString("msg"));
							finish();
						} catch (Exception e) {

						}

					}
				});

			}

			@Override
			public void onNO() {

			}
		});
		dialog.show();

	}

	/**
	 * Same confirm and toast as onOrderDel, using docnocancel, then a reload.
	 */
	@Override
	public void onOrderCancel(String command, final String orderno, int position) {
		final AlertDialog dialog = new AlertDialog(this, "您是否要取消该订单?", "是",
				"否", new MDialogListener() {

			@Override
			public void onYes() {
				Global.docnocancel(aq, orderno, new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException ex) {

					}

					@Override
					public void onComplete(JSONObject json) {
						try {

							showToast(json.getString("msg"));
							// request() rebuilds status, amounts and buttons from the new server
							// state; a reply without msg throws first and skips the reload.
							request();
						} catch (Exception e) {

						}

					}
				});

			}

			@Override
			public void onNO() {

			}
		});
		dialog.show();

	}

	/**
	 * Opens PayActivity with ifonline "Y", type, docno, title and money as text; float
	 * concatenation gives "12.5" for 12.5f and "10.0" for 10f. Command and position are not used.
	 */
	@Override
	public void onOrderPay(String command, final String orderno,
						   final float money, final String title, final int position) {
		// 将orderno,money,title传到PayActivity界面
		Intent intent = new Intent();
		intent.putExtra("ifonline", "Y");
		intent.putExtra("type", shoptype);
		intent.putExtra("docno", orderno);
		intent.putExtra("money", money + "");
		intent.putExtra("title", title);
		goTo(PayActivity.class, intent);
	}

	@Override
	public void onOrderTelCancel(String command, String orderno, int position) {
		// An empty shop code falls back to the stored shop before the shopinfo query.
		if (shop.equals("")) {
			shop = SharedPreferencesUtils.readShop_1(this);
		}
		Global.shopinfo(aq, shop, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException ex) {

			}

			@Override
			public void onComplete(JSONObject json) {
				System.out.println("我的商家信息" + json);
				try {
					String data = json.getString("data");
					orderInfo = JsonUtils.parse2Obj(data,
							OrderInfo.class);
					// The chooser is opened through handleMessage case 11, which reads the
					// orderInfo assigned just above.
					handler.sendEmptyMessage(11);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Unlike delete and cancel, this asks for no confirmation; on reply it shows msg and reloads,
	 * and a reply without msg throws before the reload, which the empty catch swallows.
	 */
	@Override
	public void onOrderArrive(String command, final String orderno, int position) {
		Global.docnoarrive(aq, orderno, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException ex) {

			}

			@Override
			public void onComplete(JSONObject json) {
				try {

					showToast(json.getString("msg"));
					request();
				} catch (Exception e) {

				}

			}
		});
	}

	/**
	 * Collects each entry's telphone in telarray order; an empty telarray gives an empty chooser.
	 */
	private ArrayList<String> getTels() {
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<OrderInfo.TelArray> tels = orderInfo.getTelarray();
		for (OrderInfo.TelArray t : tels) {
			list.add(t.getTelphone());
		}
		return list;
	}


	/**
	 * OrderdocnoappraisedoActivity reads this "orderno" extra in its initTitlebar.
	 */
	@Override
	public void onOrderComm(String command, final String orderno, int position) {
		//跳转到填写评价界面
		goTo(OrderdocnoappraisedoActivity.class, new Intent().putExtra("orderno", orderno));
	}


	/**
	 * Passes the order number under the same "orderno" extra key as onOrderComm.
	 */
	@Override
	public void onOrderLookComm(String command, final String orderno, int position) {
		//跳转到查看评论界面
		goTo(LookCommActivity.class, new Intent().putExtra("orderno", orderno));
	}
}
