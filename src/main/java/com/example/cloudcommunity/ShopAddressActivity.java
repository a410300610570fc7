/*
 * Shows the addresses returned for the shop whose ID arrives as the "shopid" extra, and hands the
 * tapped one back to the caller as the activity result. requestAddress fills the shared list
 * asynchronously and only then attaches the adapter. The item click reads from that same list by
 * position, so the list's order is the order the adapter displays.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldarel.adapter.ShopAddressAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.MyAddress;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAddressActivity extends BaseActivity {
	private ListView lv;
	private String shopid;
    /**
     * Filled once the addresses arrive; until then the ListView has no adapter, so no item can be
     * clicked.
     */
    private ArrayList<MyAddress>  list=new ArrayList<MyAddress>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_address);
		initTitlebar();
		initview();
	}
	private void initTitlebar() {
		  aq.find(R.id.titlebar_title).text("地址选择");

		  ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		  itv_1.setImageResource(R.drawable.back_l);
		  itv_1.setOnClickListener(new View.OnClickListener() {

		   @Override
		   public void onClick(View v) {
		    finish();
		   }
		  });
		 }
	private void initview() {
		shopid=getIntent().getStringExtra("shopid");
		System.out.println("我的商家ID"+shopid);
		lv=(ListView) findViewById(R.id.lv);
	     requestAddress(shopid);
	     lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// The caller reads it under "address".
				intent.putExtra("address",list.get(position));
				intent.setClass(ShopAddressActivity.this, OrderActivity.class);
				// The caller receives the address under result code 211; setResult only delivers
				// the intent back, so the class set on it does not start an activity.
				ShopAddressActivity.this.setResult(211, intent);
				finish();
				
			}
		});
	}
	private void requestAddress(String shop) {
		
		Global.shopaddresslist(aq, shop, new OnResultReturnListener() {
		
		@Override
		public void onFault(int resultcode) {
			
		}
		
		@Override
		public void onError(MAppException e) {
			
		}
		
		@Override
		public void onComplete(JSONObject response) {
			   System.out.println("wo de  dizhi xinxi "+response);
			   try {
			    String str = response.getString("data");
			   ArrayList<MyAddress> templist=JsonUtils.myAddress(str);
				   // A null or empty result returns early, leaving the ListView without an
				   // adapter.
				   if (templist == null ||templist.size() <= 0) {
				    return;
				   } 
				  
				   // requestAddress runs once from initview, so list starts empty and ends holding
				   // exactly the parsed addresses.
				   list.addAll(templist);
				   ShopAddressAdapter adapter=new ShopAddressAdapter(ShopAddressActivity.this, list);
				   lv.setAdapter(adapter);
				     
			   }catch (JSONException e) {
			    e.printStackTrace();
			   }
			   
			
		}
	});
	}
	
}
