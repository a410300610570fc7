/*
 * Shows the cart for one shop, fetched from the server, lets the user tick items and sends the
 * ticked ones to the order screen. onResume calls request(), whose callback posts message 1 (rows)
 * or 0 (empty) to the handler. handleMessage then rebuilds the adapter, restores the ticks saved
 * in onPause, and recomputes the total and the select-all box. The adapter reports quantity
 * changes, deletions and tick changes back through the OnItemChangedListener methods, and each of
 * them recomputes the total. The list field is shared by all of these and stays null until the
 * first response arrives.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudcommunity.OrderActivity;
import com.example.cloudcommunity.R;
import com.meldarel.adapter.CartAdapter;
import com.meldarel.adapter.OnItemChangedListener;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Good;
import com.meldarel.ui.ImageTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends BaseActivity implements Handler.Callback,
		OnItemChangedListener {
	private ListView lv;
	private CheckBox cb;
	private TextView tvcb;
	private Intent intent;
	private DecimalFormat df;
	private TextView tl, tv;//tvl代表价格 tv代表98件商品
	private Button btn;
	private CartAdapter adapter;
	private ArrayList<Good> list;//购物车数据
	private Handler handler;
	private String selectId;
	private String shop;

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("购物车");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		intent = getIntent();
		// The pattern always prints two decimals, so a total of 12.5 shows as "12.50".
		df = new DecimalFormat("0.00");
		handler = new Handler(this);
		selectId = intent.getStringExtra("id");
		shop = intent.getStringExtra("shop");
		initTitlebar();
		init();
	}

	private void init() {
		tl = (TextView) findViewById(R.id.tvl);
		cb = (CheckBox) findViewById(R.id.cb);
		tvcb = (TextView) findViewById(R.id.tv_cb);
		btn = (Button) findViewById(R.id.btn);
		lv = (ListView) findViewById(R.id.lv);
		View v = LayoutInflater.from(this).inflate(
				R.layout.list_item_array_footer3, null);
		tv = (TextView) v.findViewById(R.id.tv_name);
		// The footer becomes one extra row after the data rows, so its position equals
		// list.size(); the item click handler relies on this.
		lv.addFooterView(v);
		/**
		 * 结算按钮
		 */
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSthSelected()) {
					// The checkout intent is the activity's own intent, or the one returned with
					// result 911, so its earlier extras go to OrderActivity as well.
					intent.putExtra("list", filterList(list));
					intent.putExtra("shopid", shop);
					goToForResult(OrderActivity.class, intent, 1);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 911 result that carries data replaces the intent reused by the next checkout; any
		// other result reloads the cart from the server.
		if (resultCode == 911 && data != null)
			intent = data;
		else
			request();
	}

	/**
	 * Works on a shallow clone, so the cart's own list keeps every item while the copy keeps only
	 * ticked ones; for example, [a ticked, b, c ticked] gives [a, c].
	 */
	private ArrayList<Good> filterList(ArrayList<Good> list) {
		@SuppressWarnings("unchecked")
		ArrayList<Good> list2 = (ArrayList<Good>) list.clone();
		for (Iterator<Good> iter = list2.iterator(); iter.hasNext();) {
			Good g = iter.next();
			if (!g.isCheck())
				iter.remove();
		}
		return list2;
	}

	private void request() {
		// Faults and errors are ignored, so a failed load leaves the list and screen as they were.
		Global.shopcarlist(aq, shop, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					list = JsonUtils.parse2GoodList(str);
					// A null parse result becomes an empty list, so the loops in computeTotalPrice
					// and the tick methods get a list to walk.
					if (list == null)
						list = new ArrayList<Good>();
					// Message 1 means rows exist and 0 means an empty list; the handler was created in
					// onCreate, so the UI work below runs on the main thread.
					if (list != null && list.size() != 0)
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					// On a JSON exception no message is sent, so the screen is not refreshed.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0://获取不到数据显示emptytext
			aq.find(R.id.tv_empty).visible();
			break;
		case 1:
			aq.find(R.id.tv_empty).gone();
			break;
		default:
			break;
		}
		// A new adapter is built on every response, with this activity as its change listener, so
		// the quantities shown always come from the latest fetch.
		adapter = new CartAdapter(this, list, this, aq);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to list.size() is the footer row added in init, and it is
				// skipped.
				if (list != null && position != list.size()) {
					Good good = list.get(position);
				}
			}
		});
		/**
		 * 底部全选按钮
		 */
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb.setChecked(cb.isChecked());
				// The adapter applies the box's new state to all items, and then the total is
				// recomputed from the updated flags.
				adapter.checkAll(cb.isChecked());
				computeTotalPrice();
			}
		});
		tvcb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the label acts as a tap on the box.
				cb.performClick();
			}
		});
		// Saved ticks are restored before the total and the select-all state are computed, so both
		// reflect the restored flags.
		readListCheckedStatus();
		computeTotalPrice();
		checkItemCheckedStatus(cb.isChecked());
		return false;
	}

	@Override
	public void onItemChanged(int position) {//请求修改购物车
		computeTotalPrice();
		// The total is refreshed first; then the item's new quantity is sent to the server keyed
		// by getParent(). Whatever the server answers is ignored.
		final Good g = list.get(position);
		if (g != null) {
			Global.shopcarupd(aq, g.getParent(), g.getNum() + "", new OnResultReturnListener() {
				@Override
				public void onFault(int resultcode) {

				}

				@Override
				public void onError(MAppException e) {

				}

				@Override
				public void onComplete(JSONObject response) {

				}
			});
		}
	}

	@Override
	public void onItemDel() {
		computeTotalPrice();//删除条目后重新计算合计
	}

	@Override
	public void onItemCheckChanged(int position, boolean checked) {//底部全选按钮
		// The position and flag passed in are not used; the select-all box is derived again from
		// the whole list.
		checkItemCheckedStatus(cb.isChecked());
		computeTotalPrice();
	}

	/**
	 * A checked box is cleared as soon as one unticked item is found. An unchecked box is set only
	 * when the list is non-empty and every item is ticked; for example, three ticked items give
	 * true, and an empty list gives false.
	 */
	private void checkItemCheckedStatus(boolean isCbChecked) {
		if (isCbChecked) {
			for (int i = 0; i < list.size(); i++) {
				Good g = list.get(i);
				if (!g.isCheck()) {
					cb.setChecked(false);
					break;
				}
			}
		} else {
			if (list == null || list.size() == 0) {
				cb.setChecked(false);
			} else {
				boolean bs = true;
				for (int i = 0; i < list.size(); i++) {
					Good g = list.get(i);
					if (!g.isCheck()) {
						bs = false;
						break;
					}
				}
				cb.setChecked(bs);
			}
		}
	}

	/**
	 * Returns true as soon as one ticked item is found; an empty list, or one with nothing ticked,
	 * shows the same toast and returns false.
	 */
	private boolean isSthSelected() {
		boolean success = false;
		if (list == null || list.size() == 0)
			showToast("请选择至少一件商品");
		else {
			boolean bs = true;
			for (int i = 0; i < list.size(); i++) {
				Good g = list.get(i);
				if (g.isCheck()) {
					bs = false;
					success = true;
					break;
				}
			}
			if (bs)
				showToast("请选择至少一件商品");
		}
		return success;
	}

	private void selectItemById(String id) {
		if (id != null) {
			for (int i = 0; i < list.size(); i++) {
				Good g = list.get(i);
				if (g.getParent().equals(id)) {
					// The adapter gets the id parsed as an integer, not the position i; a
					// non-numeric id makes Integer.valueOf throw.
					adapter.clickItem(Integer.valueOf(id));
					break;
				}
			}
		}
	}

	/**
	 * Holds the last computed total.
	 */
	private float p1;
	private float p2;

	/**
	 * Only ticked items count toward the price and the footer count, but every item's quantity
	 * counts toward the stored unread count. For example, item A at 2.5 × 2 (ticked) and item B at
	 * 10 × 1 (unticked) give "合计：￥5.00", "共2件商品", and 3 stored.
	 */
	private void computeTotalPrice() {
		if (list == null || list.size() == 0) {
			aq.find(R.id.tv_empty).visible();
			lv.setVisibility(View.GONE);
		} else
			lv.setVisibility(View.VISIBLE);
		p1 = 0;
		int num = 0;
		int num2 = 0;
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			num2 += g.getNum();
			if (g.isCheck()) {
				p1 += (g.getPrice() * g.getNum());
				num += g.getNum();
			}
		}
		tl.setText("合计：￥" + df.format(p1));//合计金额
		tv.setText("共" + num + "件商品");//footview 底部已选商品数量
		SharedPreferencesUtils.keepCartUnread(this, num2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cart each time the screen comes to the front, including after returning from
		// the order screen.
		request();
	}

	@Override
	protected void onPause() {
		super.onPause();
		keepListCheckedStatus();
	}

	/**
	 * 保存商品列表中商品的选中状况
	 */
	private void keepListCheckedStatus() {
		if(list != null && list.size() != 0){
			StringBuilder sb = new StringBuilder();
			for(Good g : list){
				sb.append(g.isCheck());
				sb.append(",");
			}
			// Flags are joined in list order, and the substring drops the trailing comma; for
			// example, [true, false] is saved as "true,false".
			SharedPreferencesUtils.keepListCheckedStatus(CartActivity.this, sb.toString().substring(0, sb.length()-1));
		}else{
			SharedPreferencesUtils.keepListCheckedStatus(CartActivity.this, "");
		}
	}

	/**
	 * 读取保存的商品列表中商品的选中状况
	 */
	private void readListCheckedStatus(){
		try {
			if(list != null && list.size() != 0){
				String status = SharedPreferencesUtils.readListCheckedStatus(this);
				if(!"".equals(status)){
					String[] listStatus = status.split(",");
					for(int i = 0 ; i < list.size(); i ++){
						// Flags are matched by position only. If fewer flags were saved than there
						// are items, the index error is caught below, and the items already
						// handled keep their restored flags.
						list.get(i).setIsCheck(Boolean.parseBoolean(listStatus[i]));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
