/*
 * Changes the user's password with an SMS verification code. The phone field starts filled with
 * the logged-in user's number. Tapping the code label starts a 60-second MyCount countdown,
 * disables the label and asks the server for a code of type "changepassword". Failure codes cancel
 * the countdown and make the label tappable again. The title-bar submit button checks the four
 * fields in order and then calls changepassword, which opens the login screen with the phone
 * number when the server returns 1.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarel.act.LoginActivity;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePsdActivity extends BaseActivity {
	  
	/**
	 * Used as phone number, verification code, new password and confirmation, in that order; only
	 * the first three are sent to the server.
	 */
	private EditText edt_1,edt_2,edt_3,edt_4;
	private TextView txt_code;
	private ImageView image_1;
	/**
	 * Countdown from the most recent code request. It stays null until the first tap and is
	 * cancelled by the failure branches in Code().
	 */
	private MyCount mc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_psd);
		 initTitlebar();
		 initview();
	}
  
	private void initview() {
		edt_1=(EditText)findViewById(R.id.edt_1);
		edt_2=(EditText)findViewById(R.id.edt_2);
		edt_3=(EditText)findViewById(R.id.edt_3);
		edt_4=(EditText)findViewById(R.id.edt_4);
		txt_code=(TextView)findViewById(R.id.txt_code);
		image_1=(ImageView)findViewById(R.id.image_1);
		// The TextWatcher is added after this call, so filling the field here does not change the
		// clear icon's visibility.
		edt_1.setText(Global.getUserInstance().getMobilephone());
		 txt_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only emptiness is checked before a code is requested; the 11-digit length rule
				// is applied only on submit.
				if(edt_1.getText().toString().trim().equals("")){
					showToast("请输入手机号");
				}else{
					// Runs for 60000 ms with a tick every 1000 ms. A new timer is made on each
					// accepted tap, but the label is disabled while one runs.
					mc = new MyCount(60000, 1000);
					mc.start();
					  // Blocks repeat taps until onFinish or a failure result code makes the label
					  // clickable again.
					  txt_code.setClickable(false);
					Code();
				}
			}
		});
		 edt_1.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The clear icon shows only while the phone field has text.
					if(s.length()==0){
						aq.find(R.id.image_1).visibility(View.GONE);
					}else{
						aq.find(R.id.image_1).visibility(View.VISIBLE);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		 aq.find(R.id.image_1).clicked(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clearing the field fires onTextChanged with length 0, which also hides the
					// clear icon.
					edt_1.setText("");
				}
			});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("修改密码");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setText("提交信息");
		itv_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		itv_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The first check that fails shows its toast and stops; changepassword runs only
				// when every check passes.
				if(edt_1.getText().toString().trim().equals("")){
					showToast("请输入手机号");
				}else if(edt_1.getText().toString().trim().length()!=11){
					showToast("请输入正确手机号");
				}
				else if(edt_2.getText().toString().trim().equals("")){
					showToast("请输入验证码");
				}
				else if(edt_3.getText().toString().trim().equals("")){
					showToast("请输入新密码");
				}
				else if(edt_4.getText().toString().trim().equals("")){
					showToast("请输入确认密码");
				}
				else if(!edt_4.getText().toString().trim().equals(edt_3.getText().toString().trim())){
					showToast("新密码与确认密码不同");
				}
				else
					changepassword();
			}
		});
	}
	private void Code() {
		String mobile = edt_1.getText().toString().trim();
		Global.checkmobile(aq, mobile, "changepassword",
				new OnResultReturnListener() {
					
					@Override
					public void onFault(int resultCode) {
						
					}
					
					@Override
					public void onError(MAppException ex) {
						
					}
					
					@Override
					public void onComplete(JSONObject json) {
						// If "resultcode" is missing, the value stays 0 and the default branch
						// runs, so the countdown keeps going.
						int resultcode = 0;
						try {
							resultcode = json.getInt("resultcode");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Code 1 leaves the countdown running. Codes -1 to -4 each show a toast,
						// stop the timer and restore the label; -1 restores the same text that
						// onFinish uses.
						switch (resultcode) {
						case 1:
							// 验证码发送到您的手机
							showToast("验证码已发送到您的手机");
							break;
						case -1:
							// 验证码类型错误
							showToast("验证码类型错误");
							if(mc!=null)
							{
								mc.cancel();
								txt_code.setText("发送验证码");	
								txt_code.setClickable(true);
						}
					
							break;
						case -2:
							// 手机位数不正确
							showToast("手机位数不正确");
							if(mc!=null)
							{
								mc.cancel();
								txt_code.setText("获取验证码");	
								txt_code.setClickable(true);
						}
							break;
						case -3:
							// 手机号已注册
							showToast("手机号已注册");
							if(mc!=null)
							{
								mc.cancel();
								txt_code.setText("获取验证码");	
								txt_code.setClickable(true);
						}
							break;
						case -4:
							// 手机号未注册
							showToast("手机号未注册");
							if(mc!=null)
							{
								mc.cancel();
								txt_code.setText("获取验证码");	
								txt_code.setClickable(true);
						}
							break;
						default:
							break;
						}
					}
				});
	}
	
	/**
	 * 修改密码
	 */
	private void changepassword() {
		// The confirmation field is not sent; it is only compared locally before this call.
		String mobile = edt_1.getText().toString().trim();
		String code = edt_2.getText().toString().trim();
		String psd = edt_3.getText().toString().trim();
		Global.changepassword(aq, mobile, code, psd, new OnResultReturnListener() {

			@Override
			public void onFault(int resultCode) {
			}

			@Override
			public void onError(MAppException ex) {

			}

			@Override
			public void onComplete(JSONObject json) {
				System.out.println("修改密码"+json);
				try {
					int resultcode = json.getInt("resultcode");
					// Only code 1 leads anywhere; any other code, fault or error leaves the user
					// on this screen with no message.
					if (resultcode == 1) {
						showToast("修改成功");
						Intent i=new Intent();
						i.putExtra("phone", edt_1.getText().toString().trim());
						goTo(LoginActivity.class, i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	class MyCount extends CountDownTimer{  
		  
        public MyCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }  
       
        @Override  
        public void onFinish() {  
       		txt_code.setText("发送验证码");	
       		txt_code.setClickable(true);
        }  
        @Override  
        public void onTick(long millisUntilFinished) {  
        	// Integer division gives whole seconds left, e.g. 45999 ms gives "45".
        	txt_code.setText(millisUntilFinished/1000+"s重新获取");	
        }  
        
	}

}
