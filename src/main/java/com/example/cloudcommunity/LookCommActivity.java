/*
 * Shows the existing review of one order, read-only. The order number arrives as the "orderno"
 * extra. The rating bar is found and locked before the query is sent, because the reply callback
 * writes the star count into it. It also fills in the review text and date.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Commbean;
import com.meldarel.ui.ColoredRatingBar;
import com.meldarel.ui.ImageTextView;

import org.json.JSONObject;

/**
 * 查看评价: 显示订单已有的评价
 */
public class LookCommActivity extends BaseActivity {

	/**
	 * Read from the intent in onCreate and sent as the parameter of the review query.
	 */
	private String orderno;
	private ColoredRatingBar rating_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_comm);
		orderno = getIntent().getStringExtra("orderno");
		initTitlebar();
		rating_1 = (ColoredRatingBar) findViewById(R.id.rating_1);
		// 只显示, 不能打分
		rating_1.setIndicator(true);
		docnoappraisesearch();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("查看评价");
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
	 * 评价查询
	 */
	private void docnoappraisesearch() {
		// A shared list request, selected by the action name "docnoappraisesearch" and given the
		// order number.
		Global.commonexpositorylists(aq, "docnoappraisesearch", orderno, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException ex) {
			}

			@Override
			public void onComplete(JSONObject json) {
				// Concatenating with "" turns the JSONObject into its JSON text, which Gson maps
				// onto Commbean.
				Commbean bean = new Gson().fromJson(json + "", Commbean.class);
				// When the reply has no data part, the fields are left untouched.
				if (bean.data != null) {
					rating_1.setRating(Float.valueOf(bean.data.starnum));
					aq.find(R.id.tv_1).text(bean.data.starmark);
					aq.find(R.id.tv_2).text(bean.data.stardate);
				}
			}
		});
	}
}
