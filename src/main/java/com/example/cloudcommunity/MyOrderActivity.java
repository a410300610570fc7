/*
 * Shows the user's shop orders and home-service appointments in one pull-to-refresh list. Two top
 * tabs switch between them, and three sub-tabs split the shop orders. Each load goes through a
 * Global request whose onComplete replaces the shared list and posts message 0 or 1 to the
 * handler. handleMessage then toggles the empty view and builds a new adapter of the type chosen
 * by tag. The fields tag and shopatt are shared by every click, refresh, resume and row action,
 * and decide which request is sent and which extras the next screens get. Row actions from both
 * adapters come back here as listener calls, which confirm where needed, call the server, toast
 * its msg and reload.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meldarel.adapter.HomeOrderAdapter;
import com.meldarel.adapter.OrderAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.DateUtils;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.framework.SystemUtils;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.Order;
import com.meldarel.model.OrderInfo;
import com.meldarel.ui.AlertDialog;
import com.meldarel.ui.NiceChooser;
import com.meldarel.ui.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单 我的预约 页面
 */
public class MyOrderActivity extends BaseActivity implements Handler.Callback,
		XListView.IXListViewListener, OrderAdapter.OrderListener, HomeOrderAdapter.HomeOrderListener {
	private XListView lv;
	/**
	 * Shared by every load callback and by the row click handler. Each successful load replaces
	 * this reference with a freshly parsed list, and handleMessage wraps whichever list is current
	 * in a new adapter.
	 */
	private ArrayList<Order> list = new ArrayList<Order>();
	private OrderAdapter adapter;
	private Handler handler;
	private TextView tv1, tv2, tv3, txt_1, txt_2, txt_3;
	/**
	 * Which list is showing: 1, 2 and 3 are the shop-order sub-tabs and 4 is the appointment list.
	 * It picks the shop code, the request, the detail screen and the adapter type.
	 */
	private int tag = 1;
	private HomeOrderAdapter orderadapter;
	/**
	 * Sub-tab code "1", "2" or "3", sent with each shop-order request. It keeps its last value
	 * while tag is 4, so tv1 returns to that same sub-tab.
	 */
	private String shopatt = "1";
	/**
	 * Shop code used only by the contact-number lookup in onOrderTelCancel.
	 */
	private String shop;
	/**
	 * Never reassigned in this class; it is passed as the shoptype or type extra to the detail and
	 * pay screens.
	 */
	private String shoptype = "shop";
	private String index = "1";
	/**
	 * Filled by the shop-info reply and read by getTels when message 11 is handled.
	 */
	private OrderInfo orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		this.initview();
	}

	private void initview() {
		// Handler(Callback) binds to the looper of the thread running initview, which here is the
		// main thread. Messages sent from request callbacks are therefore handled by handleMessage
		// on the UI thread.
		handler = new Handler(this);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		// Only pull-to-refresh is enabled, which matches the empty onLoadMore.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv1.setBackgroundResource(R.drawable.order_white_left);
				tv1.setPadding(10, 0, 10, 0);
				tv2.setPadding(10, 0, 10, 0);
				tv1.setTextColor(Color.rgb(19, 183, 246));
				tv2.setBackgroundResource(R.drawable.order_bule_right);
				tv2.setTextColor(Color.rgb(255, 255, 255));
				// Shows the sub-tab bar that tv2 hides.
				aq.find(R.id.lin).visible();
				//切换名称栏
				if (shopatt.equals("1")) {
					tag = 1;
					shopatt = "1";
					txt_1.setTextColor(Color.rgb(19, 183, 246));
					txt_2.setTextColor(Color.rgb(0, 0, 0));
					txt_3.setTextColor(Color.rgb(0, 0, 0));
					aq.find(R.id.txt_11).backgroundColor(
							Color.parseColor("#13B7F6"));
					aq.find(R.id.txt_22).backgroundColor(
							Color.parseColor("#f0f0f0"));
					aq.find(R.id.txt_33).backgroundColor(
							Color.parseColor("#f0f0f0"));
					myorder(true, SharedPreferencesUtils.readShop_2(MyOrderActivity.this),shopatt);
				} else if (shopatt.equals("2")) {
					tag = 2;
					shopatt = "2";
					txt_1.setTextColor(Color.rgb(0, 0, 0));
					txt_3.setTextColor(Color.rgb(0, 0, 0));
					txt_2.setTextColor(Color.rgb(19, 183, 246));
					aq.find(R.id.txt_22).backgroundColor(
							Color.parseColor("#13B7F6"));
					aq.find(R.id.txt_11).backgroundColor(
							Color.parseColor("#f0f0f0"));
					aq.find(R.id.txt_33).backgroundColor(
							Color.parseColor("#f0f0f0"));
					myorder(true, SharedPreferencesUtils.readShop_1(MyOrderActivity.this),shopatt);

				} else if (shopatt.equals("3")) {
					tag = 3;
					shopatt = "3";
					txt_1.setTextColor(Color.rgb(0, 0, 0));
					txt_2.setTextColor(Color.rgb(0, 0, 0));
					txt_3.setTextColor(Color.rgb(19, 183, 246));
					aq.find(R.id.txt_33).backgroundColor(
							Color.parseColor("#13B7F6"));
					aq.find(R.id.txt_22).backgroundColor(
							Color.parseColor("#f0f0f0"));
					aq.find(R.id.txt_11).backgroundColor(
							Color.parseColor("#f0f0f0"));
					myorder(true, "",shopatt);
				}
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the request so that the message handled after the reply builds a
				// HomeOrderAdapter.
				tag = 4;
				homeorder(true);

				// Hides the sub-tab bar while appointments show; tv1 shows it again.
				aq.find(R.id.lin).gone();
				tv1.setPadding(10, 0, 10, 0);
				tv2.setPadding(10, 0, 10, 0);
				tv2.setBackgroundResource(R.drawable.order_white_right);
				tv2.setTextColor(Color.rgb(19, 183, 246));
				tv1.setBackgroundResource(R.drawable.order_bule_left);
				tv1.setTextColor(Color.rgb(255, 255, 255));
			}
		});
		aq.find(R.id.image).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//商品名称栏切换
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = 1;
				shopatt = "1";
				txt_1.setTextColor(Color.rgb(19, 183, 246));
				txt_2.setTextColor(Color.rgb(0, 0, 0));
				txt_3.setTextColor(Color.rgb(0, 0, 0));
				aq.find(R.id.txt_11).backgroundColor(
						Color.parseColor("#13B7F6"));
				aq.find(R.id.txt_22).backgroundColor(
						Color.parseColor("#f0f0f0"));
				aq.find(R.id.txt_33).backgroundColor(
						Color.parseColor("#f0f0f0"));
				myorder(true, SharedPreferencesUtils.readShop_2(MyOrderActivity.this),shopatt);
			}
		});
		aq.find(R.id.rel_2).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = 2;
				shopatt = "2";
				txt_1.setTextColor(Color.rgb(0, 0, 0));
				txt_3.setTextColor(Color.rgb(0, 0, 0));
				txt_2.setTextColor(Color.rgb(19, 183, 246));
				aq.find(R.id.txt_22).backgroundColor(
						Color.parseColor("#13B7F6"));
				aq.find(R.id.txt_11).backgroundColor(
						Color.parseColor("#f0f0f0"));
				aq.find(R.id.txt_33).backgroundColor(
						Color.parseColor("#f0f0f0"));
				myorder(true, SharedPreferencesUtils.readShop_1(MyOrderActivity.this),shopatt);
			}
		});
		aq.find(R.id.rel_3).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = 3;
				shopatt = "3";
				txt_1.setTextColor(Color.rgb(0, 0, 0));
				txt_2.setTextColor(Color.rgb(0, 0, 0));
				txt_3.setTextColor(Color.rgb(19, 183, 246));
				aq.find(R.id.txt_33).backgroundColor(
						Color.parseColor("#13B7F6"));
				aq.find(R.id.txt_22).backgroundColor(
						Color.parseColor("#f0f0f0"));
				aq.find(R.id.txt_11).backgroundColor(
						Color.parseColor("#f0f0f0"));
				myorder(true, "",shopatt);
			}
		});
		// Initial load for sub-tab 1 with the loading indicator, which matches the defaults set by
		// the tag and shopatt initializers.
		myorder(true, SharedPreferencesUtils.readShop_2(MyOrderActivity.this),shopatt);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Row pos maps to list index pos - 1, so row 1 opens the first order. The detail
				// screen is started for result with request code 1 and gets the same shop code the
				// current sub-tab loaded with.
				if (tag == 1) {
					Order inf = list.get(pos - 1);
					goToForResult(
							OrderDetailActivity.class,
							new Intent().putExtra("docno", inf.getDocno())
									.putExtra("position", pos - 1)
									.putExtra("shoptype", shoptype)
									.putExtra("shop", SharedPreferencesUtils.readShop_2(MyOrderActivity.this)), 1);
				} else if (tag == 2) {
					Order inf = list.get(pos - 1);
					goToForResult(
							OrderDetailActivity.class,
							new Intent().putExtra("docno", inf.getDocno())
									.putExtra("position", pos - 1)
									.putExtra("shoptype", shoptype)
									.putExtra("shop", SharedPreferencesUtils.readShop_1(MyOrderActivity.this)), 1);
				} else if (tag == 3) {
					Order inf = list.get(pos - 1);
					goToForResult(
							OrderDetailActivity.class,
							new Intent().putExtra("docno", inf.getDocno())
									.putExtra("position", pos - 1)
									.putExtra("shoptype", shoptype).putExtra("shop", ""), 1);
				} else if (tag == 4) {
					// Appointments open a different detail screen and always send an empty shop
					// code.
					Order inf = list.get(pos - 1);
					goToForResult(HomeOrderDetailsActivity.class, new Intent()
							.putExtra("docno", inf.getDocno())
							.putExtra("position", pos - 1)
							.putExtra("shoptype", shoptype).putExtra("shop", ""),
							1);
				}

			}

		});
	}

	/**
	 * The shop and shopatt parameters shadow the fields of the same name. Only onComplete changes
	 * the screen; onError and onFault do nothing.
	 */
	private void myorder(Boolean isNeedLoading, String shop, String shopatt) {
		Global.myorder(isNeedLoading, aq, shop, "", shopatt,
				new OnResultReturnListener() {
					@Override
					public void onComplete(JSONObject data) {
						// Clearing first affects only the old list object, which the current
						// adapter still holds, because the assignment below replaces the
						// reference.
						list.clear();
						try {
							String jsonData = data.getString("data");
							list = JsonUtils.parse2OrderList(jsonData);
							// Messages 0 and 1 only toggle the empty view; in either case
							// handleMessage rebuilds the adapter over the new list.
							if (list.size() == 0) {
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							// A reply with no data string is shown the same way as an empty
							// result.
							handler.sendEmptyMessage(0);
							e.printStackTrace();
						} finally {
							// Placed in finally so the pull-to-refresh header closes whether
							// parsing succeeded or failed.
							lv.stopRefresh();
							lv.stopLoadMore();
						}
					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onFault(int faultCode) {

					}
				});
	}

	// 删除订单
	@Override
	public void onOrderDel(String command, final String orderno, int position) {
		// Shop-order deletion asks for confirmation, calls the server, toasts its msg, then
		// reloads the active sub-tab without the loading indicator.
		AlertDialog dialog = new AlertDialog(MyOrderActivity.this, "您是否删除该订单?",
				"是", "否", new MDialogListener() {

					@Override
					public void onYes() {
						Global.docnodelete(aq, orderno,
								new OnResultReturnListener() {

									@Override
									public void onComplete(JSONObject data) {
										try {
											// If msg is missing, getString throws and the empty
											// catch skips both the toast and the reload.
											MyOrderActivity.this
													.showToast(data
															.getString("msg"));
											//判断购物栏
											if (tag == 1) {
												myorder(false,SharedPreferencesUtils.readShop_2(MyOrderActivity.this),shopatt);
											} else if (tag == 2) {
												myorder(false,SharedPreferencesUtils.readShop_1(MyOrderActivity.this),shopatt);
											} else if (tag == 3) {
												myorder(false,"",shopatt);
											}
										} catch (Exception e) {
										}
									}

									@Override
									public void onError(MAppException e) {

									}

									@Override
									public void onFault(int faultCode) {

									}
								});
					}

					@Override
					public void onNO() {
					}
				});
		dialog.show();
	}

	// 取消订单
	@Override
	public void onOrderCancel(String command, final String orderno, int position) {
		// Follows the same flow as deletion, through docnocancel and with its own prompt.
		AlertDialog dialog = new AlertDialog(MyOrderActivity.this, "您是否要取消该订单?",
				"是", "否", new MDialogListener() {

					@Override
					public void onYes() {

						Global.docnocancel(aq, orderno,
								new OnResultReturnListener() {

									@Override
									public void onComplete(JSONObject data) {
										try {
											MyOrderActivity.this
													.showToast(data
															.getString("msg"));
											
											if (tag == 1) {
												myorder(false,SharedPreferencesUtils.readShop_2(MyOrderActivity.this),shopatt);
											} else if (tag == 2) {
												myorder(false,SharedPreferencesUtils.readShop_1(MyOrderActivity.this),shopatt);
											} else if (tag == 3) {
												myorder(false,"",shopatt);
											}
										} catch (Exception e) {
										}
									}

									@Override
									public void onError(MAppException e) {

									}

									@Override
									public void onFault(int faultCode) {

									}
								});
					}

					@Override
					public void onNO() {
					}
				}) {
		};

		dialog.show();
	}

	// 付款方法
	@Override
	public void onOrderPay(String command, String orderno, float money,
			String title, int position) {
		// Pays for a shop order; type comes from shoptype. The amount is passed as text through
		// String.valueOf, so 12.5f becomes "12.5".
		Intent intent = new Intent();
		intent.putExtra("ifonline", "Y");
		intent.putExtra("type", shoptype);
		intent.putExtra("docno", orderno);
		intent.putExtra("money", String.valueOf(money));
		intent.putExtra("title", title);
		goTo(PayActivity.class, intent);
	}

	// 电话取消：查询商家电话
	@Override
	public void onOrderTelCancel(String command, String orderno, int position) {
		// Chooses the shop whose contact numbers are looked up: readShop_2 for tag 1 and
		// readShop_1 for tags 2 and 3. For tag 4 no branch runs, so shop keeps its previous value,
		// which onHomeOrderTelCancel sets to an empty string first.
		if (tag == 1) {
			
			shop = SharedPreferencesUtils.readShop_2(this);
		} else if (tag == 2) {
			shop = SharedPreferencesUtils.readShop_1(this);
		}else if (tag == 3) {
			shop = SharedPreferencesUtils.readShop_1(this);
		}
		// The dialer chooser is not opened here; the reply stores orderInfo and posts message 11
		// so that handleMessage opens it on the UI thread.
		Global.shopinfo(aq, shop, new OnResultReturnListener() {

			@Override
			public void onComplete(JSONObject data) {
				System.out.println("我的商家信息" + data);
				try {
					String jsonData = data.getString("data");
					orderInfo = JsonUtils.parse2Obj(jsonData, OrderInfo.class);
					handler.sendEmptyMessage(11);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onFault(int faultCode) {

			}
		});
	}

	// 到货方法
	@Override
	public void onOrderArrive(String command, final String orderno, int position) {
		// Marks arrival without a confirmation dialog, then reloads the active sub-tab the same
		// way delete and cancel do.
		Global.docnoarrive(aq, orderno, new OnResultReturnListener() {

			@Override
			public void onComplete(JSONObject data) {
				try {
					MyOrderActivity.this.showToast(data.getString("msg"));
					//判断购物栏
					if (tag == 1) {
						myorder(false,SharedPreferencesUtils.readShop_2(MyOrderActivity.this),shopatt);
					} else if (tag == 2) {
						myorder(false,SharedPreferencesUtils.readShop_1(MyOrderActivity.this),shopatt);
					} else if (tag == 3) {
						myorder(false,"",shopatt);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onFault(int faultCode) {

			}
		});
	}

	@Override
	public void onRefresh() {
		if (tag == 1) {
			myorder(false, SharedPreferencesUtils.readShop_2(this),shopatt);
		} else if (tag == 2) {
			myorder(false, SharedPreferencesUtils.readShop_1(this),shopatt);
		} else if (tag == 3) {
			myorder(false, "",shopatt);
		} else if (tag == 4) {
			homeorder(false);
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public boolean handleMessage(Message msg) {

		// Every message falls through to the adapter rebuild below, including 11. Opening the
		// phone chooser therefore also replaces the list's adapter and refresh time.
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			break;
		case 1:
			aq.find(R.id.tv_empty).gone();
			break;
		case 11:
			// The options are the shop's numbers in reply order, and the chosen text is passed to
			// dialNumber unchanged.
			new NiceChooser(this, "电话取消", new NiceChooser.IChooser() {

				@Override
				public List<String> setOptionList() {
					return getTels();
				}

				@Override
				public void onChoosed(int choosedPosition, String choosedText) {
					SystemUtils.dialNumber(MyOrderActivity.this, choosedText);
				}
			}).show();
			break;
		default:
			break;
		}
		// A new adapter is built each time. tag chooses between order and appointment rows, and
		// both adapters report their row actions back to this activity.
		if (tag != 4) {
			adapter = new OrderAdapter(MyOrderActivity.this, list, this);
			lv.setAdapter(adapter);
			lv.setRefreshTime(DateUtils.getTimeLabel(MyOrderActivity.this));
		} else {
			orderadapter = new HomeOrderAdapter(MyOrderActivity.this, list,
					this);
			lv.setAdapter(orderadapter);
			lv.setRefreshTime(DateUtils.getTimeLabel(MyOrderActivity.this));
		}
		// Returning false lets the Handler's own handleMessage run as well, and the plain Handler
		// created in initview does nothing there.
		return false;
	}

	@Override
	protected void onResume() {

		
			// onResume also runs right after onCreate, so the first open sends this request in
			// addition to the one from initview. Tag 4 is not reloaded here.
			if (tag == 1) {
				myorder(false, SharedPreferencesUtils.readShop_2(this),shopatt);
			} else if (tag == 2) {
				myorder(false, SharedPreferencesUtils.readShop_1(this),shopatt);
			} else if (tag == 3) {
				myorder(false, "",shopatt);
			}
		
		super.onResume();
	}

	/**
	 * Builds the chooser's options from orderInfo's tel array, one entry per record and in order.
	 * It is called only from the chooser opened on message 11, after orderInfo has been set.
	 */
	private ArrayList<String> getTels() {
		ArrayList<String> list = new ArrayList<String>();
		List<OrderInfo.TelArray> tels = orderInfo.getTelarray();
		for (OrderInfo.TelArray t : tels) {
			list.add(t.getTelphone());
		}

		return list;
	}

	// --------------------------家政------------------------------
	// 我的预约
	private void homeorder(boolean isNeedLoading) {
		// Appointments take no shop code or sub-tab. Result handling mirrors myorder, including
		// the empty-view messages and stopping the refresh header.
		Global.homeorder(isNeedLoading, aq, "", new OnResultReturnListener() {

			@Override
			public void onComplete(JSONObject data) {
				list.clear();
				try {
					String jsonData = data.getString("data");
					list = JsonUtils.parse2OrderList(jsonData);
					if (list.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} finally {
					lv.stopRefresh();
					lv.stopLoadMore();

				}
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onFault(int faultCode) {

			}
		});
	}

	// 删除预约
	@Override
	public void onHomeOrderDel(String command, final String orderno,
			int position) {
		// Appointment actions reload with homeorder(true), which shows the loading indicator,
		// unlike the shop-order actions.
		AlertDialog dialog = new AlertDialog(MyOrderActivity.this, "您是否要删除该订单?",
				"是", "否", new MDialogListener() {

					@Override
					public void onYes() {

						Global.Homedocnodelete(aq, orderno,
								new OnResultReturnListener() {

									@Override
									public void onComplete(JSONObject data) {
										try {
											MyOrderActivity.this
													.showToast(data
															.getString("msg"));

											homeorder(true);
										} catch (Exception e) {
										}
									}

									@Override
									public void onError(MAppException e) {

									}

									@Override
									public void onFault(int faultCode) {

									}
								});
					}

					@Override
					public void onNO() {
					}
				});
		dialog.show();
	}

	// 取消预约
	@Override
	public void onHomeOrderCancel(String command, final String orderno,
			int position) {
		AlertDialog dialog = new AlertDialog(MyOrderActivity.this, "您是否要取消该订单",
				"是", "否", new MDialogListener() {

					@Override
					public void onYes() {
						Global.Homedocnocancel(aq, orderno,
								new OnResultReturnListener() {

									@Override
									public void onComplete(JSONObject data) {
										try {
											MyOrderActivity.this
													.showToast(data
															.getString("msg"));

											homeorder(true);
										} catch (Exception e) {
										}
									}

									@Override
									public void onError(MAppException e) {

									}

									@Override
									public void onFault(int faultCode) {

									}
								});
					}

					@Override
					public void onNO() {
					}
				});
		dialog.show();
	}

	// 预约支付
	@Override
	public void onHomeOrderPay(String command, String orderno, float money,
			String title, int position) {
		// Uses the fixed type "jiazheng" while appointments are showing and shoptype otherwise.
		// The other extras match onOrderPay.
		if (tag == 4) {
			Intent intent = new Intent();
			intent.putExtra("ifonline", "Y");
			intent.putExtra("type", "jiazheng");
			System.out.println("我的商家类型" + shoptype);
			intent.putExtra("docno", orderno);
			intent.putExtra("money", String.valueOf(money));
			intent.putExtra("title", title);
			goTo(PayActivity.class, intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("ifonline", "Y");
			intent.putExtra("type", shoptype);
			System.out.println("我的商家类型" + shoptype);
			intent.putExtra("docno", orderno);
			intent.putExtra("money", String.valueOf(money));
			intent.putExtra("title", title);
			goTo(PayActivity.class, intent);
		}
	}

	// 预约电话商家: 家政服务方的电话, 商家号为空, 同HomeOrderDetailsActivity
	@Override
	public void onHomeOrderTelCancel(String command, String orderno,
			int position) {
		// Clearing shop before delegating matters for tag 4: onOrderTelCancel has no tag 4 branch,
		// so the lookup runs with this empty code.
		shop = "";
		onOrderTelCancel(command, orderno, position);
	}

	// 预约到货
	@Override
	public void onHomeOrderArrive(String command, String orderno, int position) {
		// Works like onOrderArrive but for appointments, and reloads them with the loading
		// indicator.
		Global.Homedocnoarrive(aq, orderno, new OnResultReturnListener() {

			@Override
			public void onComplete(JSONObject data) {
				try {
					MyOrderActivity.this.showToast(data.getString("msg"));

					homeorder(true);
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onFault(int faultCode) {

			}
		});
	}
	
	//评论部分
	@Override
	public void onOrderComm(String command, final String orderno, int position) {
		// The review screen and the view-review screen below each receive only the order number,
		// under the key orderno.
		goTo(OrderdocnoappraisedoActivity.class, new Intent().putExtra("orderno",orderno));
	}

	@Override
	public void onOrderLookComm(String command, String orderno, int position) {
		goTo(LookCommActivity.class, new Intent().putExtra("orderno",orderno));
	}
}
