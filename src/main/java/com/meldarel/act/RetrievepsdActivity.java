/*
 * First step of password recovery: the user enters a phone number, and this screen asks the
 * server, through Global.checkmobile with the type "forgetpassword", to send a verification code.
 * The text watcher keeps the button colour and the clear icon in step with the input. The button's
 * click handler calls code() only when the trimmed number has 11 characters. A result code of 1
 * opens CodeActivity with the number and type, and the other known codes show a toast.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievepsdActivity extends BaseActivity {

	private Button btn_1;
	private EditText ed_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_retrievepsd);
		Global.getInstances().addActivity2List(this);
		initTitlebar();
		initView();

	}

	private void initView() {
		ed_1 = (EditText) findViewById(R.id.ed_1);
		btn_1 = (Button) findViewById(R.id.btn_1);

		// Prefills the field from the "phone" extra of the starting intent.
		ed_1.setText(getIntent().getStringExtra("phone"));

		// A prefilled number shows the clear icon and the blue button at once, whatever its
		// length, because the watcher is added later and reacts only to later edits.
		if (ed_1.getText().length() > 0) {
			aq.find(R.id.im_1).visibility(View.VISIBLE);
			btn_1.setBackgroundResource(R.drawable.btn_blue_brown);
		}

		aq.find(R.id.btn_1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				goTo(RetrievepsdDetailsActivity.class);

			}
		});

		ed_1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

				// The button turns blue only when the trimmed text has exactly 11 characters; for
				// example, a 10-digit entry stays grey and one more digit turns it blue.
				if (ed_1.getText().toString().trim().length() == 11) {
					if (s.length() >= 6)
						btn_1.setBackgroundResource(R.drawable.btn_blue_brown);
					else
						btn_1.setBackgroundResource(R.drawable.btn_grey_brown);
				} else {
					btn_1.setBackgroundResource(R.drawable.btn_grey_brown);
				}

				// The clear icon follows the untrimmed text, so spaces alone still show it.
				if (s.length() == 0) {
					aq.find(R.id.im_1).visibility(View.GONE);
				} else {
					aq.find(R.id.im_1).visibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same 11-character rule as the watcher, so tapping a grey button shows
				// the toast instead of requesting a code.
				if (ed_1.getText().toString().trim().length() != 11) {
					showToast("请输入11位有效手机号");
				} else {
					code();
				}
			}
		});

		aq.find(R.id.im_1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_1.setText("");
			}
		});

	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("找回密码");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * 忘记密码
	 */
	private void code() {
		System.out.println("注册方法");
		// Captured as final for the callback, so CodeActivity receives the number that was checked
		// even if the field changes while the request is pending.
		final String mobile = ed_1.getText().toString().trim();
		Global.checkmobile(aq, mobile, "forgetpassword", new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				// Failures are only printed, and the user sees no message.
				System.out.println("我的接口信息" + resultcode);
			}

			@Override
			public void onError(MAppException e) {
				System.out.println("接口错误" + e.getStatusCode() + e.getMessage());
			}

			@Override
			public void onComplete(JSONObject response) {
				// If resultcode is missing or not an int, it stays 0, which matches no case, so
				// nothing is shown.
				int resultcode = 0;
				try {
					resultcode = response.getInt("resultcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (resultcode) {
				case -4:
					RetrievepsdActivity.this.showToast("手机号未注册");
					break;

				case -3:
					RetrievepsdActivity.this.showToast("手机号已注册");
					break;

				case -2:
					RetrievepsdActivity.this.showToast("手机位数不正确");
					break;

				case -1:
					RetrievepsdActivity.this.showToast("验证码类型错误");
					break;

				case 1:// 成功
					RetrievepsdActivity.this.showToast("验证码已发送");

					// CodeActivity gets the same number and "forgetpassword" type that were sent
					// to the server.
					Intent i = new Intent();
					i.putExtra("mobile", mobile);
					i.putExtra("index", "forgetpassword");
					goTo(CodeActivity.class, i);

					break;
				}
			}
		});
	}
}
