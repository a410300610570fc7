/*
 * Final step of password recovery. It takes the mobile and code from the intent, lets the user
 * type a new password and sends all three through Global.forgetpassword. A text watcher recolours
 * the confirm button, a slip switch toggles masking, and the click handler submits only trimmed
 * passwords of 6 to 18 characters. Result code 1 opens LoginActivity and clears the tracked
 * activities; the other known codes show a toast.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.SlipButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码，设置新密码
 * 
 */
public class SetnewpsdActivity extends BaseActivity {
	private EditText ed_2;//新密码
	private SlipButton sl_button;
	private Button btn_1;
	/**
	 * Both come from intent extras in initView and are passed unchanged to the server.
	 */
	private String code,mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnewpsd);
		Global.getInstances().addActivity2List(this);
		
		initTitlebar();
		initView();
		
	}
	private void initView() {
		code=getIntent().getStringExtra("code");
		mobile=getIntent().getStringExtra("mobile");
		
		ed_2=(EditText) findViewById(R.id.ed_2);
		// initTitlebar ran first and already found this view and attached its switch listener;
		// this finds the same view again.
		sl_button=(SlipButton) findViewById(R.id.sl_button);
		
		btn_1=(Button) findViewById(R.id.btn_1);
		
		/**
		 * 密码输入框监听
		 */
		ed_2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This counts untrimmed characters while the click check trims. For example,
				// "12345 " turns the button blue, but a click is still rejected because its
				// trimmed length is 5.
				if(s.length()>=6){
					btn_1.setBackgroundResource(R.drawable.btn_blue_brown);
				}else{
					btn_1.setBackgroundResource(R.drawable.btn_grey_brown);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		/**
		 * 确定按钮
		 */
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Anything outside 6 to 18 characters shows the same toast, including a
				// 19-character password, even though the message mentions only the minimum.
				if(ed_2.getText().toString().trim().length()>=6&&ed_2.getText().toString().trim().length()<=18){
					forgetpassword();
				}else{
					showToast("请输入不小于6位新密码");
				}
			}
		});
	}
		
	
	
	/**
	 * Runs before initView, so ed_2 is still null when the switch listener is set; the listener
	 * reads ed_2 only when switched, which happens after initView.
	 */
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("设置新密码");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		sl_button = (SlipButton) findViewById(R.id.sl_button);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/**
		 * 显示或者隐藏
		 */
		sl_button.setOnSwitchListener(new SlipButton.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					ed_2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// 设置EditText文本为可见的
				} else {
					ed_2.setTransformationMethod(PasswordTransformationMethod.getInstance());
					// 设置EditText文本为隐藏的
				}
			}
		});
	}
	
	/**
	 * 忘记密码中，设置新密码
	 */
	private void forgetpassword(){
		final String newpsd=ed_2.getText().toString().trim();
		Global.forgetpassword(aq, newpsd, mobile, code, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			
			}
			
			@Override
			public void onError(MAppException e) {
			
			}
			
			@Override
			public void onComplete(JSONObject response) {
				// Stays 0 if "resultcode" can't be read, so no case matches and nothing is shown.
				int resultcode=0;
				try {
					 resultcode=response.getInt("resultcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch(resultcode){
				   case 1:
					   showToast("找回成功");
					   Intent intent = new Intent();
					   // The mobile number goes to LoginActivity under the key "mobile".
					   intent.putExtra("mobile", mobile);
					   goTo(LoginActivity.class,intent);//跳转到登陆界面
					   Global.getInstances().delAllActivityFromList();
				
					   break;
				   case -4:
					   showToast("手机号未注册");
					   break;
				   case -2:
					   showToast("手机位数不正确");
					   break;
				   case -3:
					   showToast("手机号已注册");
					   break;
				   case -1:
					   showToast("验证码类型错误");
					   break;
				}
			}
		});
	}
}
