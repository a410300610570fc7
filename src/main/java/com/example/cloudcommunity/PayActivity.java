/*
 * Runs a checkout screen for one order, identified by the "docno" and "money" intent extras, for
 * one of four flows chosen by the "type" extra. onCreate loads the payment methods and balance for
 * that flow; the results reach the UI as what-codes on the Handler.Callback so the list and
 * dialogs are built in handleMessage. Pressing the confirm button reads the selected method and
 * the balance checkbox and sends a check request. The reply either starts a third-party payment
 * (P1 through PayUtils and mHandler, P2 through the wx PayUtils) or asks for a password and pays
 * from the balance. A one-hour countdown runs on screen meanwhile.
 */
package com.example.cloudcommunity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldarel.adapter.PayAdapter;
import com.meldarel.alipay.PayResult;
import com.meldarel.alipay.PayUtils;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.model.Propertypaybean;
import com.meldarel.model.Propertypaybean.Paymentarray;
import com.meldarel.model.ZFBbean;
import com.meldarel.ui.AdvancedCountdownTimer;
import com.meldarel.ui.AlertDialog;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.PayEdtAlertDialog;
import com.meldarel.ui.ScrollDisabledListView;
import com.meldarel.wx.WXPayModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback, so handler messages 0 to 5 are dispatched to handleMessage on
 * the main thread.
 */
public class PayActivity extends BaseActivity implements Callback {

