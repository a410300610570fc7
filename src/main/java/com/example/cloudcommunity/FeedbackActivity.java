/*
 * Collects free-text feedback and sends it to the server. A TextWatcher keeps a "count/500" label
 * in step with the text. The title-bar send button refuses empty or whitespace-only input and
 * otherwise calls suggestion. When the server returns 1, suggestion shows a toast and closes the
 * screen.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
	private TextView tv;
	private EditText ed_1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initTitlebar();
		viewinit();
	}
	private void viewinit() {
		ed_1=(EditText) findViewById(R.id.ed_1);
		tv = (TextView) findViewById(R.id.tv_1);
		ed_1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, e.g. 37 characters give "37/500". The label only displays
				// the 500; this code does not enforce it, and the label keeps its layout text
				// until the first edit.
				tv.setText(s.length() + "/" + 500);
			}
		});
		
	}
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("意见与反馈");
		ImageTextView itv_2=(ImageTextView) findViewById(R.id.itv_2);
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setText("发送");
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		itv_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so input made only of spaces counts as empty.
				if(ed_1.getText().toString().trim().equals("")){
					showToast("请输入您对我们的建议");
				}else{
					suggestion();
				}
			}
		});
	}
	/**
	 * 意见反馈
	 */
	private void suggestion() {
		// The trimmed text is what gets sent.
		String content=ed_1.getText().toString().trim();
		Global.suggestion(aq, content, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultCode) {
				
			}
			
			@Override
			public void onError(MAppException ex) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				try {
					int resultcode=json.getInt("resultcode");
					// Any result code other than 1, or a fault or error, keeps the screen open
					// with the text unchanged.
					if(resultcode==1){
						showToast("发送成功");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
	}
}
