/*
 * Shows an order-confirmation screen for the goods passed in the launching intent, loads the
 * shop's pay and delivery options and the user's addresses from the server, and submits the order.
 * onCreate builds the goods string and starts the shop-info and address requests. The shop-info
 * callback fills both option lists, restores choices carried in the intent and posts a message
 * that opens the shop notice dialog. Picking a delivery way asks the server for the amounts, and
 * the returned money is kept. makesureord sends that money with deliverway, payway, goods and
 * autroomguid when the confirm button is tapped.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.meldarel.adapter.DeliverWayAdapter;
import com.meldarel.adapter.OrderGoodAdapter;
import com.meldarel.adapter.PayWayAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.Good;
import com.meldarel.model.Moneybean;
import com.meldarel.model.MyAddress;
import com.meldarel.model.OrderInfo;
import com.meldarel.model.Propertymoneybean;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.ShopAleanDialog;
import com.meldarel.ui.StaticListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the Handler built in onCreate on the main thread routes its
 * messages to handleMessage.
 */
public class OrderActivity extends BaseActivity implements Handler.Callback {
	private String isOnlinePay = "";
	private CheckBox cb1, cb2;
	private StaticListView slv1, slv2, slv3;
	private TextView tvb1, tvb2, tvb3, tvb4, tvb5, tvb7, txt_price;
	private String isNeedDeliverFee = "Y";
	private Intent orderIntent;
	private String deliverway, docno = "";
	private MyAddress obj;
	private String delivername, payway, paywayname, money;
	private ArrayList<String> goodslist = new ArrayList<String>();
	private String goods;
	private int totalNum;
	private String totalPrice;
	private String autroomguid;

	/** 
	* description 恢复送货方式 付款方式 备注等字段
	* @param intent
	*/
	
	private void restoreSavedVariables(Intent intent) {
		obj = (MyAddress) intent.getSerializableExtra("address");
		shopid = intent.getStringExtra("shop");
		// Each of these takes whatever the intent holds, so a missing extra sets the field to null
		// rather than keeping its default.
		isNeedDeliverFee = intent.getStringExtra("isNeedDeliverFee");
		deliverway = intent.getStringExtra("deliverid");
		delivername = intent.getStringExtra("delivername");
		payway = intent.getStringExtra("payid");
		paywayname = intent.getStringExtra("payname");
		String bz = intent.getStringExtra("bz");
		if (obj != null) {
			aq.find(R.id.tv_name).text(obj.getCommunityname());
		}
		if (delivername != null) {
			aq.find(R.id.tv_deliver).text(delivername);
			// Recomputes the amounts for the restored delivery way, so money is filled in without
			// the user picking a delivery way again.
			shopamtinfo(deliverway);
		}
		if (paywayname != null) {
			aq.find(R.id.tv_pay).text(paywayname);
		}
		if (bz != null) {
			aq.find(R.id.et_memo).text(bz);
		}
	}

	/**
	 * Writes the current choices and memo under the same keys restoreSavedVariables reads, so a
	 * screen opened later with this intent can show them again.
	 */
	private void keepSavedVariables(Intent intent) {
		intent.putExtra("isNeedDeliverFee", isNeedDeliverFee);
		intent.putExtra("address", obj);
		intent.putExtra("deliverid", deliverway);
		intent.putExtra("delivername", delivername);
		intent.putExtra("payid", payway);
		intent.putExtra("payname", paywayname);
		intent.putExtra("bz", aq.find(R.id.et_memo).getText().toString());
	}

