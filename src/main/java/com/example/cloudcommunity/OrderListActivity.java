/*
 * Hosts two order-list tabs in a FragmentHost4Act: 商品订单 backed by an OrderFragmentActivity with
 * index 1, and 服务订单 with index 2. An intent extra "page" equal to "1" selects pager item 1 at
 * start, without animation. Activity results are forwarded only to the 服务订单 fragment.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.BaseFragmentActivity;
import com.meldarel.ui.FragItem;
import com.meldarel.ui.FragmentHost4Act;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.OnTitleClickListener;

/**
 * 订单列表
 */

public class OrderListActivity extends BaseFragmentActivity {
	/**
	 * Kept in a field so onActivityResult can reach the index-2 fragment after setup.
	 */
	private BaseFragment frag2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_list);

		Intent i = getIntent();
		initTitlebar();
		FragmentHost4Act fh = (FragmentHost4Act) findViewById(R.id.fhhhh);
		frag2 = new OrderFragmentActivity(2);

		fh.addItem(new FragItem("商品订单", new OrderFragmentActivity(1)));
		fh.addItem(new FragItem("服务订单", frag2));

		fh.commit();

		fh.setOnTitleClickListener(new OnTitleClickListener() {

			@Override
			public void onTitleClick(View paramView, FragItem paramFragItem,
									 int paramInt) {

			}
		});
		// Runs after commit(), so the tabs exist when the pager item is set.
		if ("1".equals(i.getStringExtra("page"))) {
			fh.getMvp().setCurrentItem(1,false);
		}
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("我的订单");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only frag2 receives results; the 商品订单 fragment is never passed them.
		frag2.onActivityResult(arg0, arg1, arg2);
	}
}
