/*
 * Reuses the WebViewActivity4YM page as it is and hides its itv_2 title-bar button.
 */
package com.meldarel.act;

import android.os.Bundle;

import com.example.cloudcommunity.R;

/**
 * 按title、url显示网页; 与疫苗页面相同, 只是没有"提醒"按钮
 */
public class WebViewActivity extends WebViewActivity4YM {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hidden after super.onCreate, which builds the views this looks up.
		aq.find(R.id.itv_2).gone();
	}
}