	/**
	 * description 获取地址
	 * 
	 * @param shopid
	 *            商家id
	 */
	private void requestAddress(String shopid) {
		// onFault and onError do nothing, so a failed request leaves the address views as the
		// layout set them.
		Global.shopaddresslist(aq, shopid, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject json) {
				System.out.println("wo de  dizhi xinxi "+json);
				try {
					String str = json.getString("data");
					ArrayList<MyAddress> templist = JsonUtils.myAddress(str);
					if (templist != null && templist.size() > 0) {
						// An address restored from the saved extras is kept; otherwise the first
						// returned one is used. If the list is empty, the address views keep their
						// layout text.
						obj = orderIntent.getSerializableExtra("address") != null ? (MyAddress) orderIntent.getSerializableExtra("address") : templist.get(0);
						if (obj != null) {
							aq.find(R.id.txt_1).text(
									Global.getUserInstance().getAreaname()
											+ " "
											+ obj.getCommunityname());
                            System.out.println("我的详细地址信息"+obj.getBuilding()+" "+obj.getUnit()+" "+obj.getRoom());
							aq.find(R.id.txt_2)
									.visible()
									.text(obj.getBuilding()
											+ " " + obj.getUnit()
                                    + " "+ obj.getRoom()
                            );
							aq.find(R.id.txt_3).text(
									"电话:"
											+ Global.getUserInstance()
													.getMobilephone());
							// This is the address id that makesureord submits with the order.
							autroomguid = obj.getAutroomguid();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// The handler is created on the main thread, so SHOW_SHOP_NOTICE is handled there.
		handler = new Handler(this);
		Global.getInstances().addActivity2List(this);
		orderIntent = getIntent();

		shopid = orderIntent.getStringExtra("shopid");
		df = new DecimalFormat("0.00");
		initViews();
		initTitlebar();
		getGoodList();
		System.out.println("商家id"+shopid);

		// slv1 and slv2 get adapters only in this request's callback, so their item clicks, which
		// read orderInfo, can only happen after orderInfo is set.
		getOrderInfo(shopid);
		// Both requests are asynchronous. restoreSavedVariables and this callback both set obj, to
		// the same restored address when there is one.
		requestAddress(shopid);
	}

	@SuppressWarnings("unchecked")
	private void getGoodList() {

		// The intent must carry a non-empty "list". Each good becomes "parent!num", so goods A
		// with 2 and B with 1 give goods = "A!2@B!1".
		list = (ArrayList<Good>) orderIntent.getSerializableExtra("list");

		slv3.setAdapter(new OrderGoodAdapter(OrderActivity.this, list));
		for (int i = 0; i < list.size(); i++) {
			goodslist.add(list.get(i).getParent() + "!" + list.get(i).getNum());
		}

		goods = listToString(goodslist, "@");

	}

	/**
	 * Appends symbol after every element and then drops the last character, which removes exactly
	 * one trailing separator only when symbol is one character long. For ["A!2","B!1"] and "@" it
	 * builds "A!2@B!1@" and returns "A!2@B!1". An empty list makes substring(0, -1) throw
	 * StringIndexOutOfBoundsException.
	 */
	public String listToString(List list, String symbol) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + symbol);
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}

	/**
	 * Builds the same "parent!num@..." string as goods, but it also adds each quantity to
	 * totalNum, so the count grows with every call.
	 */
	private String getGoodsParams() {

		if (list == null || list.size() == 0) {
			showToast("无商品");
			return "";
		}

		StringBuilder params = new StringBuilder();
		for (Good g : list) {
			totalNum += g.getNum();
			params.append(g.getParent()).append("!").append(g.getNum())
					.append("@");
		}
		return params.substring(0, params.length() - 1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only orderIntent is replaced. Later restores, keepSavedVariables and the address page's
		// shopid all read the new extras.
		orderIntent = intent;
	}

	private void initViews() {

		aq.find(R.id.tv_modify).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keepSavedVariables(orderIntent);
				// Result code 911 returns the intent, now carrying the current choices, to the
				// caller.
				setResult(911, orderIntent);
				finish();
			}
		});
		tvb1 = (TextView) findViewById(R.id.tv_b1);
		tvb2 = (TextView) findViewById(R.id.tv_b2);
		tvb3 = (TextView) findViewById(R.id.tv_b3);
		tvb4 = (TextView) findViewById(R.id.tv_b4);
		tvb5 = (TextView) findViewById(R.id.tv_b5);
		tvb7 = (TextView) findViewById(R.id.tv_b7);
		txt_price = (TextView) findViewById(R.id.tv_b6);
		cb1 = (CheckBox) findViewById(R.id.cb_arrow1);
		cb2 = (CheckBox) findViewById(R.id.cb_arrow2);

		slv1 = (StaticListView) findViewById(R.id.slv_1);
		slv2 = (StaticListView) findViewById(R.id.slv_2);
		slv3 = (StaticListView) findViewById(R.id.slv_3);

		// The checkboxes control the lists crosswise: cb1 shows or hides the delivery list slv2,
		// and cb2 the pay list slv1.
		cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				slv2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				slv1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		aq.find(R.id.rl_deliver).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flipping the checkbox fires its listener, which is what actually shows or hides
				// the list.
				cb1.setChecked(!cb1.isChecked());
			}
		});

		aq.find(R.id.rl_pay).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cb2.setChecked(!cb2.isChecked());
			}
		});

		slv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				OrderInfo.PayWay pw = orderInfo.getPayarray().get(position);
				aq.find(R.id.tv_pay).text(pw.getPaymentname());
				payway = pw.getPayment();
				paywayname = pw.getPaymentname();
				// The list was open, so flipping cb2 here closes it after a choice.
				cb2.setChecked(!cb2.isChecked());
				isOnlinePay = pw.getIfonlinepay();
			}
		});

		slv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				OrderInfo.DeliverWay dw = orderInfo.getSendwayarray().get(position);
				aq.find(R.id.tv_deliver).text(dw.getShipmetname());

				deliverway = dw.getShipmet();
				delivername = dw.getShipmetname();

				cb1.setChecked(!cb1.isChecked());
				isNeedDeliverFee = dw.getIfdisfeeamt();

				// money is updated only when this response arrives. A confirm tap before then
				// submits the previous value, or null.
				shopamtinfo(deliverway);

			}
		});
		aq.find(R.id.btn_ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				makesureord();
			}
		});

		aq.find(R.id.lin_address).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("shopid", orderIntent.getStringExtra("shopid"));
				System.out.println("我的商家ID"+orderIntent.getStringExtra("shopid"));

				// The address page is expected to answer with result code 211. onActivityResult
				// tests the result code, not this request code.
				goToForResult(ShopAddressActivity.class, intent, 211);

			}
		});
	}

	private DecimalFormat df;

	private ArrayList<Good> list;

	private void getOrderInfo(String shopid) {

		Global.shopinfo(aq, shopid, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(JSONObject json) {
				System.out.print("我的订单信息" +json);
				try {
					String str = json.getString("data");
					orderInfo = JsonUtils.parse2Obj(str, OrderInfo.class);

					slv1.setAdapter(new PayWayAdapter(OrderActivity.this,
							orderInfo.getPayarray()));
					slv2.setAdapter(new DeliverWayAdapter(OrderActivity.this,
							orderInfo.getSendwayarray()));
					shopinfo(orderInfo);
					// Runs after the adapters and shop texts are set, so restored names overwrite
					// the defaults. It also triggers the amount request for a restored delivery
					// way.
					restoreSavedVariables(orderIntent);
					// The notice dialog is opened through the handler rather than directly inside
					// this callback.
					handler.sendEmptyMessage(SHOW_SHOP_NOTICE);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private OrderInfo orderInfo;

	private void shopinfo(OrderInfo obj) {
		tvb1.setText(obj.getCurtrang());
		tvb5.setText(obj.getSubordmark1());

	}

	private String shopid;

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("订单确认");

		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);

		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked, and data is read without a null check, so any result
		// 211 must carry an intent.
		if (resultCode == 211) {
			obj = (MyAddress) data.getSerializableExtra("address");
			if (obj != null) {
				aq.find(R.id.txt_1).text(
						Global.getUserInstance().getAreaname() + " "
								+ obj.getCommunityname());
				aq.find(R.id.txt_2)
						.visible()
						.text(obj.getBuilding() + " " + obj.getUnit() + " "
								+ obj.getRoom());
				aq.find(R.id.txt_3).text(
						"电话:" + Global.getUserInstance().getMobilephone());
				autroomguid = obj.getAutroomguid();

			}
		}

	}

	/**
	 * description 切换配送方式获取商品总金额
	 * 
	 * @param shipmet
	 */
	private void shopamtinfo(String shipmet) {

		// goods is the "parent!num@..." string built in getGoodList, so the amounts are priced for
		// the whole cart and the chosen delivery way.
		Global.shopamtinfo(aq, goods, shipmet, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject json) {

				try {
					String str = json.getString("data");
					Moneybean obj = JsonUtils.parse2Obj(str, Moneybean.class);
					MoneyText(obj);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});

	}

	private void MoneyText(Moneybean obj) {
		tvb3.setText("商品金额: ￥" + obj.getOrderamt());

		tvb2.setText("配送费用: ￥" + obj.getDisfeeamt());
		tvb4.setText("减免金额: ￥" + obj.getCurtamt());
		tvb7.setText("实付金额: ￥" + obj.getMoney());
		txt_price.setText("￥" + obj.getMoney());

		aq.find(R.id.price).text("￥" + obj.getOrderamt());

		// Kept as the server's string and sent unchanged by makesureord.
		money = obj.getMoney();

	}

	private void makesureord() {
		// Delivery is checked before payment, so only the first missing choice is reported.
		if (deliverway == null || deliverway.equals("")) {
			showToast("请选择配送方式");
		} else if (payway == null || payway.equals("")) {

			showToast("请选择支付方式");
		} else {

			String bz = aq.find(R.id.et_memo).getText().toString().trim();
			Global.makesureord(aq, autroomguid, bz, goods, deliverway, payway,
					money, new OnResultReturnListener() {

						@Override
						public void onFault(int resultcode) {

						}

						@Override
						public void onError(MAppException e) {

						}

						@Override
						public void onComplete(JSONObject json) {
							System.out.println("提交订单");

							try {
								
								String msg = json.getString("msg");
								String str = json.getString("data");
								okmoneybean = JsonUtils.parse2Obj(str,
										Propertymoneybean.class);
								
								
								showToast(msg);
								// Payway P3 opens the order detail for the new docno and closes
								// this screen, and P0 opens PayActivity with ifonline "Y". Any
								// other code only shows the message and stays here.
								if (payway.equals("P3")) {
									goToForResult(
											OrderDetailActivity.class,
											new Intent()
													.putExtra("docno",
															okmoneybean
																	.getDocno())
													.putExtra("position", 1)
													.putExtra("shoptype", "shop")
													.putExtra("shop", ""), 1);
									finish();
								} else if (payway.equals("P0")) {
									Intent intent = new Intent();
									intent.putExtra("ifonline", "Y");
									intent.putExtra("type", "shop");
									intent.putExtra("docno",
											okmoneybean.getDocno());
									intent.putExtra("money", okmoneybean.getMoney() + "");
									intent.putExtra("title", okmoneybean.getTitle());
									goTo(PayActivity.class, intent);
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					});
		}

	}

	private Propertymoneybean okmoneybean;

	private Handler handler;
	private static final int SHOW_SHOP_NOTICE = 1;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW_SHOP_NOTICE: {
			// Carriage returns in subordmark2 become line breaks for display. Both dialog buttons
			// only close the dialog, since the listener does nothing.
			ShopAleanDialog dislog = new ShopAleanDialog(OrderActivity.this,orderInfo.getSubordmark2().replace("\r", "\n"), new MDialogListener() {

						@Override
						public void onYes() {

						}

						@Override
						public void onNO() {

						}
					});

			dislog.show();

		}
			break;
		default:
			break;
		}
		// The return value is always false, whichever message arrives.
		return false;
	}
}
