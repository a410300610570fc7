/*
 * Verifies an address by phone. The screen shows the contact and the masked phone number passed in
 * the intent. Tapping rel_1 opens a dialog where the user supplies the hidden digits, and its onNO
 * callback builds the full number in phonestar and calls authentel with the entered digits. Only
 * when that returns resultcode 1 does checkmobile request a code for phonestar; on success it
 * opens CodeActivity with the guids, the mobile number and index "Phone". phonestar must be set
 * before checkmobile runs, which the onNO to authentel to checkmobile order ensures.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldarel.act.CodeActivity;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.lm.MDialogListener;
import com.meldarel.ui.EdtAlertDialog;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 手机认证
 */
public class Aucation_PhoneActivity extends BaseActivity {

	private RelativeLayout rel_1;
	private String  contacthidden;
	private String  telphonehidden;
	private String autroomguid;
	private String communityguid;
	/**
	 * Full phone number rebuilt from the masked one; set in onNO and read later by checkmobile.
	 */
	private String phonestar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aucation__phone);
		Global.getInstances().addActivity2List(this);
		initTitlebar();
		initview();
	}

	private void initview() {
		contacthidden=getIntent().getStringExtra("contacthidden");
		telphonehidden=getIntent().getStringExtra("telphonehidden");
		autroomguid=getIntent().getStringExtra("autroomguid");
		aq.find(R.id.tv1).text(getIntent().getStringExtra("1"));
		aq.find(R.id.tv2).text(getIntent().getStringExtra("2"));
		communityguid=getIntent().getStringExtra("communityguid");
		System.out.println("我的电话号"+telphonehidden);
		aq.find(R.id.txt_1).text(contacthidden);
		aq.find(R.id.txt_3).text(telphonehidden);
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EdtAlertDialog dialog = new EdtAlertDialog(Aucation_PhoneActivity.this, "取消", "确定", "补全业主手机号，点击确定后通过验证码校验完成认证", new MDialogListener() {
					@Override
					public void onYes() {}
					
					@Override
					public void onNO() {
						// Every "****" in the masked number is replaced by the entered text. For
						// example, "138****0000" with "1234" becomes "13812340000".
						phonestar = telphonehidden.replace("****",
								EdtAlertDialog.EDT());
						System.out.println("替换完成是"+phonestar);
						// The server receives only the entered digits together with autroomguid,
						// not the rebuilt number.
						authentel(EdtAlertDialog.EDT());
					}
				});
				dialog.show();
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("认证住址");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 验证手机号
	 */
	private void authentel(String telhidden) {
		Global.authentel(aq, telhidden, autroomguid,
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {

					}

					@Override
					public void onError(MAppException e) {

					}

					@Override
					public void onComplete(JSONObject json) {
						try {
							// Only resultcode 1 moves on to sending the code; other codes, faults
							// and errors leave the screen unchanged.
							if (json.getInt("resultcode")==1) {
								showToast("验证成功");
								checkmobile();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 获取验证码
	 */
	private void checkmobile() {
		// The request uses the full number from onNO under the "authentication" purpose.
		Global.checkmobile(aq, phonestar, "authentication",new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				try {
					if (json.getInt("resultcode")==1) {
						showToast("验证码发送成功");
						Intent intent=new Intent();
						intent.putExtra("communityguid", communityguid);
						intent.putExtra("autroomguid", autroomguid);
						// CodeActivity receives the same full number that the code was sent to.
						intent.putExtra("mobile", phonestar);
						intent.putExtra("index", "Phone");
						goTo(CodeActivity.class, intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
