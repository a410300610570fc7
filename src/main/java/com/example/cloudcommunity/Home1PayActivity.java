/*
 * Order payment screen: the chosen items arrive in the intent, are encoded as one goods string,
 * and are priced by the server, with a re-request whenever the points checkbox changes. The
 * service time is picked from server-supplied date, hour and minute columns in a bottom dialog.
 * The server reply fills the columns, and Handler message 1 opens the dialog. Fields date, hour
 * and minu are written by the pickers and read by the ok button. ifpoint is set by the checkbox
 * and sent with the order. The order can be submitted only once txttime holds a time, and it leads
 * to PayActivity unless the returned money is "0".
 */
package com.example.cloudcommunity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.ChargesInfobean;
import com.meldarel.model.HomeSmallbean;
import com.meldarel.model.Time1bean;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.PickerView;
import com.meldarel.ui.StaticListView;
import com.meldarel.ui.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//下单支付界面
public class Home1PayActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Items handed over in the bean extra; they back both the goods string and the adapter rows.
	 */
	private ArrayList<HomeSmallbean> list = new ArrayList<HomeSmallbean>();
	private StaticListView lv;
	private MyAdapter adapter;
	private SwitchButton sli_1;
	private EditText edt_1;
	private Handler handler;

	/**
	 * Parsed time columns from the server; data1 to data3 hold their plain strings for the three
	 * pickers.
	 */
	private ArrayList<Time1bean.Data.Datearray> list1 = new ArrayList<Time1bean.Data.Datearray>();
	private ArrayList<Time1bean.Data.Hourarray> list2 = new ArrayList<Time1bean.Data.Hourarray>();
	private ArrayList<Time1bean.Data.Minutearray> list3 = new ArrayList<Time1bean.Data.Minutearray>();
	private List<String> data1 = new ArrayList<String>();
	private List<String> data2 = new ArrayList<String>();
	private List<String> data3 = new ArrayList<String>();

	/**
	 * Current picked time parts, seeded with each column's first entry in servicetime and changed
	 * by the pickers.
	 */
	private String date = null;
	private String hour = null;
	private String minu = null;
	private CheckBox check;
	private List<String> goodslist = new ArrayList<String>();

	/**
	 * Encoded item string sent to chargesinfo and makeorder, for example "12!2@15!1".
	 */
	private String goods;
	/**
	 * "Y" or "N", kept in step with the points checkbox and sent with the order.
	 */
	private String ifpoint = "N";
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home1_pay);

		viewinit();
		initTitlebar();
	}

	private void viewinit() {
		handler = new Handler(this);

		check = (CheckBox) findViewById(R.id.check);

		list.clear();
		// The bean extra must be present as an ArrayList of HomeSmallbean, since size is called on
		// it at once.
		list = (ArrayList<HomeSmallbean>) getIntent().getSerializableExtra(
				"bean");
		for (int i = 0; i < list.size(); i++) {
			// Each item becomes "classid!count", so class 12 with count 2 gives "12!2".
			goodslist.add(list.get(i).getHomesmallclassid() + "!"
					+ list.get(i).getCount());
		}

		goods = listToString(goodslist, "@");

		// First price request uses "N", matching ifpoint's initial value before the checkbox is
		// touched.
		chargesinfo(Global.getUserInstance().getAutroomguid(), goods, "N");
		price = getIntent().getStringExtra("price");
		sli_1 = (SwitchButton) findViewById(R.id.sli_1);
		edt_1 = (EditText) findViewById(R.id.edt_1);

		lv = (StaticListView) findViewById(R.id.lv);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);

		aq.find(R.id.txt_1).text(Global.getUserInstance()
				.getAreaname() + "  "
				+ Global.getUserInstance().getCommunityname());
		aq.find(R.id.txt_2).text(Global.getUserInstance()
				.getBuilding()
				+ Global.getUserInstance().getUnit()
				+ Global.getUserInstance().getRoom());
		aq.find(R.id.txt_3).text("电话:"
				+ Global.getUserInstance().getMobilephone());

		// Only toggles whether edt_1 is visible; makeorder sends edt_1's text either way.
		sli_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					edt_1.setVisibility(View.VISIBLE);
				} else {
					edt_1.setVisibility(View.GONE);
				}

			}
		});

		aq.find(R.id.rel_year).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				servicetime();
			}
		});

		// Each toggle re-requests charges so the shown amounts always match the ifpoint value that
		// will be sent with the order.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					ifpoint = "Y";
					chargesinfo(Global.getUserInstance().getAutroomguid(),
							goods, "Y");
				} else {
					ifpoint = "N";
					chargesinfo(Global.getUserInstance().getAutroomguid(),
							goods, "N");
				}

			}
		});

		aq.find(R.id.btn).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// txttime is filled only by the time dialog's ok button, so this blocks ordering
				// until a time has been chosen.
				if (aq.find(R.id.txttime).getText().toString()
						.equals("")) {
					showToast("请选择服务时间");
				} else

					makeorder();
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void servicetime() {

		Global.servicetime(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				// Clearing first keeps repeated opens of the picker from appending the same
				// entries again.
				list1.clear();
				list2.clear();
				list3.clear();
				data1.clear();
				data2.clear();
				data3.clear();
				Gson gson = new Gson();
				Time1bean bean = gson.fromJson("" + response, Time1bean.class);
				list1 = (ArrayList<Time1bean.Data.Datearray>) bean.data.datearray;
				list2 = (ArrayList<Time1bean.Data.Hourarray>) bean.data.hourarray;
				list3 = (ArrayList<Time1bean.Data.Minutearray>) bean.data.minutearray;

				for (int i = 0; i < list1.size(); i++) {
					data1.add(list1.get(i).getServicedate());
				}
				for (int i = 0; i < list2.size(); i++) {
					data2.add(list2.get(i).getServicehour());
				}
				for (int i = 0; i < list3.size(); i++) {
					data3.add(list3.get(i).getServiceminute());
				}

				// Defaults to the first entry of each column, so pressing ok without scrolling
				// still yields a full time. With a column empty there is no time to pick.
				if (list1.isEmpty() || list2.isEmpty() || list3.isEmpty()) {
					return;
				}
				date = list1.get(0).servicedate;
				hour = list2.get(0).servicehour;
				minu = list3.get(0).serviceminute;

				// The dialog is built in handleMessage, on the thread whose looper this handler
				// was created with in viewinit.
				handler.sendEmptyMessage(1);

			}
		});

	}

	private void chargesinfo(String autroomguid, String goods, String ifpoint) {

		Global.chargesinfo(aq, autroomguid, goods, ifpoint,
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject response) {
						Gson gson = new Gson();
						ChargesInfobean bean = gson.fromJson("" + response,
								ChargesInfobean.class);

						// Every amount comes straight from the response; tv_7 and txt_price both
						// show realamt, and txt_p shows the undiscounted sum.
						aq.find(R.id.tv_1).text("当日最高可用云积分:"
								+ bean.data.pointtop);
						aq.find(R.id.tv_2).text("剩余云积分:"
								+ bean.data.cloudpoint);
						aq.find(R.id.tv_5).text("金额合计:"
								+ bean.data.sumchargeamt);
						aq.find(R.id.tv_6).text("减免金额:"
								+ bean.data.curtamt + "("
								+ bean.data.curtpoint + "云积分)");
						aq.find(R.id.tv_7).text("实付金额:"
								+ bean.data.realamt);
						aq.find(R.id.txt_price).text("￥"
								+ bean.data.realamt);
						aq.find(R.id.txt_p).text("￥"
								+ bean.data.sumchargeamt);

					}
				});
	}

	/**
	 * Rows are read straight from list; each shows "price x count" and the class name, so price 30
	 * with count 2 shows "30x2".
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view1 = LayoutInflater.from(Home1PayActivity.this).inflate(
					R.layout.item_home1, null);
			TextView content = (TextView) view1.findViewById(R.id.content);
			TextView name = (TextView) view1.findViewById(R.id.name);
			content.setText(list.get(position).getPrice() + "x"
					+ list.get(position).getCount());
			name.setText(list.get(position).getHomesmallclassname());
			return view1;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			final Dialog dialog = new Dialog(this, R.style.ActionSheet);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.pickview_time, null);
			layout.setMinimumWidth(10000);

			PickerView pic1 = (PickerView) layout.findViewById(R.id.pick1);
			PickerView pic2 = (PickerView) layout.findViewById(R.id.pick2);
			PickerView pic3 = (PickerView) layout.findViewById(R.id.pick3);
			TextView dis = (TextView) layout.findViewById(R.id.dis);
			TextView ok = (TextView) layout.findViewById(R.id.ok);
			pic1.setData(data1);
			pic2.setData(data2);
			pic3.setData(data3);
			// Each picker writes its column's part as the selection changes; unscrolled columns
			// keep the first-entry values set in servicetime.
			pic1.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					date = text;
				}
			});
			pic2.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					hour = text;
				}
			});
			pic3.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					minu = text;
				}
			});
			dis.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Joins the parts as "date hour:minu", so hour "09" and minute "30" give the
					// date followed by " 09:30".
					aq.find(R.id.txttime).text(date + " " + hour
							+ ":" + minu);
					dialog.dismiss();
				}
			});

			// Places the sheet at the bottom of the screen; since outside touches do not cancel
			// it, only dis or ok close it.
			Window w = dialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.x = 0;
			lp.y = -1000;
			lp.gravity = Gravity.BOTTOM;

			dialog.onWindowAttributesChanged(lp);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);
			dialog.show();

			break;

		default:
			break;
		}

		// Returning false lets Handler's own handleMessage run as well, which for a plain Handler
		// does nothing.
		return false;
	}

	public String listToString(List list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i)).append(separator);
		}
		// Drops the final character, the trailing separator when it is one character long;
		// ["12!2","15!1"] with "@" builds "12!2@15!1@" and returns "12!2@15!1".
		return sb.toString().substring(0, sb.toString().length() - 1);
	}

	private void makeorder() {

		// The edt_1 text and the displayed txttime string are sent as they stand, along with the
		// same goods and ifpoint used for the last price request.
		Global.makeorder(aq, Global.getUserInstance().getAutroomguid(), goods,
				ifpoint, aq.find(R.id.edt_1).getText().toString(), aq.find(
						R.id.txttime).getText().toString(),
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject response) {
						Gson gson = new Gson();
						ChargesInfobean bean = gson.fromJson("" + response,
								ChargesInfobean.class);
						// A money value of "0" only shows a toast and stays here; any other value
						// opens PayActivity with the returned docno and money.
						if (bean.data.money.equals("0")) {
							showToast("跳转到哪在说吧");
						} else {
							Intent intent = new Intent();
							intent.putExtra("ifonline", "Y");
							intent.putExtra("type", "jiazheng");
							intent.putExtra("docno", bean.data.docno);
							
							intent.putExtra("money", bean.data.money);
							intent.putExtra("title", "家政服务");
							goTo(PayActivity.class, intent);
						}
					}
				});

	}

}
