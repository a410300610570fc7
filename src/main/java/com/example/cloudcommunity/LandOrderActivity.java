/*
 * Shows the booking layout with a "预约下单" title and a back button that finishes the screen. No
 * handlers are attached to the layout's other views here.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.View;

import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.ImageTextView;

/**
 * 开荒保洁/玻璃清洗的预约下单
 */
public class LandOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_land_order);
		initTitlebar();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("预约下单");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
