/*
 * Drives the phone-number sign-up screen: after the user enters a phone number and password, it
 * asks the server to send a verification code and then opens CodeActivity. onCreate sets the
 * layout, builds the title bar and wires the listeners in initView. Two text watchers update a
 * clear icon and the submit button's background as the user types. A tap on the submit button
 * validates both fields and calls regist, whose server reply is mapped to a toast and, on success,
 * to the next screen.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
	
	private EditText ed_1;
	private EditText ed_2;
	
	private Button btn_1;
	
	private SwitchButton sl_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		
		Global.getInstances().addActivity2List(this);
		
		// Both set-up calls use findViewById, so they must run after setContentView or every
		// lookup returns null.
		initTitlebar();
		initView();
	}

	private void initView() {
		ed_1 = (EditText) findViewById(R.id.ed_1);
		ed_2 = (EditText) findViewById(R.id.ed_2);

		btn_1 = (Button) findViewById(R.id.btn_1);
		sl_button = (SwitchButton) findViewById(R.id.sl_button);
		
		// The phone length here is untrimmed, while the button colour and regist use trimmed
		// values, so a number padded with spaces fails this check.
		aq.find(R.id.btn_1).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the length is checked: the phone must be exactly 11 characters, and the
				// trimmed password, as it is sent, 6 to 18 inclusive.
				if(ed_1.getText().toString().length() != 11){
					showToast("请填写正确手机号");
				}else if (ed_2.getText().toString().trim().length() < 6 || ed_2.getText().toString().trim().length() > 18) {
					showToast("请填写6到18位密码");
				}else{
					regist();
				}
				
			}
		});
		
		// Checked shows the password as plain text; unchecked masks it again.
		sl_button.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					ed_2.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码
				}else{
					ed_2.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
				}
			}
		});
		
		// The clear icon im_1 is shown only while the phone field holds at least one character.
		ed_1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				if (arg0.length() ==0) {
					aq.find(R.id.im_1).visibility(View.GONE);
				}else{
					aq.find(R.id.im_1).visibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		aq.find(R.id.im_1).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Setting empty text fires onTextChanged above with length 0, which hides the icon
				// again.
				ed_1.setText("");
				
			}
		});
		
		// Only the background changes; the button stays clickable, and real validation happens in
		// the click handler. For example, with 11 phone characters and "abc123", the button turns
		// blue. The password length here is untrimmed and has no upper limit of 18.
		ed_2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					if(ed_1.getText().toString().trim().length()==11){
						if (arg0.length() >= 6) {
							btn_1.setBackgroundResource(R.drawable.btn_blue_brown);

						}else {
							btn_1.setBackgroundResource(R.drawable.btn_grey_brown);
						}
					}else {
						btn_1.setBackgroundResource(R.drawable.btn_grey_brown);
					}
				}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		aq.find(R.id.id_3).clicked(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				// The type and title extras select which content ActivityDetailsActivity shows.
				i.putExtra("type", "agreement");
				i.putExtra("title", "注册-网站用户协议");
				goTo(ActivityDetailsActivity.class, i);
			}
		});
		
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("云社区用户注册");
		
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	private void regist() {
		final String mobile = ed_1.getText().toString().trim();
		final String psd = ed_2.getText().toString().trim();
		
		// The "regist" argument is the code type, and the trimmed mobile and psd are captured for
		// the success branch.
		Global.checkmobile(aq, mobile, "regist", new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				// Faults and errors are only printed, so the user sees no message.
				System.out.println("我的接口信息"+resultcode);
			}
			
			@Override
			public void onError(MAppException e) {
				System.out.println("接口错误"+e.getStatusCode()+e.getMessage());
			}
			
			@Override
			public void onComplete(JSONObject response) {
				// If resultcode is missing, the value stays 0, which matches no case, so nothing
				// happens.
				int resultcode = 0;
				try {
					resultcode = response.getInt("resultcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (resultcode) {
				case -4:
					showToast("手机号未注册");
					break;
				case -3:
					showToast("手机号已注册");
					break;
				case -2:
					showToast("手机位数不正确");
					break;

				case -1:
					showToast("验证码类型错误");
					break;
				// Only code 1 moves on, passing the phone number, password and an "regist" index
				// to CodeActivity. Any unlisted code is ignored silently.
				case 1:
					showToast("验证码已发送");
					Intent i = new Intent();
					i.putExtra("mobile", mobile);
					i.putExtra("psd", psd);
					i.putExtra("index", "regist");
					goTo(CodeActivity.class, i);
					break;
				}
			}
		});
	}

	

}
