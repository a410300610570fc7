/*
 * Shows the shopping cart of one selected shop, with per-item check boxes, a select-all box,
 * running totals and a popup for switching shops. Loading runs in two steps: shoplist fetches the
 * shops and posts 3, handleMessage picks the first shop when none is chosen and calls request, and
 * the cart response posts 0 or 1 so handleMessage shows the empty view or binds a new CartAdapter.
 * Adapter callbacks recompute totals and keep select-all in step. Check states are saved to shared
 * preferences on pause and read back in init.
 */
package com.meldarel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudcommunity.OrderActivity;
import com.example.cloudcommunity.R;
import com.meldarel.act.GoodDetailActivity;
import com.meldarel.adapter.CartAdapter;
import com.meldarel.adapter.OnItemChangedListener;
import com.meldarel.adapter.PopAdapter;
import com.meldarel.cloudcommunity.MainActivity;
import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Good;
import com.meldarel.model.ShopListBean;
import com.meldarel.ui.ScrollDisabledListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FixOvertimeFragment extends BaseFragment implements Handler.Callback,OnItemChangedListener {
	private ArrayList<Good> list;
	private ArrayList<ShopListBean> shoplist;
	private Button btn;
	private CheckBox cb;
	private CartAdapter adapter;
	private ListView lv;
	private DecimalFormat df;
	private TextView tl,tl2,tv,view_pop,tvcb;
	private Handler handler;
	/**
	 * p1 is the total price of checked goods, rebuilt from zero on each computeTotalPrice call.
	 */
	private float p1,p2;
	/**
	 * selectId comes from the host intent's id extra, Rightbutton is the selected shop's name used
	 * as the parent's right button text, and shopid is the selected shop, null until a shop is
	 * picked.
	 */
	private String selectId,Rightbutton,shopid;
	/**
	 * The host activity's intent is reused to launch OrderActivity, so its extras accumulate; it
	 * is replaced by the returned data when OrderActivity answers with 911.
	 */
	private Intent i;
	
	public FixOvertimeFragment() {
		list = new ArrayList<Good>();
		shoplist = new ArrayList<ShopListBean>();
	}

	@Override
	public void refreshUI(Intent intent) {
	}

	@Override
	public String setParentTitle() {
		return getString(R.string.bottom_navi2);
	}

	@Override
	public String setParentRightButtonText() {
		return (Rightbutton!=null?Rightbutton:null);
	}

	@Override
	protected int getContainerView() {
		return R.layout.frag_list1;
	}

	@Override
	protected void initViews(View containerView) {
		i = ((Activity)aq.getContext()).getIntent();
		df = new DecimalFormat("0.00");
		handler = new Handler(this);

		selectId = i.getStringExtra("id");
		view_pop = (TextView) containerView.findViewById(R.id.view_pop);

		init(containerView);
		shoplist.clear();
		shoplist();
	}

	private void init(View view) {
		tl = (TextView) view.findViewById(R.id.tvl);
		tl2 = (TextView) view.findViewById(R.id.txt_price_all);
		cb = (CheckBox) view.findViewById(R.id.cb);
		tvcb = (TextView) view.findViewById(R.id.tv_cb);
		btn = (Button) view.findViewById(R.id.btn);
		lv = (ListView) view.findViewById(R.id.lv);
		View v = LayoutInflater.from(aq.getContext()).inflate(R.layout.list_item_array_footer3, null);
		tv = (TextView) v.findViewById(R.id.tv_name);
		// The footer's text view shows the count of checked goods that computeTotalPrice sets.
		lv.addFooterView(v);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSthSelected()){
					i.putExtra("list", filterList(list));
					i.putExtra("shopid", shopid);
					goToForResult(OrderActivity.class,i,1);
				}
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
				// The footer adds one row after the goods, so its position equals list.size() and
				// is skipped here.
				if(list != null && position != list.size()){
					Good good = list.get(position);
					goTo(GoodDetailActivity.class,	new Intent().putExtra("id", good.getParent()).putExtra("shop", shopid));
				}
			}
		});

		cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cb.setChecked(cb.isChecked());
				if (adapter != null) {
					// checkAll runs before the totals are recomputed, so the new total reflects
					// the new check states.
					adapter.checkAll(cb.isChecked());
				}
				computeTotalPrice();
			}
		});
		tvcb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lets the label toggle the select-all box through the same click handler.
				cb.performClick();
			}
		});
		// Saved check states are restored before the first totals and select-all sync.
		readListCheckedStatus();
		computeTotalPrice();
		checkItemCheckedStatus(cb.isChecked());
	}

	private void request(String shop) {
		// Clearing the shared list and notifying empties the current adapter at once. The response
		// then assigns a new list object, so handleMessage case 1 must build a new adapter for it.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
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
					// list is replaced, not refilled, and a null result also posts 0.
					list = JsonUtils.parse2GoodList(str);
					if (list == null || list.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * @Title: isSthSelected
	 * @Description: 判断是否选中了商品
	 * @return boolean
	 */
	private boolean isSthSelected(){
		if(list == null || list.size() == 0){
			showToast("请选择至少一件商品");
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			if(g.isCheck()){
				return true;
			}
		}
		showToast("请选择至少一件商品");
		return false;
	}
	/**
	 * @Title: filterList
	 * @Description: 返回list中所有选中的商品，供跳转到下单页面用
	 * @param list
	 * @return ArrayList<Good>
	 */
	private ArrayList<Good> filterList(ArrayList<Good> list){
		ArrayList<Good> list2 = (ArrayList<Good>) list.clone();
		Iterator<Good> iter = list2.iterator();
		// Unchecked goods are removed through the iterator, which avoids a
		// ConcurrentModificationException. The clone is shallow, so the returned list shares its
		// Good objects with list.
		while (iter.hasNext()) {
			Good g = iter.next();
			if(!g.isCheck()){
				iter.remove();
			}
		}
		return list2;
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			lv.setVisibility(View.GONE);
			// Recomputing here drops the totals and the footer count to zero for an empty cart.
			computeTotalPrice();
			break;
		case 1:
			lv.setVisibility(View.VISIBLE);
			aq.find(R.id.tv_empty).gone();
			adapter = new CartAdapter(aq.getContext(), list, this, aq);
			lv.setAdapter(adapter);
			break;
		// Sent when shops load: while no shop is selected, the first shop becomes the selected one,
		// its name goes to the title and its cart is requested.
		case 3:
			if (shopid != null) {
				break;
			}
			Rightbutton = shoplist.get(0).getShopname();
			MainActivity.getInstance().refreshTitle();
			shopid = shoplist.get(0).getShop();
			request(shoplist.get(0).getShop());
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==911 && data!=null){
			i = data;
		}
	}

	@Override
	public void onItemChanged(int position) {
		computeTotalPrice();
		// After the totals update, the good's new quantity is sent with its parent id; the reply
		// is not used, so the local quantity stays whatever the adapter set.
		Good g = list.get(position);
		if(g!=null){
			Global.shopcarupd(aq, g.getParent(),String.valueOf(g.getNum()), new OnResultReturnListener() {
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
		computeTotalPrice();
	}

	@Override
	public void onItemCheckChanged(int position, boolean isChecked) {
		// The current select-all state is passed in, so checkItemCheckedStatus only tests for a
		// change: it unchecks the box when any item is off and checks it when all are on.
		checkItemCheckedStatus(cb.isChecked());
		computeTotalPrice();
	}

	@Override
	public void onResume() {
		// The shops are reloaded and the selected shop's cart is requested again.
		shoplist.clear();
		shoplist();
		// While shopid is null, the cart request waits for message 3, which selects the first
		// shop; once a shop is chosen, its cart is reloaded here.
		if (shopid!=null) {
			request(shopid);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// States are saved on pause so they survive leaving the page, and readListCheckedStatus
		// restores them by position.
		keepListCheckedStatus();
	}

	/**
	 * @Title: keepListCheckedStatus
	 * @Description: 切换页面时的shared保存list每条item的checked状态
	 * @return void
	 */
	private void keepListCheckedStatus() {
		if (list == null || list.size() == 0) {
			SharedPreferencesUtils.keepListCheckedStatus(aq.getContext(), "");
			return;
		}
		// The booleans are joined with commas and the trailing comma is dropped, so a checked good
		// followed by an unchecked one gives true,false.
		StringBuilder sb = new StringBuilder();
		for (Good g : list) {
			sb.append(g.isCheck());
			sb.append(",");
		}
		SharedPreferencesUtils.keepListCheckedStatus(aq.getContext(), sb
				.toString().substring(0, sb.length() - 1));

	}

	/**
	 * @Title: readListCheckedStatus
	 * @Description: 加载列表时读取保存的list每条item的checked状态
	 * @return void
	 */
	private void readListCheckedStatus() {
		try {
			// Nothing is restored into an empty list, and an empty saved string is skipped.
			if (list == null || list.size() == 0) {
				return;
			}
			String status = SharedPreferencesUtils.readListCheckedStatus(aq
					.getContext());
			if ("".equals(status)) {
				return;
			}
			String[] listStatus = status.split(",");
			// Status i goes to item i by position, so the saved order must match the list. With
			// status true,false and three goods, index 2 has no entry, and the exception is caught
			// after the first two are set.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsCheck(
						Boolean.parseBoolean(listStatus[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void computeTotalPrice() {
		// An empty list shows the empty view and zero totals; the loop below then runs no times
		// and writes the same zero values.
		if (list == null || list.size() == 0) {
			aq.find(R.id.tv_empty).visible();
			lv.setVisibility(View.GONE);
			tl.setText("合计：￥0.00");
			tl2.setText("合计：￥0.00");
			tv.setText("共0件商品");
		}
		p1 = 0;
		int num = 0;
		int num2 = 0;
		// p1 sums price times quantity over checked goods and num sums their quantities, while
		// num2 counts every good's quantity and is stored as the cart count. For a checked good at
		// 2.5 × 2 and an unchecked one at 1 × 3, the total reads 5.00, num is 2 and num2 is 5.
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			num2 += g.getNum();
			if (g.isCheck()) {
				p1 += g.getPrice() * g.getNum();
				num += g.getNum();
			}
		}
		tl.setText("合计：￥" + df.format(p1));
		tl2.setText("合计：￥" + df.format(p1));
		tv.setText("共" + num + "件商品");
		SharedPreferencesUtils.keepCartUnread(aq.getContext(), num2);
	}

	/**
	 * @Title: checkItemCheckedStatus
	 * @Description: 修改条目的checked状态，同时改变全选按钮的checked状态
	 * 	const bool -> false:其中有一个条目没被选中则全选按钮为false
	 * 								-> true:每一个条目都被选中则全选按钮为true
	 * @param isCbChecked
	 * @return void
	 */
	private void checkItemCheckedStatus(boolean isCbChecked) {
		// A checked box is cleared at the first unchecked item; an empty list leaves it checked.
		if (isCbChecked) {
			for (int i = 0; i < list.size(); i++) {
				Good g = list.get(i);
				if (!g.isCheck()) {
					cb.setChecked(false);
					return;
				}
			}
		} else {
			// An unchecked box becomes checked only if the list is non-empty and every item is
			// checked.
			if (list == null || list.size() == 0) {
				cb.setChecked(false);
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				Good g = list.get(i);
				if (!g.isCheck()) {
					return;
				}
			}
			cb.setChecked(true);
		}
	}
	private void shoplist() {
		shoplist.clear();
		Global.shoplist(aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException e) {

			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的商城三个按钮"+response);
				try {
					String str = response.getString("data");
					ArrayList<ShopListBean> templist = JsonUtils.parse2pShopList(str);
					shoplist.clear();
					shoplist.addAll(templist);
					// Message 3 is posted only when at least one shop arrived, since case 3 reads
					// shoplist.get(0).
					if (shoplist.size() > 0) {
						handler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public Runnable bindParentRightRunnable() {
		return new Runnable() {
			@Override
			public void run() {
				showpopwindouw();
				
			}
		};
	}
	@SuppressLint("InlinedApi")
	private void showpopwindouw() {
		PopupWindow pop = new PopupWindow(g);
		View view = LayoutInflater.from(g).inflate(R.layout.item_pop, null);
		pop.setContentView(view);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width is a fixed 170 pixels, while the height wraps the content.
		pop.setWidth(170);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.update();
		// A background drawable is set so that, together with setOutsideTouchable, touching
		// outside dismisses the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());// 背景透明
		pop.setAnimationStyle(R.style.PopAnimationPreview);
		pop.showAsDropDown(view_pop);
		int[] location = new int[2];
		view_pop.getLocationOnScreen(location);
		// The popup's left edge goes at the right edge of view_pop and its top at view_pop's top,
		// in screen coordinates.
		pop.showAtLocation(view_pop, Gravity.NO_GRAVITY, location[0] + view_pop.getWidth(), location[1]);
		
		ScrollDisabledListView lv = (ScrollDisabledListView) view.findViewById(R.id.lv_pop);
		PopAdapter adapter = new PopAdapter(g, shoplist);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Switching shops clears select-all, updates the title button and requests the new
				// shop's cart. computeTotalPrice runs on the list request just cleared, so totals
				// read zero until the response arrives.
				cb.setChecked(false);
				Rightbutton = shoplist.get(position).getShopname();
				setParentRightButtonText();
				MainActivity.getInstance().refreshTitle();
				shopid = shoplist.get(position).getShop();
				request(shopid);
				computeTotalPrice();
				pop.dismiss();
			}
		});
	}
}
