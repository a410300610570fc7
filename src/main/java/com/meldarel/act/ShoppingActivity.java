/*
 * Shows the daily-specials layout with a title bar: the left icon closes the activity, and the
 * right icon gets an image but no click handler.
 */
package com.meldarel.act;

import android.os.Bundle;
import android.view.View;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.ImageTextView;

/**每日特价
 * 
 */
public class ShoppingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
		initTitlebar();
	}
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("每日特价");
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setImageResource(R.drawable.fangda_1);
		
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