	private TextView tv_time;
	private long hour=0;
	private long minute=0;
	private long second=0;
	private long  time = 0;
	private MyCount count=null;
	private ScrollDisabledListView lv;
	private  ArrayList<Paymentarray> paylist=new  ArrayList<Paymentarray>();
	private Handler handler;
	/**
	 * Static so that Updata can untick it without an instance; it is reassigned in every initview
	 * call.
	 */
	public static CheckBox chenk_ok;
	/**
	 * Sent as the ifbalance argument of the check requests; "Y" only while chenk_ok is ticked.
	 */
	public String ifbalance="N";
	private String ifonline;
	private ZFBbean zfbbean;
	private String PARTNER;
	private String SELLER;
	private String RSA_PRIVATE;
	private String notify_url;
	private String docno;
	private String money;
	private String balanceamt;
	private String payment;
	/**
	 * Set from the "type" extra in onCreate before initview, which branches on it, so the extra
	 * must be present or equals throws.
	 */
	private String type="";
	private String title;
	private PayAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		Global.getInstances().addActivity2List(this);
		type=getIntent().getStringExtra("type");
		handler=new Handler(this);
		initview();
		initTitlebar();
	}

	private void initview() {
		 docno=getIntent().getStringExtra("docno");
		 money=getIntent().getStringExtra("money");
		 System.out.println("我的传过来的价钱"+money);
		 aq.find(R.id.price).text("￥:"+money+"元");
		 chenk_ok=(CheckBox) findViewById(R.id.chenk_ok);
		 lv=(ScrollDisabledListView) findViewById(R.id.lv);
		 ifonline=getIntent().getStringExtra("ifonline");
		  // Any value other than "N" or "Y" leaves rel1 at its layout visibility.
		  if(ifonline.equals("N")){
			 aq.find(R.id.rel1).gone();//不显示
		 }else if(ifonline.equals("Y")){
			 aq.find(R.id.rel1).visible();
		 }
		  // Each type loads its method list through its own request; an unmatched type loads
		  // nothing, though the timer still starts.
		  if(type.equals("wuye")){
			   getpropertypayment();
		  }
		 else if(type.equals("jiazheng")){
			  chargespayment();
		  }
		 else if(type.equals("shop")){
			  payment();
		  }
		 else if(type.equals("chongzhi")){
			 yue();
		 }
		  tv_time=(TextView) findViewById(R.id.tv_time);
		  hour=Long.parseLong("1");
		  minute=Long.parseLong("0");
		  second=Long.parseLong("0");
		  // Fixed one-hour window: (1*3600 + 0 + 0) * 1000 = 3,600,000 ms, counted down with a
		  // 1000 ms tick.
		  time = (hour*60*60 + minute*60 + second) * 1000;
		  count=new MyCount(time, 1000);
		  count.start();
		  aq.find(R.id.ok).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println(PayAdapter.posttion()+"");
				// The adapter's selected index picks the method code; an index not below
				// paylist.size(), such as before the list arrives, gives an empty payment.
				payment=PayAdapter.posttion()<paylist.size()?paylist.get(PayAdapter.posttion()).payment:"";
				if(type.equals("wuye")){
					getpropertypaycheck();
				}
				else if(type.equals("shop")){
					paycheck();
				}
				else if(type.equals("jiazheng")){
					chargespaycheck();
				}
				else if(type.equals("chongzhi")){
					paychecks();
				}
			}
		});
		  chenk_ok.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking the balance box clears every row in the method list, so balance and a
				// listed method are not both selected from this side.
				if(isChecked){
					 ifbalance="Y";
					 if(adapter!=null){
						 adapter.checkAll(false);
					 }
				}else{
					 ifbalance="N";
				}
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("收银台");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the "wuye" and "chongzhi" flows close without confirmation; the others go
				// through the dialog below.
				if(type.equals("wuye")||type.equals("chongzhi")){
					finish();
				}else{
					AlertDialog dialog = new AlertDialog(PayActivity.this,"是否取消支付", "否", "是",
							new MDialogListener() {
						@Override
						public void onYes() {

						}

						@Override
						public void onNO() {
							if(!type.equals("jiazheng")){
							// Any type other than "jiazheng" opens OrderDetailActivity with the
							// order number, position 1 and the shop extras, then this screen
							// finishes.
							goToForResult(OrderDetailActivity.class,
									new Intent().putExtra("docno",docno)
									.putExtra("position", 1).putExtra("shoptype", "shop").putExtra("shop",""), 1);
							}else if(type.equals("jiazheng")){
								goToForResult(HomeOrderDetailsActivity.class,
										new Intent().putExtra("docno",docno)
										.putExtra("position", 1).putExtra("shoptype", "shop").putExtra("shop",""), 1);
							}
							finish();
						}
					});
					dialog.show();
				}
			}
		});

	}
	private void getpropertypayment() {
		Global.getpropertypayment(aq, ifonline, docno, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				
			}
			@Override
			public void onError(MAppException e) {
				
			}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的支付列表"+response);
				try {
					Gson gson = new Gson();
					// The JSONObject is turned into text by concatenation so Gson can map it; any
					// failure, including a missing data object, is caught and leaves paylist and
					// balanceamt unchanged.
					Propertypaybean paybean = gson.fromJson(""+response, Propertypaybean.class);
						paylist=(ArrayList<Paymentarray>) paybean.data.paymentarray;
						balanceamt=paybean.data.balanceamt;
						handler.sendEmptyMessage(1);
				} catch (Exception e) {
				

				}
			}
		});

	}
	/**
	 * Message codes: 0 starts the P1 payment with fields copied from the check reply, 1 shows the
	 * balance and the list, 2 to 4 ask for the password for the wuye, shop and jiazheng balance
	 * payments, and 5 shows the list without the balance text.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// PayUtils gets mHandler, whose SDK_PAY_FLAG case turns the returned string into the
			// toast shown to the user.
			PayUtils pay = new PayUtils(mHandler);
			pay.pay(PARTNER, SELLER, RSA_PRIVATE,title,notify_url,docno,money,docno,PayActivity.this);
			break;
		case 1:
			aq.find(R.id.txt_yue).text("余额:"+balanceamt+"元");
			// The adapter is built once, on the first list reply; later replies only ask it to
			// refresh.
			if (adapter == null) {
				adapter = new PayAdapter(this, paylist);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		// Reached when a wuye check reply carries an empty payment code; the password typed in the
		// dialog is read back through the static PayEdtAlertDialog.EDT.
		case 2:
			PayEdtAlertDialog dialog = new PayEdtAlertDialog(this,"取消", "确定", "请输入您的登录密码",new MDialogListener() {
				@Override
				public void onYes() {
					
				}
				@Override
				public void onNO() {
					getpropertytopay(PayEdtAlertDialog.EDT());
				}
			});
			dialog.show();
			break;
		case 3:
			PayEdtAlertDialog dialog1 = new PayEdtAlertDialog(this,"取消", "确定", "请输入您的登录密码",new MDialogListener() {
				@Override
				public void onYes() {
				}
				@Override
				public void onNO() {
					shopbalancepay(PayEdtAlertDialog.EDT());
				}
			});
			dialog1.show();
			break;
		case 4:
			PayEdtAlertDialog dialog12 = new PayEdtAlertDialog(this,"取消", "确定", "请输入您的登录密码",new MDialogListener() {
				@Override
				public void onYes() {
				}
				@Override
				public void onNO() {
					chargestopay(PayEdtAlertDialog.EDT());
				}
			});
			dialog12.show();
			break;
		    // Used by the "chongzhi" flow, whose reply is shown without updating txt_yue.
		    case 5:
				if (adapter == null) {
					adapter = new PayAdapter(this, paylist);
					lv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			break;
		}
		// Returning false lets the Handler run its own handleMessage too, which for a plain
		// Handler does nothing.
		return false;
	}
	private void getpropertypaycheck() {
		Global.getpropertypaycheck(aq, payment, docno,ifbalance, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我支付前的校验");
				try {
					// The "data" string is parsed twice when needed: as ZFBbean for the payment
					// code and the P1 fields, and as WXPayModel for P2.
					String data = response.getString("data");
					zfbbean = JsonUtils.parse2Obj(data, ZFBbean.class);
					// A non-empty payment code means a third-party payment is still due; an empty
					// one sends what-code 2, which asks for the password for a balance-only
					// payment.
					if(!zfbbean.getPayment().equals("")){
						// P1 fields are stored in members first because the PayUtils call runs
						// later from handleMessage case 0.
						if(payment.equals("P1")){
							 PARTNER=zfbbean.getPartner();
							 SELLER=zfbbean.getAccount();
							 RSA_PRIVATE=zfbbean.getPrivatekeypkcs8();
							 title=zfbbean.getTitle();
							 notify_url=zfbbean.getNotifyurl();
							 handler.sendEmptyMessage(0);
						}
						else if(payment.equals("P2")){
							// P2 pays right away on the callback thread using the appid from the
							// same reply.
							WXPayModel wxpaymodel= JsonUtils.parse2Obj(data, WXPayModel.class);
							com.meldarel.wx.PayUtils payUtils = new com.meldarel.wx.PayUtils(PayActivity.this,wxpaymodel.getAppid());
							payUtils.pay(wxpaymodel);
						}
					}else{
						handler.sendEmptyMessage(2);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	private void paycheck() {
		Global.paycheck(aq, docno, money,payment,ifbalance, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我支付前的校验");
				try {
					String data = response.getString("data");
					zfbbean = JsonUtils.parse2Obj(data, ZFBbean.class);
					if(!zfbbean.getPayment().equals("")){
						if(payment.equals("P1")){
							 PARTNER=zfbbean.getPartner();
							 SELLER=zfbbean.getAccount();
							 RSA_PRIVATE=zfbbean.getPrivatekeypkcs8();
							 title=zfbbean.getTitle();
							 notify_url=zfbbean.getNotifyurl();
							 handler.sendEmptyMessage(0);
						}
						else if(payment.equals("P2")){
							WXPayModel wxpaymodel= JsonUtils.parse2Obj(data, WXPayModel.class);
							com.meldarel.wx.PayUtils payUtils = new com.meldarel.wx.PayUtils(PayActivity.this,wxpaymodel.getAppid());
							payUtils.pay(wxpaymodel);
						}
					}else{
						// Same check flow as the wuye one, but an empty code goes to what-code 3,
						// the shop balance payment.
						handler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	//物业缴费余额支付
	private void getpropertytopay(String password) {
		Global.getpropertytopay(aq, docno,password, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				
			}
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onComplete(JSONObject response) {
				// On success the Global activity list, into which onCreate added this screen, is
				// cleared.
				showToast("支付成功");
				Global.getInstances().delAllActivityFromList();
			}
		});

	}
	//商城已校验过的里面余额支付
	private void shopbalancepay(String password) {
		Global.shopbalancepay(aq, password, docno, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				
			}
			@Override
			public void onError(MAppException e) {
				
			}
			@Override
			public void onComplete(JSONObject response) {
				showToast("支付成功");
				Global.getInstances().delAllActivityFromList();
			}
		});

	}
	
	private void chargespayment() {
		Global.chargespayment(aq, docno, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				
			}
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的支付列表"+response);
				try {
					Gson gson = new Gson();
					Propertypaybean paybean = gson.fromJson(""+response, Propertypaybean.class);
						paylist=(ArrayList<Paymentarray>) paybean.data.paymentarray;
						balanceamt=paybean.data.balanceamt;
						handler.sendEmptyMessage(1);
				} catch (Exception e) {
				

				}
			}
		});

	}
	
	private void payment() {
		Global.payment(aq, docno, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				
			}
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的支付列表"+response);
				try {
					Gson gson = new Gson();
					Propertypaybean paybean = gson.fromJson(""+response, Propertypaybean.class);
						paylist=(ArrayList<Paymentarray>) paybean.data.paymentarray;
						balanceamt=paybean.data.balanceamt;
						handler.sendEmptyMessage(1);
				} catch (Exception e) {
				

				}
			}
		});

	}
	private void chargespaycheck() {
		Global.chargespaycheck(aq, docno, payment, ifbalance,new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我支付前的校验");
				try {
					String data = response.getString("data");
					zfbbean = JsonUtils.parse2Obj(data, ZFBbean.class);
					if(!zfbbean.getPayment().equals("")){
						if(payment.equals("P1")){
							 PARTNER=zfbbean.getPartner();
							 SELLER=zfbbean.getAccount();
							 RSA_PRIVATE=zfbbean.getPrivatekeypkcs8();
							 title=zfbbean.getTitle();
							 notify_url=zfbbean.getNotifyurl();
							 handler.sendEmptyMessage(0);
						}
						else if(payment.equals("P2")){
							WXPayModel wxpaymodel= JsonUtils.parse2Obj(data, WXPayModel.class);
							com.meldarel.wx.PayUtils payUtils = new com.meldarel.wx.PayUtils(PayActivity.this,wxpaymodel.getAppid());
							payUtils.pay(wxpaymodel);
						}
					}else{
						// Empty payment code here leads to what-code 4 and chargestopay.
						handler.sendEmptyMessage(4);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	
	//余额支付 
	private void chargestopay(String password) {
		Global.chargestopay(aq, docno,password, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onComplete(JSONObject response) {
				showToast("支付成功");
				Global.getInstances().delAllActivityFromList();
			}
		});

	}
	private void yue() {
		Global.yue(aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				
			}
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的支付列表"+response);
				try {
					Gson gson = new Gson();
					Propertypaybean paybean = gson.fromJson(""+response, Propertypaybean.class);
					   paylist=(ArrayList<Paymentarray>) paybean.data.paymentarray;
						balanceamt=paybean.data.balanceamt;
						// What-code 5 rather than 1, so for this flow the balance text stays as
						// the layout set it.
						handler.sendEmptyMessage(5);
				} catch (Exception e) {
				}
			}
		});

	}
	private void paychecks() {
		// Uses the three-argument Global.paycheck, without ifbalance or money; a reply with an
		// empty payment code shows no dialog in this flow.
		Global.paycheck(aq, docno,  payment, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}
			@Override
			public void onError(MAppException e) {
			}
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我支付前的校验");
				try {
					String data = response.getString("data");
					zfbbean = JsonUtils.parse2Obj(data, ZFBbean.class);
					if(!zfbbean.getPayment().equals("")){
						if(payment.equals("P1")){
							 PARTNER=zfbbean.getPartner();
							 SELLER=zfbbean.getAccount();
							 RSA_PRIVATE=zfbbean.getPrivatekeypkcs8();
							 title=zfbbean.getTitle();
							 notify_url=zfbbean.getNotifyurl();
							 handler.sendEmptyMessage(0);
						}
						else if(payment.equals("P2")){
							WXPayModel wxpaymodel= JsonUtils.parse2Obj(data, WXPayModel.class);
							com.meldarel.wx.PayUtils payUtils = new com.meldarel.wx.PayUtils(PayActivity.this,wxpaymodel.getAppid());
							payUtils.pay(wxpaymodel);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	
	/**
	 * Countdown that writes the remaining time into tv_time on every tick and "0分0秒" when it
	 * finishes.
	 */
	class MyCount extends AdvancedCountdownTimer {  
		public MyCount(long millisInFuture, long countDownInterval) {  
		super(millisInFuture, countDownInterval);  
	}  
		@Override  
	    public void onFinish() {  
			tv_time.setText("0分0秒");

	    }  

	    @Override  
	    public void onTick(long millisUntilFinished,int percent) {  
		    long myhour,myminute,mysecond;
		    // Splits the remaining milliseconds into h/m/s; hours are removed but not displayed,
		    // e.g. 3,599,000 ms gives 3599 s, hour 0, minute 59, second 59, shown as "59分59秒".
		    myhour=millisUntilFinished/1000/3600;
		    myminute=(millisUntilFinished/1000-3600*myhour)/60;
		    mysecond=millisUntilFinished/1000-3600*myhour-60*myminute;
		    tv_time.setText(myminute+"分"+mysecond+"秒");
	    }  
	}  
	/**
	 * Unticks the shared balance checkbox, which through the listener above sets ifbalance back to
	 * "N".
	 */
	public static void Updata() {
		chenk_ok.setChecked(false);
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((String) msg.obj);
				String result = payResult.getResult();
				System.out.println("支付的结果"+result+"");
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("支付成功");
					Global.getInstances().delAllActivityFromList();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					showToast("支付结果确认中");
				}else {
					showToast("支付失败");
				} 
				break;
			}
			default:
				break;
			}
		};
	};

		/**
		 * Must match the what-code PayUtils posts to mHandler, or the result falls into the
		 * default case and is dropped.
		 */
		private static final int SDK_PAY_FLAG = 1;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mirrors the title bar back button so the hardware key follows the same rules per
			// type.
			if(type.equals("wuye")||type.equals("chongzhi")){
              finish();
			}else{
				AlertDialog dialog = new AlertDialog(PayActivity.this,"是否取消支付", "否", "是",
						new MDialogListener() {
					@Override
					public void onYes() {

					}

					@Override
					public void onNO() {
						if(!type.equals("jiazheng")){
						goToForResult(OrderDetailActivity.class,
								new Intent().putExtra("docno",docno)
								.putExtra("position", 1).putExtra("shoptype", "shop").putExtra("shop",""), 1);
						}else{
							goToForResult(HomeOrderDetailsActivity.class,
									new Intent().putExtra("docno",docno)
									.putExtra("position", 1).putExtra("shoptype", "shop").putExtra("shop",""), 1);
						}
						finish();
					}
				});
				dialog.show();
				// Consumes the key so the screen stays open until the dialog choice; the other
				// types fall through to the default back handling.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
