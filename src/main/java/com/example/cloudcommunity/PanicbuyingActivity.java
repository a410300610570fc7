/*
 * Shows a list of time-limited sale items and sends taps either to a detail screen or to a
 * one-item order screen. initview reads the scroll position from the launching intent and requests
 * the sale list. The response callback appends the parsed items to panlist and posts message 0 to
 * handler, and handleMessage then binds the adapter and scrolls. Both click paths index into
 * panlist.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.meldarel.act.GoodDetailActivity;
import com.meldarel.adapter.PanicAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Good;
import com.meldarel.model.Panicbuybean;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类介绍：抢购界面
 */
public class PanicbuyingActivity extends BaseActivity implements Handler.Callback,
		PanicAdapter.Onclick {
	private ArrayList<Panicbuybean> panlist;
	private Handler handler;
	private ListView lv;
	private PanicAdapter myadapter;
	private int position;

	public PanicbuyingActivity() {
		super();
		panlist = new ArrayList<Panicbuybean>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panicbuying);
		initTitlebar();
		initview();
	}

	private void initview() {
		// The handler must exist before timelimitsalelist runs, because the response callback
		// posts to it.
		handler = new Handler(this);

		// Row to scroll to once the list is bound; it defaults to 0, the first row.
		position = getIntent().getIntExtra("position", 0);
		lv = (ListView) findViewById(R.id.lv);
		timelimitsalelist();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A scale of 100 or more adds the extra type "1" for the detail screen; for
				// example "100" takes this branch and "40" takes the plain one.
				if (Integer.parseInt(panlist.get(arg2).getQtyscale()) >= 100)

					goTo(GoodDetailActivity.class,
							new Intent()
									.putExtra("id", panlist.get(arg2).getParent())
									.putExtra("shop", panlist.get(arg2).getShop())
									.putExtra("type", "1"));
				else{
				goTo(GoodDetailActivity.class,
						new Intent()
								.putExtra("id", panlist.get(arg2).getParent())
								.putExtra("shop", panlist.get(arg2).getShop()));
				}

			}
		});
	}

	/**
	 * 功能：初始化标题栏
	 */
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("限时抢购");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void timelimitsalelist() {
		OnResultReturnListener resultreturn = new OnResultReturnListener() {
			public void onFault(int resultcode) {
			}

			public void onError(MAppException e) {

			}

			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					ArrayList<Panicbuybean> templist = JsonUtils
							.parse2panicList(str);
					// An empty result sends no message, so no adapter is ever set.
					if (templist.size() > 0) {
						panlist.addAll(templist);
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		Global.timelimitsalelist(aq,resultreturn);
	}

	public boolean handleMessage(Message arg0) {
		switch (arg0.what) {
		case 0:
			// The adapter is built only after data arrives, and this activity is passed as its
			// click callback.
			myadapter = new PanicAdapter(this, panlist,
					PanicbuyingActivity.this);
			lv.setAdapter(myadapter);
			lv.setSelection(position);
			myadapter.notifyDataSetChanged();
			break;
		}

		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}

	public void onClick(int position, int restqty) {
		// 100 or above shows the sold-out toast instead of ordering.
		if (restqty >= 100) {
			showToast("该商品已售完");
		} else {
			Panicbuybean obj = panlist.get(position);
			ArrayList<Good> list = new ArrayList<Good>();
			// The order carries one Good with quantity 1, at the item's price string parsed as a
			// float.
			Good g = new Good(obj.getIamgeurl(), obj.getParent(),
					obj.getParentname(), 1, Float.valueOf(obj.getPrice()));
			list.add(g);
			System.out.println("我的商家ID"+obj.getShop());
			goTo( OrderActivity.class,
					new Intent().putExtra("list", list).putExtra("isbuynow",
							true).putExtra("shopid", obj.getShop()));

		}

	}

}
