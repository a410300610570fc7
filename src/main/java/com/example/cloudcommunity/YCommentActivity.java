/*
 * Shows a staff-review screen where the user rates with stars, types a comment and submits it to
 * the server. On start it loads a list of common phrases and adds each one as a tappable chip;
 * tapping a chip appends its text to the comment box. The rating listener keeps star up to date as
 * a whole-number string, and the submit button posts the text and star only when the text is
 * non-blank.
 */
package com.example.cloudcommunity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Positorylistbean;
import com.meldarel.ui.AutoNextLineLinearlayout;
import com.meldarel.ui.ChoosePhotoView;
import com.meldarel.ui.ColoredRatingBar;
import com.meldarel.ui.ImageTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

public class YCommentActivity extends BaseActivity implements Handler.Callback {
	/**
	 * Holds the common phrases; set when the phrase request completes and read by the chips' click
	 * handlers.
	 */
	private ArrayList<Positorylistbean.Data> list;
	private ColoredRatingBar rating_1;
	private EditText edt_1;
	private ChoosePhotoView cpv1, cpv2;
	private Handler handler;
	private AutoNextLineLinearlayout lin1;
	/**
	 * Whole-number rating sent with the review; stays "0" if the rating bar is never moved.
	 */
	private String star = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ycomment);
		initTitlebar();
		initview();
	}

	private void initview() {
		lin1 = (AutoNextLineLinearlayout) findViewById(R.id.lin1);
		handler = new Handler(this);
		commonexpositorylist();
		rating_1 = (ColoredRatingBar) findViewById(R.id.rating_1);
		edt_1 = (EditText) findViewById(R.id.edt_1);
		rating_1.setOnRatingBarChangeListener(new ColoredRatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(ColoredRatingBar ratingBar, float rating, boolean fromUser) {				
				// The float goes through its string form into BigDecimal and is rounded half up to
				// no decimals, e.g. 3.5 gives "4" and 2.4 gives "2".
				star = new BigDecimal((rating+"")).setScale(0, BigDecimal.ROUND_HALF_UP)+"";
			}
		});
		aq.find(R.id.btn_ok).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only whitespace counts as empty, so a review with only a rating is refused with
				// a toast.
				if (edt_1.getText().toString().trim().equals("")) {
					showToast("请您填写评论信息");
				}else {
					todiscuss();
				}
				
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("员工点评");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//点评
	private void todiscuss(){
		// Sends the trimmed comment text together with star; on success the screen closes.
		String starmark = edt_1.getText().toString().trim();
		Global.todiscuss(aq, starmark, star, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
				
			}

			@Override
			public void onError(MAppException e) {
				
			}

			@Override
			public void onComplete(JSONObject response) {
				showToast("评论成功");
				finish();
				
			}
		});
	}
	//常用数据点评
	private void commonexpositorylist(){
		Global.commonexpositorylist(aq, "commonexpositorylist", "", new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
			}
			
			@Override
			public void onError(MAppException e) {
			}
			
			@Override
			public void onComplete(JSONObject response) {
				Gson gson = new Gson();
				// The whole response is read with Gson into Positorylistbean, whose data list
				// supplies the chip texts; message 1 then builds the chips on the Handler's
				// thread.
				Positorylistbean bean = gson.fromJson(response+"", Positorylistbean.class);
				list = bean.data;
				handler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Adds one chip per phrase to lin1, in list order.
			for (int i = 0; i < list.size(); i++) {
				Textview(list.get(i).commonexpository, i);
			}
          break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Builds one styled chip for phrase i; the index is also used as the view id.
	 */
	private void Textview(String title,int i){
		TextView buttonA = new TextView(this);
		buttonA.setBackgroundResource(R.drawable.share_bules);
		buttonA.setTextColor(Color.parseColor("#0097EA"));
		buttonA.setTextSize(15);
		buttonA.setPadding(10, 10, 10, 10);
		buttonA.setGravity(Gravity.CENTER);
		buttonA.setId(i);
		buttonA.setText(title);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 0, 0);
		buttonA.setLayoutParams(params);
		lin1.addView(buttonA);
		buttonA.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Appends the phrase to whatever is already typed and moves the cursor to the end,
				// so several chips can be combined.
				edt_1.setText(edt_1.getText().toString()+list.get(i).commonexpository);
				edt_1.setSelection(edt_1.getText().length());
			}
		});
	}
}
