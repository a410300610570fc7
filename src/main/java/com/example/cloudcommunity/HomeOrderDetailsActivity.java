/*
 * Shows one order's details. It reads the "docno" and "shop" extras and requests the order through
 * Global.homeorder. The first element of the response's "data" array is parsed into an Order, and
 * that order fills the status and contact rows, the goods list, the amounts and a row of action
 * buttons taken from the order's candoarray. Delete, cancel and arrive call the server and then
 * call request() again, so the whole screen is rebuilt from fresh data. Pay opens PayActivity.
 * "shopinfo" first loads the shop into orderInfo, then posts message 11 so handleMessage can show
 * a phone chooser.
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

import org.json.JSONException;
import org.json.JSONObject;

//首页订单详情 
public class HomeOrderDetailsActivity extends BaseActivity implements
		Handler.Callback, OrderAdapter.OrderListener {
	/**
	 * Detail rows that initViews finds and fills again on every successful request.
	 */
	private HorizontalDetailTextView hdt0, hdt3, hdt4, hdt5,hdt7;// 底部item
	private StaticListView slv3;
	private TextView tvMemo;// 订单备注
	private LinearLayout btnContainer;// 各种按钮的容器
	/**
	 * Built once in onCreate and given to every action button: wrap-content width, 30dp height,
	 * 5dp left and right margins.
	 */
	private LinearLayout.LayoutParams lp2;// 用来设置按钮左右margin的参数
	private int position;
	private Intent i;
	/**
	 * Order number from the launching intent; every reload after an action sends it again.
	 */
	private String docno;// 当前订单号
	/**
	 * Replaced with a newly parsed object on each successful homeorder response; initViews,
	 * computeDeliverFee and addBtns all read it.
	 */
	private Order order;// 订单对象
	private Handler handler;
	private boolean islock;
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Assigned at the end of onCreate, so it points at the most recently created detail screen.
	 */
	public static HomeOrderDetailsActivity instance;
	/**
	 * Shop id from the "shop" extra; it is the key for the shop-info request, not the order
	 * number.
	 */
	private String shop;
	/**
	 * Stays null until a shopinfo response is parsed; getTels reads it, so the chooser can only be
	 * built after that response.
	 */
	private OrderInfo orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hone_order_details);
		// The activity is its own callback, so messages sent here, such as 11, arrive in
		// handleMessage.
		handler = new Handler(this);
		shop=getIntent().getStringExtra("shop");
		lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(HomeOrderDetailsActivity.this, 30));
		lp2.setMargins(DensityUtil.dip2px(HomeOrderDetailsActivity.this, 5), 0,
				DensityUtil.dip2px(HomeOrderDetailsActivity.this, 5), 0);
		i = getIntent();
		docno = i.getStringExtra("docno");
		initTitlebar();

		// Views are not filled here but only in the request callback, once the order has arrived.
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

	// 请求
	public void request() {
		// onFault and onError are empty, so a failed request leaves the screen as laid out and
		// shows no message.
		Global.homeorder(true, aq, docno, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的订单详情"+response);
				
				try {
					// Only the first element of the "data" array is used; if "data" is missing or
					// not an array, the JSONException is caught and no views are filled.
					String str=response.getJSONArray("data").getString(0);
					order=JsonUtils.parse2Obj(str, Order.class);
					order.getStatus();
					// Runs before computeDeliverFee; both read the order just parsed.
					initViews();
					computeDeliverFee();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	private void computeDeliverFee() {

		TextView tvb1 = (TextView) findViewById(R.id.tv_b1);
		TextView tvb3 = (TextView) findViewById(R.id.tv_b3);
		TextView tvb4 = (TextView) findViewById(R.id.tv_b4);

		// The three amount fields are rewritten on each reload from the reduction, goods total and
		// amount payable of the current order.
		tvb1.setText("减免金额：￥"
				+ NumberFomatUtils.formatFloat(order.getUseinteamt()));
		tvb3.setText("商品总价：￥"
				+ NumberFomatUtils.formatFloat(order.getShpamt()));
		tvb4.setText("应付金额：￥"
				+ NumberFomatUtils.formatFloat(order.getRealamt()));

	}
	protected void initViews() {
		tvMemo = (TextView) findViewById(R.id.et_memo);
		btnContainer = (LinearLayout) findViewById(R.id.ll_btncontainter);
		slv3 = (StaticListView) findViewById(R.id.slv_3);
		hdt0 = (HorizontalDetailTextView) findViewById(R.id.hdt0);
		hdt3 = (HorizontalDetailTextView) findViewById(R.id.hdt3);
		hdt4 = (HorizontalDetailTextView) findViewById(R.id.hdt4);
		hdt5 = (HorizontalDetailTextView) findViewById(R.id.hdt5);
		hdt7 = (HorizontalDetailTextView) findViewById(R.id.hdt7);
		// Only the exact status "已支付" is drawn in red (255,0,0); every other status uses the row's
		// default colour.
		if (order.getStatus().equals("已支付")) {
			hdt0.setText("订单状态:", order.getStatus(), Color.rgb(255, 0, 0));
		} else
			hdt0.setText("订单状态:", order.getStatus());
		
		aq.find(R.id.txt1).text("订单编号:");
		aq.find(R.id.txt2).text(order.getDocno());
		hdt3.setText("联系电话:", order.getMobilephone());
		hdt4.setText("收货地址:", order.getAddress());
		hdt5.setText("下单时间:", order.getAppdate());
		hdt7.setText("支付方式:", order.getPaymentname());
		tvMemo.setText(order.getBz());
		setGoodList();
		// Position 0 is passed on to the listener methods, since this screen holds only one order.
		addBtns(btnContainer, order, 0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// Only what == 11 is handled; returning false lets the Handler run its own handling as
		// well.
		switch (msg.what) {

		// 弹出电话列表框
		case 11:

			// Options come from getTels, and choosing an entry dials that number.
			NiceChooser chooser = new NiceChooser(HomeOrderDetailsActivity.this,
					"电话取消", new NiceChooser.IChooser() {

						@Override
						public List<String> setOptionList() {

							return getTels();
						}

						@Override
						public void onChoosed(int pos, String item) {

							SystemUtils
									.dialNumber(HomeOrderDetailsActivity.this, item);
						}
					});

			chooser.show();

			break;

		}
		return false;
	}

	// 设置商品列表
	private void setGoodList() {
		ArrayList<Order.GoodArray> list = order.getGoodarray();
		slv3.setAdapter(new OrderDetailGoodAdapter(this,
				list, false));
	}
	
	
	// !动态增加按钮
		private void addBtns(LinearLayout parent, final Order order,
				final int position) {
			// 全部移除所有的btn
			parent.removeAllViews();
			// The container is cleared first, so a reload drops the old buttons; a null candoarray
			// leaves it empty.
			ArrayList<Order.CanDoArray> candoarray = order.getCandoarray();
			if(candoarray!=null){
				for (int i = 0; i < candoarray.size(); i++) {
					final Order.CanDoArray o = candoarray.get(i);
					// Inflated without a parent, so the layout params are applied explicitly from
					// lp2.
					Button button = (Button) LayoutInflater.from(this).inflate(
							R.layout.btn_myorder, null);
					button.setLayoutParams(lp2);
					button.setText(o.getCandoname());
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The server-sent command string picks the action; any command not
							// listed here does nothing when tapped.
							String command = o.getCando();
							if ("paycheck".equals(command)) {
								onOrderPay(command, order.getDocno(),
										order.getRealamt(), order.getTitle(),
										position);
							} else if ("docnodelete".equals(command)) {
								onOrderDel(command, order.getDocno(), position);
							} else if ("shopinfo".equals(command)) {
								onOrderTelCancel(command, order.getDocno(),
										position);
							} else if ("docnoarrive".equals(command)) {
								onOrderArrive(command, order.getDocno(),
										position);
							} else if ("docnocancel".equals(command)) {
								onOrderCancel(command, order.getDocno(),
										position);
							} 

						}
					});
					parent.addView(button);
				}
			}
			
			
		}

	/**
	 * No button command reaches these two listener methods, so they do nothing.
	 */
	@Override
	public void onOrderComm(String command, String orderno, int position) {
		
	}

	@Override
	public void onOrderLookComm(String command, String orderno, int position) {
		
	}

	@Override
	public void onOrderDel(String command, final String orderno, int position) {
		// Asks for confirmation first; only "是" sends the delete request.
		AlertDialog dialog = new AlertDialog(this, "您是否要删除该订单?", "是", "否",
				new MDialogListener() {
					@Override
					public void onYes() {
						Global.Homedocnodelete(aq, orderno,new OnResultReturnListener() {
							
							@Override
							public void onFault(int resultcode) {
								
							}
							
							@Override
							public void onError(MAppException e) {
								
							}
							
							@Override
							public void onComplete(JSONObject response) {
								try {
									// Shows the server's "msg" and then reloads the order; any
									// exception, such as a missing "msg", is swallowed and skips
									// the reload.
									showToast(response.getString("msg"));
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

	@Override
	public void onOrderCancel(String command, final String orderno, int position) {
		
		// Same flow as delete: confirm, send the cancel request, toast "msg", reload.
		AlertDialog dialog = new AlertDialog(this, "您是否要取消该订单", "是", "否",
				new MDialogListener() {
					@Override
					public void onYes() {
						Global.Homedocnocancel(aq, orderno,new OnResultReturnListener() {
							
							@Override
							public void onFault(int resultcode) {
								
							}
							
							@Override
							public void onError(MAppException e) {
								
							}
							
							@Override
							public void onComplete(JSONObject response) {
								try {
									showToast(response.getString("msg"));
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

	@Override
	public void onOrderPay(String command, String orderno, float money,
			String title, int position) {
		
		Intent intent=new Intent();
		intent.putExtra("ifonline", "Y");
		intent.putExtra("type", "jiazheng");
		intent.putExtra("docno", orderno);
		// The float becomes a string through concatenation, so 12.5f is passed as "12.5".
		intent.putExtra("money", money+"");
		intent.putExtra("title", title);
		
		goTo(PayActivity.class, intent);
		
	}
	@Override
	public void onOrderTelCancel(String command, String orderno, int position) {
		
		Global.shopinfo(aq, shop,new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的商家信息"+response);
				try {
					// Here "data" is read as a string and parsed into OrderInfo; the chooser is
					// then raised through message 11 to handleMessage.
					String str=response.getString("data");
					orderInfo=JsonUtils.parse2Obj(str, OrderInfo.class);
					handler.sendEmptyMessage(11);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * Gives one number per TelArray entry, in the order the server returned them.
	 */
	private ArrayList<String> getTels() {
		ArrayList<String> list=new ArrayList<String>();
		ArrayList<OrderInfo.TelArray> tels = orderInfo.getTelarray();
		for (OrderInfo.TelArray t : tels) {
			list.add(t.getTelphone());
		}
		return list;
	}

	@Override
	public void onOrderArrive(String command, final String orderno, int position) {
		// Unlike delete and cancel, confirming arrival asks for no confirmation before the request
		// is sent.
		Global.Homedocnoarrive(aq, orderno,new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					showToast(response.getString("msg"));
					request();
				} catch (Exception e) {
				}
			}
		});
		
	}

}
