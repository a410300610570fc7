/*
 * Shows the member's QR code image, loaded from the image URL on the current user object, under a
 * title bar with a back button.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.View;

import com.meldarel.framework.BaseActivity;
import com.meldarel.lm.Global;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.NetImageView;

/**
 * 我的二维码
 */
public class ErqweimaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erqweima);
		initTitlebar();
		initview();
	}

	private void initview() {
		// 会员的二维码图片
		NetImageView iv = (NetImageView) findViewById(R.id.iv);
		// The URL comes from the user held by Global, so it reflects whatever that object holds
		// when the screen opens.
		iv.setImageUrl(Global.getUserInstance().getImageurl());
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("我的二维码");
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
