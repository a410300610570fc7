/*
 * Shows a list of shop categories and returns the chosen one to the calling screen as an activity
 * result. onCreate sets up the title bar and a list with a fixed header row, then asks Global for
 * the categories. The response callback parses the categories with Gson into onelist and sends
 * message 1 to handler, whose handleMessage builds the adapter over that list on the main thread.
 * Tapping the header row returns result code 1 with the name "全部分类", an empty shoptype and type
 * "one".
 */
package com.example.cloudcommunity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldarel.adapter.ShoptypeListAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.ShopTypebean;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商店分类
 */
public class ShopTypeActivity extends BaseActivity implements Handler.Callback{
	private ListView lv;
	private ArrayList<ShopTypebean.Data> onelist;
	private Handler handler;
	private ShoptypeListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_type);
		// The handler is created with this activity as its callback before the request starts, so
		// the what=1 message sent when categories arrive reaches handleMessage.
		handler =new Handler(this);
		initTitlebar();
		ViewInit();
		shopclasslist();
	}
	
	
	@SuppressLint("ResourceAsColor") 
	private void ViewInit() {
		lv=(ListView) findViewById(R.id.lv);
		View view=LayoutInflater.from(this).inflate(R.layout.shoptype_headview, null);
		TextView txt=(TextView) view.findViewById(R.id.txt);
		// The header is added here, before handleMessage sets the adapter; older Android versions
		// require that order.
		lv.addHeaderView(view);
		txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.putExtra("shopname", "全部分类");
				i.putExtra("shoptype", "");
				i.putExtra("type", "one");
				// setResult must come before finish so the extras reach the caller.
				setResult(1, i);
				finish();
			}
		});
	}
	
	




	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("全部分类");
		ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	
	
	
	
	
	//商店分类
	private void shopclasslist() {
		Global.shopclasslist(aq, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					int resultcode = response.getInt("resultcode");
					// Only resultcode 1 is parsed. For any other code no message is sent, so the
					// list shows only the header.
					if(resultcode==1){
						Gson gson=new Gson();
						 ShopTypebean bean=gson.fromJson(response+"", ShopTypebean.class);
								 // onelist is written on the callback side and read in
								 // handleMessage; sending the message after this write means the
								 // adapter sees the parsed data.
								 onelist=bean.data;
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
			// A new adapter is built each time message 1 arrives, replacing any earlier one.
			adapter=new ShoptypeListAdapter(this, onelist);
			lv.setAdapter(adapter);
			break;
		}
		return false;
	}
}
