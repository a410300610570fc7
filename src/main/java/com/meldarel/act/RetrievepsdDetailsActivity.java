/*
 * Second recovery screen, titled for code entry: its back arrow closes it and its btn_1 opens
 * SetnewpsdActivity, with no extras passed and no checks of its own.
 */
package com.meldarel.act;

import android.os.Bundle;
import android.view.View;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.ImageTextView;

public class RetrievepsdDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unlike RetrievepsdActivity, this screen is not added to Global's activity list.
		setContentView(R.layout.activity_retrievepsd_details);

		initTitlebar();
		initView();

	}

	private void initView() {

		aq.find(R.id.btn_1).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				goTo(SetnewpsdActivity.class);
			}
		});

	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("填写验证码");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

}
