/*
 * Shows the list of payment items that can be set up for delegated payment, lets the user tick
 * items individually or all at once, and saves the ticked ones. onCreate builds the title bar and
 * a header row holding a select-all checkbox, then chargeslist fetches and parses the items into
 * list, which the adapter shares. On OK, the selected ids are read from PaySetAdapter's static
 * selection map, joined with "@" and sent by chargessave. A successful save closes the screen.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarel.adapter.PaySetAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.PaySetbean;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaySetActivity extends BaseActivity{

	private ListView lv;
	private com.meldarel.adapter.PaySetAdapter adapter;
	/**
	 * Shared by reference with the adapter, so addAll followed by notifyDataSetChanged is enough
	 * to redraw the rows.
	 */
	private ArrayList<PaySetbean> list = new ArrayList<PaySetbean>();
	/**
	 * Rebuilt from scratch on every OK click, because it is cleared first.
	 */
	private List<String> booList = new ArrayList<String>();
	private String emplnochargeids;
	public CheckBox check1;
	/**
	 * Filled only on the first load with the "Y" entries, to decide whether the header checkbox
	 * should start checked.
	 */
	private List<String> num = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_set);
		initTitlebar();
		initview();
	}

	private void initview() {
		lv =(ListView) findViewById(R.id.lv);
		// The item layout is reused as a header row for select-all; as a header it scrolls with
		// the list but is not one of the adapter's items.
		View v = LayoutInflater.from(this).inflate(R.layout.item_payset, null);
		 lv.addHeaderView(v);
		TextView tv1 = (TextView) v.findViewById(R.id.tv1);
		check1 = (CheckBox) v.findViewById(R.id.check1);
		tv1.setText("全选");
		
		check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Also runs when chargeslist calls setChecked(true) after the first load, which
				// marks every bean "Y" again and redraws.
				if(arg1){
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIfselect("Y");
						booList.add(list.get(i).getEmplnochargeid());
					}
					adapter.notifyDataSetChanged();
					
				}else{
					
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIfselect("N");
						booList.add("");
					}
					adapter.notifyDataSetChanged();
				}
				
			}
		});
		chargeslist();
		aq.find(R.id.btn_ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (booList!=null) {
					booList.clear();
				}
				// The saved selection comes from the adapter's static map keyed by id, not from
				// the beans' ifselect values; only entries set to true are kept, in the map's
				// iteration order.
				Iterator it = PaySetAdapter.getIsSelected().entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>) it.next();
					 String key = entry.getKey();
					 boolean val = entry.getValue();
					 if (val) {
						 
					booList.add(key);
				}
	}
				// For ids "a" and "b" this sends "a@b"; with nothing ticked an empty string is
				// sent instead.
				if (booList.size()>0) {
					
				emplnochargeids = listToString(booList,"@");
				}else{
					emplnochargeids="";
				}
				chargessave();
			}
		});
		
		
	}
	//将list转换为String,其中gSplit是单个数据之间的分隔符
	public String listToString(List list, String gSplit) { 
	// Appends the separator after every element and then drops the last character, so it assumes a
	// one-character separator: ["a","b"] with "@" gives "a@b@", then "a@b". An empty list makes
	// substring(0, -1) throw, so callers must pass a non-empty list, as the OK handler does.
	String str = ""; 
	for (int i = 0; i < list.size(); i++) { 
	str += list.get(i)+gSplit; 
	} 
	String result = str.substring(0, str.length()-1); 
	return result; 
	} 
	private void initTitlebar(){
		aq.find(R.id.titlebar_title).text("委托缴费设置");
		ImageTextView itv_1 = (ImageTextView)findViewById(R.id.itv_1);
		 itv_1.setImageResource(R.drawable.back_l); 
		 itv_1.setOnClickListener(new View.OnClickListener() { 
			  
			  @Override 
			  public void onClick(View v) { 
				  PaySetActivity.this.finish(); 
			  } 
		 });
	}
	//缴费笔数列表
		private void chargeslist() {
			// Fault and error callbacks do nothing, so a failed request leaves the list empty with
			// no message.
			Global.chargeslist(aq, new OnResultReturnListener() {
				
				@Override
				public void onFault(int resultcode) {
					
				}
				
				@Override
				public void onError(MAppException e) {
					
				}
				
				@Override
				public void onComplete(JSONObject data) {
					try {
						String data2 = data.getString("data");
						ArrayList<PaySetbean> arrlist = new ArrayList<PaySetbean>();
						// The "data" field holds a JSON string that is parsed into beans; any
						// parse or key error is caught and ignored.
						arrlist = JsonUtils.parse2PayList(data2);
						list.addAll(arrlist);
						// Only the first response creates the adapter and checks the header; later
						// responses just refresh the shared list.
						if (adapter==null) {
							 adapter = new PaySetAdapter(aq,list);
							 lv.setAdapter(adapter);
							 for (int i = 0; i < list.size(); i++) {
								String ifselect = list.get(i).getIfselect();
								if (ifselect.equals("Y")) {
									num.add(ifselect);
								}
							}
							 // If every item is already "Y", the header is checked and its
							 // listener fires; an empty list also matches, because 0 equals 0.
							 if (num.size()==list.size()) {
								 check1.setChecked(true);
							}
						}else{
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
					
				}
			});
			
		}
		
		
		//保存对应的缴费
		private void chargessave() {
			// On success it shows a toast and closes; on fault or error the screen stays open
			// without feedback.
			Global.chargessave(aq, emplnochargeids, new OnResultReturnListener() {
				
				@Override
				public void onFault(int resultcode) {
					
				}
				
				@Override
				public void onError(MAppException e) {
					
				}
				
				@Override
				public void onComplete(JSONObject data) {
					showToast("设置成功");
					finish();
				}
			});
			
		}
}
