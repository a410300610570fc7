/*
 * Shows a property-fee payment screen: it loads the resident's fee and points info, lets the user
 * pick charge years in a checkbox dialog, asks the server to price the chosen charges (optionally
 * offset by cloud points), then places an order. Each network callback stores its parsed result in
 * a field and posts a numbered message to the Handler, and handleMessage does the UI work for that
 * number. The chosen charge ids and years live in two maps that the dialog's rows fill in and its
 * OK button reads. Pricing needs chargeids to have been set by the dialog's OK button first, and
 * ordering reuses the same chargeids and ifpoint.
 */
package com.example.cloudcommunity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Propertyinfobean;
import com.meldarel.model.Propertymoneybean;
import com.meldarel.model.Propertyyearbean;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.SwitchButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class WyPayDetalisActivity extends BaseActivity implements Handler.Callback {

	private String chargename;
	private Propertyinfobean infobean;
	private SwitchButton sl_button;
	private EditText edt_1;
	private CheckBox check;
	/**
	 * Built in initview on the thread that runs onCreate, so every handleMessage branch runs there
	 * and not on the network callback's thread.
	 */
	private Handler handler;
	private Propertymoneybean moneybean;
	private Button btn;
	private String chargeids;
	private Propertymoneybean okmoneybean;
	private String year;
	/**
	 * Charge rows for the year dialog, refilled on each getpropertyyear response; DialogAdapter
	 * reads it by position.
	 */
	private ArrayList<Propertyyearbean> yearlist=new ArrayList<Propertyyearbean>();
	/**
	 * Charge id to ticked state; the ticked keys are joined with "@" into chargeids.
	 */
	private  HashMap<String, Boolean> isSelected = new HashMap<String,Boolean>();
	/**
	 * Charge year to ticked state; the ticked keys are joined with "-" into year for display.
	 */
	private  HashMap<String, Boolean> isSelecteds = new HashMap<String,Boolean>();
	private List<String> booList = new ArrayList<String>();
	private List<String> booLists = new ArrayList<String>();
	private DialogAdapter dialogadapter;
	/**
	 * "Y" or "N", driven by the points checkbox and sent with both the price request and the order
	 * request.
	 */
	private String ifpoint="N";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wy_pay_detalis);
		Global.getInstances().addActivity2List(this);
		initTitlebar();
		initview();
	}

	private void initview() {
		handler = new Handler(this);
		btn = (Button) findViewById(R.id.btn);
		check = (CheckBox) findViewById(R.id.check);
		chargename = getIntent().getStringExtra("chargename");
		sl_button = (SwitchButton) findViewById(R.id.sli_1);	
		edt_1 = (EditText) findViewById(R.id.edt_1);
		getpropertyinfo();
		sl_button.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					edt_1.setVisibility(View.VISIBLE);
				} else {
					edt_1.setVisibility(View.GONE);
				}
				
			}
		});
		aq.find(R.id.rel_year).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getpropertyyear();
			}
		});
		aq.find(R.id.txt_1).text(Global.getUserInstance().getAreaname() + "  " + Global.getUserInstance().getCommunityname());
		aq.find(R.id.txt_2).text(Global.getUserInstance().getBuilding() + Global.getUserInstance().getUnit() + Global.getUserInstance().getRoom());
		aq.find(R.id.txt_3).text("电话:" + Global.getUserInstance().getMobilephone());
		
		check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ifpoint = "Y";
				}else {
					ifpoint = "N";
				}
				// Each toggle reprices at once, using whatever chargeids is at that moment (null
				// before the dialog has been confirmed).
				getpropertymoney(ifpoint);
			}
		});
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getpropertymakeorder();
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("物业缴费");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void getpropertyinfo(){
		Global.getpropertyinfo(aq, chargename, Global.getUserInstance().getAutroomguid(), new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject response) {
				// Parses the "data" field into infobean and posts message 3; a JSONException is
				// only printed, so the info labels stay unset.
				System.out.println("我的物业缴费信息" + response);
				try {
					String str = response.getString("data");
					infobean = JsonUtils.parse2Obj(str, Propertyinfobean.class);
					handler.sendEmptyMessage(3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	private void getpropertyyear(){
		// A non-empty result posts 1, which opens the dialog; an empty one posts 0, which
		// handleMessage falls through to default, so nothing is shown.
		Global.getpropertyyear(aq, chargename, Global.getUserInstance().getAutroomguid(), new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject response) {
				// Cleared before parsing so rows from an earlier open don't stay in the list.
				yearlist.clear();
				
				try {
					String str = response.getString("data");
					ArrayList<Propertyyearbean> temlist = JsonUtils
							.parse2propertyyearList(str);
					yearlist.addAll(temlist);
					if (yearlist.size() == 0) {
						handler.sendEmptyMessage(0);
					}else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_wypay, null);
			final Dialog dialog = new Dialog(this, R.style.ActionSheets);
			ListView lv = (ListView) view.findViewById(R.id.lv);
			dialogadapter = new DialogAdapter();
			lv.setAdapter(dialogadapter);
			Button btn_ok  = (Button) view.findViewById(R.id.btn_ok);
			Button btn_dis = (Button) view.findViewById(R.id.btn_dis);
			btn_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The ticked keys are rebuilt from scratch on every OK press so that unticked
					// rows drop out.
					if (booList != null) {
						booList.clear();
					}
					if (booLists != null) {
						booLists.clear();
					}
				    Iterator<Entry<String, Boolean>> iter = getIsSelected().entrySet().iterator();
				    Iterator<Entry<String, Boolean>> iters =getIsSelecteds().entrySet().iterator();
				    while (iter.hasNext()) {
				        Map.Entry<String, Boolean> entry = iter.next();
				        String key = entry.getKey();
				        Boolean val = entry.getValue();
				        if (val) {
				        	booList.add(key);
				        }
				    }
				    while (iters.hasNext()) {
				        Map.Entry<String, Boolean> entrys = iters.next();
				        String key = entrys.getKey();
				        Boolean val = entrys.getValue();
				        if (val) {
				        	booLists.add(key);
				        }
				    }
				    // Example: ticked ids "a" and "b" give chargeids "a@b"; with none ticked it is
				    // "" so listToString never sees an empty list.
				    if (booList.size()>0) {
				    	chargeids = listToString(booList, "@"); 
					}else {
						chargeids = "";
					} 
				    if (booLists.size()>0) {
				    	year = listToString(booLists, "-");
					}else {
						year = "";
					}
				    aq.find(R.id.txt_year).text(year);
				    dialog.dismiss();
				    // Reprices with the new selection and the current points choice.
				    getpropertymoney(ifpoint);
				}
			});
			
			btn_dis.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Window w = dialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.x = 0;
			// With centre gravity, y is an offset from the centre, so this moves the sheet upward
			// from the middle.
			lp.y = -1000;
			lp.gravity = Gravity.CENTER;
			dialog.onWindowAttributesChanged(lp);
			// Only the OK and cancel buttons close the dialog, so the selection is applied only
			// through OK.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);
			dialog.show();
			break;
        case 3:
        	aq.find(R.id.tv_3).text(infobean.getRemark());
        	aq.find(R.id.tv_4).text("当日最高可使用云积分:" + infobean.getPointtop());
        	aq.find(R.id.tv_1).text("每满" + infobean.getPointamtm() + "元可用" + infobean.getPointdkjf() + "云积分抵扣" + infobean.getFullamt() + "元");
        	aq.find(R.id.tv_2).text("剩余云积分:" + infobean.getCloudpoint());
			break;
        case 4:
        	// Fetches the info again so the remaining-points label follows the newly computed
        	// amounts.
        	getpropertyinfo();
        	DecimalFormat  df  =   new DecimalFormat("0.00"); 
        	// The amounts come back as strings; Float.valueOf parses them and "0.00" pads them to
        	// two decimals, e.g. "12.5" shows as "￥12.50".
        	aq.find(R.id.txt_price).text("￥" + df.format(Float.valueOf(moneybean.getRealamt())));
        	aq.find(R.id.txt_p).text("￥" + df.format(Float.valueOf(moneybean.getSumchargeamt())));
        	btn.setBackgroundResource(R.drawable.btn_blue_brown);
        	aq.find(R.id.tv_5).text("缴费金额合计:" + moneybean.getSumchargeamt());
        	aq.find(R.id.tv_6).text("滞纳金合计:" + moneybean.getSumlateamt());
        	aq.find(R.id.tv_7).text("可减免金额:" + moneybean.getCurtamt() + "("+ moneybean.getCurtpoint() + ")");
        	aq.find(R.id.tv_8).text("实付金额:" + moneybean.getRealamt());
        	break;
        case 5:
        	// A zero amount means nothing is left to pay online, so the screen closes; otherwise
        	// the order number, amount and title go to PayActivity.
        	if (okmoneybean.getMoney() == 0) {
        		showToast("操作成功");
        		finish();
			}else {
				Intent intent = new Intent();
				intent.putExtra("ifonline", "Y");
				intent.putExtra("type", "wuye");
				intent.putExtra("docno", okmoneybean.getDocno());
				intent.putExtra("money", okmoneybean.getMoney()+"");
				intent.putExtra("title", okmoneybean.getTitle());
				goTo(PayActivity.class, intent);
			}
        	break;
		default:
			break;
		}
		return false;
	}
	/**
	 * One row per yearlist entry, each a year label with a checkbox whose clicks flip that row's
	 * entries in isSelected and isSelecteds.
	 */
	private class DialogAdapter extends BaseAdapter{
		TextView tv1 ;
		CheckBox check1;
		@Override
		public int getCount() {
			return yearlist.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call instead of reusing convertView.
			View convertView1 = LayoutInflater.from(WyPayDetalisActivity.this).inflate(R.layout.item_payset, null);
			tv1 = (TextView) convertView1.findViewById(R.id.tv1);
			tv1.setText(yearlist.get(position).getChargeyear());
			check1 = (CheckBox) convertView1.findViewById(R.id.check1);
			// Each time a row is built, its id and year entries are put back to false.
			isSelected.put(yearlist.get(position).getChargeid(),false);
			isSelecteds.put(yearlist.get(position).getChargeyear(),false);
			check1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips both maps together, so an id and its year are always ticked or
					// unticked as a pair.
					if (isSelected.get(yearlist.get(position).getChargeid())) {
						isSelected.put(yearlist.get(position).getChargeid(), false);
						isSelecteds.put(yearlist.get(position).getChargeyear(),false);
						setIsSelected(isSelected);
						setIsSelecteds(isSelecteds);
					} else {
						isSelected.put(yearlist.get(position).getChargeid(), true);
						isSelecteds.put(yearlist.get(position).getChargeyear(),true);
						setIsSelected(isSelected);
						setIsSelecteds(isSelecteds);
					}
				}
			});
			return convertView1;
		}
	}
	

	public HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<String, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public HashMap<String, Boolean> getIsSelecteds() {
		return isSelecteds;
	}

	public void setIsSelecteds(HashMap<String, Boolean> isSelecteds) {
		this.isSelecteds = isSelecteds;
	}
	
	//list转字符串
	public String listToString(List list, String separator){     
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i<list.size(); i++){
			sb.append(list.get(i)).append(separator);
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}
	//计算物业缴费金额
	private void getpropertymoney(String ifpoint ){
		// Sends the current chargeids and the points flag; the parsed result is stored in
		// moneybean and shown through message 4.
		Global.getpropertymoney(aq, chargeids, ifpoint, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的缴费金额" + response);
				try {
					String str = response.getString("data");
					moneybean = JsonUtils.parse2Obj(str, Propertymoneybean.class);
					handler.sendEmptyMessage(4);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	//物业缴费下单并获取支付参数
	private void getpropertymakeorder(){
		// The remark is read from the edit box whether or not the switch has hidden it.
		String remark = edt_1.getText().toString().trim();
		Global.getpropertymakeorder(aq, chargeids, ifpoint, remark, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("下单结果" + response);
				try {
					String str = response.getString("data");
					// The order result reuses the Propertymoneybean shape; its money, docno and
					// title decide the branch taken in message 5.
					okmoneybean = JsonUtils.parse2Obj(str, Propertymoneybean.class);
					handler.sendEmptyMessage(5);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}

}
