/*
 * Lets the user rate and review the order whose number arrives as the intent extra "orderno".
 * initview starts a query for preset phrases; its callback stores them in list and posts message
 * 1, and handleMessage then adds one clickable tag per phrase to lin1, where a tap appends that
 * phrase to the text box. The rating bar keeps a rounded star count as text, and the OK button
 * submits it with the text through docnoappraisedo, then shows a toast and closes.
 */
package com.example.cloudcommunity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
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
import com.meldarel.ui.ColoredRatingBar;
import com.meldarel.ui.ImageTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 订单评价
 */

public class OrderdocnoappraisedoActivity extends BaseActivity implements Handler.Callback {
	private AutoNextLineLinearlayout lin1;
	/**
	 * Stays "0" until the rating bar reports a change, so a review sent without touching the bar
	 * carries "0".
	 */
	private String star = "0";
	private EditText edt_1;
	private ColoredRatingBar rating_1;
	private String orderno;
	private Handler handler;
	private ArrayList<Positorylistbean.Data> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdocnoappraisedo);
		initTitlebar();
		initview();
	}

	private void initTitlebar() {
		// Read here because initview, called after initTitlebar, queries with it at once.
		orderno = getIntent().getStringExtra("orderno");
		aq.find(R.id.titlebar_title).text("订单评价");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initview() {
		lin1 = (AutoNextLineLinearlayout) findViewById(R.id.lin1);
		// Created before commonexpositorylist so its callback has a handler to post to.
		handler = new Handler(this);
		commonexpositorylist();//评论查询
		rating_1 = (ColoredRatingBar) findViewById(R.id.rating_1);
		edt_1 = (EditText) findViewById(R.id.edt_1);
		rating_1
				.setOnRatingBarChangeListener(new ColoredRatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(ColoredRatingBar ratingBar,
												float rating, boolean fromUser) {
						// Rounds half up to a whole number: a rating of 3.5 gives "4", 2.4 gives
						// "2".
						star = "" + new BigDecimal(rating + "").setScale(0, BigDecimal.ROUND_HALF_UP);
					}
				});
		aq.find(R.id.btn_ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Text made only of spaces counts as empty and is not sent.
				if (edt_1.getText().toString().trim().equals("")) {
					showToast("请您填写评论信息");
				} else {
					docnoappraisedo();

				}
			}
		});

	}

	/**
	 * 评论查询
	 */
	private void commonexpositorylist() {
		Global.commonexpositorylists(aq, "commonexpositorylist", orderno, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException ex) {
			}

			@Override
			public void onComplete(JSONObject json) {
				Gson gson = new Gson();
				// The reply object is turned back into JSON text and mapped by Gson; its data
				// field becomes the phrase list.
				Positorylistbean bean = gson.fromJson(json + "", Positorylistbean.class);
				list = bean.data;
				handler.sendEmptyMessage(1);
			}
		});
	}

	private void docnoappraisedo() {
		// starmark holds the trimmed review text and is sent after the star count.
		String starmark = edt_1.getText().toString().trim();
		Global.docnoappraisedo(aq, orderno, star, starmark, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException ex) {
			}

			@Override
			public void onComplete(JSONObject json) {
				showToast("评论成功");
				// The reply content is not checked; any completed reply shows the success toast
				// and closes the screen.
				finish();
			}
		});
	}


	@Override
	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
			case 1:
				// Each phrase's position becomes both its view id and the index its click reads
				// back from list.
				for (int i = 0; i < list.size(); i++) {
					Textview(list.get(i).commonexpository, i);
				}

				break;
			default:
				break;
		}
		return false;
	}

	private void Textview(String name, int id) {
		TextView tvfilterOne = new TextView(OrderdocnoappraisedoActivity.this);
		tvfilterOne.setBackgroundResource(R.drawable.share_bules);
		tvfilterOne.setTextColor(Color.parseColor("#0097EA"));
		tvfilterOne.setTextSize(15);
		tvfilterOne.setPadding(10, 10, 10, 10);
		tvfilterOne.setGravity(Gravity.CENTER);
		tvfilterOne.setId(id);
		tvfilterOne.setText(name);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 0, 0);
		tvfilterOne.setLayoutParams(layoutParams);
		lin1.addView(tvfilterOne);
		tvfilterOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Appends with no separator, so tapping "好" and then "快" gives "好快"; the cursor
				// then moves to the end.
				edt_1.setText(edt_1.getText().toString() + list.get(id).commonexpository);
				edt_1.setSelection(edt_1.getText().length());
			}
		});
	}
}
