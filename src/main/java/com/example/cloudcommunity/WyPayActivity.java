/*
 * Shows the current user's room and lists its property fee items, opening WyPayDetalisActivity for
 * a tapped item. Each onResume fills the address and phone text from Global.getUserInstance() and
 * calls getpropertylist. That method replaces list with an empty one and asks Global for the
 * room's items, appending what comes back. The callback sends 0 for an empty result, which shows a
 * toast, or 1 otherwise. handleMessage then sets a fresh MyAdapter on the ListView. MyAdapter
 * reads the list field on every call, so it always sees whichever list object is current.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Propertylistbean;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业缴费
 */
public class WyPayActivity extends BaseActivity implements Handler.Callback{
	/**
	 * getpropertylist reassigns this field. MyAdapter and the item click listener read the field
	 * at each use rather than keeping a reference, so they follow the reassignment.
	 */
	private ArrayList<Propertylistbean> list =new ArrayList<>();
	private ListView lv;
	private Handler handler;
	private MyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wy_pay);
		handler =new Handler(this);
		initTitlebar();
		initview();
	}
	
	
	
	private void initview() {
		//选择地址
		aq.find(R.id.rel_1111).clicked(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Returning from this screen runs onResume, which rereads the user fields and
				// fetches the fee items again.
				goTo(SelectAddressActivity.class);
			}
			
		});
		lv=(ListView) findViewById(R.id.lv);
		aq.find(R.id.rel_1).clicked(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This entry opens the detail screen with no extras, whereas a row tap passes its
				// chargename.
				goTo(WyPayDetalisActivity.class);
			}
			
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes list directly, because this list has no header view.
				String chargename=list.get(position).getChargename();
				Intent intent =new Intent();
				intent.putExtra("chargename", chargename);
				goTo(WyPayDetalisActivity.class,intent);
			}
		});
	}
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("物业缴费");
		ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
	}
	
	
	
	
	
	
	//获取物业费用（项目库）
	private void getpropertylist() {		
		// Swapping in an empty list and notifying the existing adapter clears the shown rows while
		// the request is in flight.
		list=new ArrayList<>();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		
		Global.getpropertylist(aq, Global.getUserInstance().getAutroomguid(), new OnResultReturnListener() {
			
			
			
			
			@Override
			public void onFault(int resultcode) {
				// onFault only refreshes an existing adapter, which now shows the empty list; no
				// toast is shown.
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				
			}
			
			@Override
			public void onError(MAppException e) {
				// onError sends 1, which rebuilds the adapter over the still-empty list without
				// the empty-room toast.
				handler.sendEmptyMessage(1);

			}
			
			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的物业缴费返回项目库"+response);

				try {
					String str=response.getString("data");
					ArrayList<Propertylistbean> templist=JsonUtils.parse2PropertyList(str);
					list.addAll(templist);
					if(list.size()==0){
						handler.sendEmptyMessage(0);	
					}else{
						handler.sendEmptyMessage(1);
					}
					
				} catch (JSONException e) {
					// A parse failure is only logged and no message is sent, so the cleared list
					// stays on screen.
					e.printStackTrace();
				}
			}
		});
		
		
		
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			showToast("该房间暂时没有缴费项目");
			// Both message kinds rebuild and reset the adapter; only case 0 adds the toast.
			adapter=new MyAdapter();
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		case 1:
			adapter=new MyAdapter();
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		
		return false;
	}
	
	private class MyAdapter extends BaseAdapter{
		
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(WyPayActivity.this).inflate(R.layout.item_property, null);
			TextView tv_1=(TextView) view.findViewById(R.id.tv_1);
			tv_1.setText(list.get(position).getChargename());
			return view;
		}
		
	}
	
	
	@Override
	protected void onResume() {
		// These fields are set on every resume, so values changed elsewhere, such as through
		// SelectAddressActivity, appear when this screen returns.
		aq.find(R.id.txt_1).text(Global.getUserInstance().getAreaname()+"  "+Global.getUserInstance().getCommunityname());
		aq.find(R.id.txt_2).text(Global.getUserInstance().getBuilding()+""+Global.getUserInstance().getUnit()+Global.getUserInstance().getRoom());
		aq.find(R.id.txt_3).text("电话:"+Global.getUserInstance().getMobilephone());
		// Each resume fetches the fee items again, replacing the list shown before.
		getpropertylist();
		super.onResume();
	}
}
