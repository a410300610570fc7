/*
 * Fetches one disease's details using the "disease" extra and fills seven labelled rows with them.
 * The network callback parses the response into obj and sends message 1 through a Handler whose
 * callback is this activity, and handleMessage then calls initViews. A null parse result or a JSON
 * error sends message 0, which handleMessage ignores, so the rows stay unfilled. The done button
 * sends the broadcast that GuideActivity listens for.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.DiseaseDetail;
import com.meldarel.ui.DetailTextView;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**疾病详情**/
public class GuideDiseaseDetailActivity extends BaseActivity implements Handler.Callback {

	private DiseaseDetail obj;
	private DetailTextView dtv1,dtv2,dtv3,dtv4,dtv5,dtv6,dtv7;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_disease_detail);
		// Created on the UI thread with this activity as its callback, so messages reach
		// handleMessage on the main looper.
		handler = new Handler(this);
		// The request is started before the title bar is set up; the views are filled only later,
		// when the response arrives.
		request(getIntent().getStringExtra("disease"));
		initTitlebar();
	}
	
	
	private void initTitlebar() {
		((TextView) findViewById(R.id.titlebar_title)).setText("疾病详情");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageTextView itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv2.setText("完成");
		itv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the same action string that GuideActivity registers its receiver for.
				sendBroadcast(new Intent("com.adonis.shundownact.lm"));
			}
		});
	}
	
	private void initViews(){
		dtv1= (DetailTextView)findViewById(R.id.dtv1);
		dtv2= (DetailTextView)findViewById(R.id.dtv2);
		dtv3= (DetailTextView)findViewById(R.id.dtv3);
		dtv4= (DetailTextView)findViewById(R.id.dtv4);
		dtv5= (DetailTextView)findViewById(R.id.dtv5);
		dtv6= (DetailTextView)findViewById(R.id.dtv6);
		dtv7= (DetailTextView)findViewById(R.id.dtv7);
		// Runs only after message 1, so obj is non-null here; each row pairs a fixed label with
		// one field of the result.
		dtv1.setText("科室", obj.getDivname());
		dtv2.setText("疾病名称", obj.getDiseasename());
		dtv3.setText("疾病描述", obj.getDiseasedesc());
		dtv4.setText("疾病病因", obj.getDiseaseeti());
		dtv5.setText("疾病症状",  obj.getDiseasesym());
		dtv6.setText("疾病诊断",  obj.getDiseasemed());
		dtv7.setText("疾病治疗",  obj.getDiseasetre());
	}
	
	private void request(String disease){
		Global.getDiseaseDetail(aq, disease, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					String data = response.getString("data");
					obj = JsonUtils.parse2Obj(data, DiseaseDetail.class);
					// initViews is not called directly from here. Only a non-null obj sends 1, and
					// 1 is the only value handleMessage acts on.
					if(obj!=null)
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}


	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			initViews();
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; the plain Handler
		// built in onCreate adds nothing to it.
		return false;
	}
	
}
