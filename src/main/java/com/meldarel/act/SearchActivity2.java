/*
 * Shows a shop's goods that match a search keyword and runs a small cart around them. onCreate
 * reads the "keyword" and "shop" extras, and init wires the views and starts request. The reply to
 * request posts message 0 or 1 to handleMessage, which toggles the empty view and rebuilds the
 * list adapter. Adding a good plays a fly-to-cart animation, then shopcaradd posts it to the
 * server and reloads the search. The cart icon fetches the cart through requests; a non-empty
 * reply posts message 5, and CarDialog opens a popup where items are checked, edited, cleared or
 * sent to OrderActivity.
 */
package com.meldarel.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudcommunity.OrderActivity;
import com.example.cloudcommunity.R;
import com.meldarel.adapter.CarsAdapter;
import com.meldarel.adapter.GoodAdapter;
import com.meldarel.adapter.OnGoodAddListener;
import com.meldarel.adapter.OnItemChangedListener;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.DateUtils;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Good;
import com.meldarel.model.Goodsbean;
import com.meldarel.ui.AnimUtils;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity2 extends BaseActivity implements Handler.Callback,
		XListView.IXListViewListener, OnItemChangedListener {

	private CarsAdapter cartAdapter;
	private GoodAdapter adapter;
	private XListView listView;
	private RelativeLayout rl_bottom;
	private CheckBox checkAllBox;
	private TextView tvNum, tvTotal,tvSearch;
	/**
	 * Sum of price times quantity over the checked cart items; computeTotalPrice rebuilds it from
	 * zero on each call.
	 */
	private float totalPrice;
	private DecimalFormat priceFormat;
	private PopupWindow pop; // 弹出的购物车
	private Handler handler;
	/**
	 * True while an add is in progress, and while it is true a tap on a result row opens no detail
	 * page. It is cleared 500 ms later by unlockRunnable, or when the add animation ends.
	 */
	private boolean isLock;
	private ImageView ivCart;// 购物车按钮图标
	/**
	 * The launching intent is kept because it is reused for the checkout extras, so OrderActivity
	 * also gets the keyword and shop extras this screen came with.
	 */
	private Intent intent;
	/**
	 * Each search reply replaces this reference rather than filling it, so an adapter built on the
	 * old reference has to be rebuilt.
	 */
	private ArrayList<Goodsbean> list = new ArrayList<Goodsbean>();// 需要显示的lit
																	// 商品的
	private ArrayList<Good> checkedList = new ArrayList<Good>();// 选中的
	/**
	 * Local copy of the server cart; requests empties it and then swaps in the parsed reply.
	 */
	private ArrayList<Good> cartList = new ArrayList<Good>();// 购物车的
	private String keyword = "";
	private String shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search2);
		handler = new Handler(this);
		intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		shop = getIntent().getStringExtra("shop");
		initTitlebar();
		init();
	}

	private void init() {
		// One popup instance is kept for the life of the screen; CarDialog swaps in fresh content
		// each time it opens.
		pop = new PopupWindow(this);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		tvNum = (TextView) findViewById(R.id.tvn);
		ivCart = (ImageView) findViewById(R.id.ivv);
		// Always two decimals, so a total of 5 shows as "5.00".
		priceFormat = new DecimalFormat("0.00");
		tvTotal = (TextView) findViewById(R.id.tvl);
		listView = (XListView) findViewById(R.id.lv);
		// Pull-to-refresh reruns the search through onRefresh; load-more stays off and onLoadMore
		// does nothing.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		
		tvSearch=(TextView) findViewById(R.id.auto);
		tvSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reopens the search screen with the launching intent, so its extras go along.
				goTo(SearchActivity.class,intent);
				
			}
		});
		tvSearch.setText(keyword);
				
		tvNum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no logged-in user, both cart controls lead to the login screen instead.
				if (Global.getUserInstance() == null)
					goTo(LoginActivity.class);
				else
					goTo(CartActivity.class, new Intent().putExtra("shop", shop));
			}
		});

		ivCart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Global.getUserInstance() == null)
					goTo(LoginActivity.class);
				else {
					// The icon toggles the popup. An open popup is closed at full brightness;
					// otherwise the window dims to 70% and the popup appears only once the cart
					// reply posts message 5.
					if (pop.isShowing()) {
						WindowManager.LayoutParams params = getWindow()
								.getAttributes();
						params.alpha = 1.0f;
						getWindow().setAttributes(params);
						pop.dismiss();
					} else {
						WindowManager.LayoutParams params = getWindow()
								.getAttributes();
						params.alpha = 0.7f;
						getWindow().setAttributes(params);
						requests(shop);
					}
				}
			}
		});
		// Restores full brightness on every dismissal of the popup, not only on the icon tap.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		
		request(true, keyword);

		aq.find(R.id.tv_3).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checkout goes ahead only when at least one item is checked. Only the checked
				// items are sent, under "list", with the shop under "shopid" and request code 1.
				if (isSthSelected()) {
					intent.putExtra("list", filterList(cartList));
					intent.putExtra("shopid", shop);
					goToForResult(OrderActivity.class, intent, 1);
				}
			}
		});
	}

	private void request(boolean isNeedloading, String keyword) {
		// The old results are dropped and the list redrawn before the call, so a failed search
		// leaves an empty list and the empty view.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		Global.partlist(aq, shop, "", keyword, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				listView.stopRefresh();
				listView.stopLoadMore();
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(MAppException e) {
				listView.stopRefresh();
				listView.stopLoadMore();
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					// A missing or empty parsed list also counts as no results and posts message
					// 0.
					list = JsonUtils.parse2pGoodsList(str);
					if (list == null || list.size() == 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				} finally {
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			}
		});
	}

	private void initTitlebar() {
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		final Button btn = (Button) findViewById(R.id.btn_search);
		// The search button is hidden; tapping the keyword field opens SearchActivity instead.
		btn.setVisibility(View.INVISIBLE);
	
	}

	@Override
	public void onRefresh() {
		request(false, keyword);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 shows the empty view, 1 hides it, 5 builds the cart popup and 6 checks every
		// cart item.
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			break;
		case 1:
			aq.find(R.id.tv_empty).gone();
			break;
		case 5:
			CarDialog();
			break;
		case 6:
			checkedList.clear();
			int num = 0;
			// Every item is checked and its quantity summed; for example, quantities 2 and 3 store
			// 5 as the badge count.
			for (int i = 0; i < cartList.size(); i++) {
				cartList.get(i).setIsCheck(true);
				num += cartList.get(i).getNum();
			}
			checkedList.addAll(cartList);
			computeTotalPrice();
			SharedPreferencesUtils.keepCartUnread(this, num);
			refreshCart();
			break;
		}
		// Runs after every message, so the adapter and the row listener are rebuilt over the
		// current list each time. This is how the new list reference set by request reaches the
		// screen.
		adapter = new GoodAdapter(this, list, new OnGoodAddListener() {
			@Override
			public void onGoodAdd(final Goodsbean good, View from) {
				if (Global.getUserInstance() == null)
					goTo(LoginActivity.class);
				else {
					// Any pending unlock is cancelled, so the 500 ms window restarts from this
					// tap.
					handler.removeCallbacks(unlockRunnable);
					isLock = true;
					handler.postDelayed(unlockRunnable, 500);
					// The animation starts at the tapped control's position in the window and ends
					// at the cart icon.
					int startLocation[] = new int[2];
					from.getLocationInWindow(startLocation);
					final ImageView buyImg = new ImageView(SearchActivity2.this);
					buyImg.setImageResource(R.drawable.circlebg);
					AnimUtils.setAnim(buyImg, aq.find(R.id.ivv).getView(),
							startLocation, new Animation.AnimationListener() {
								public void onAnimationStart(Animation animation) {
								}

								public void onAnimationRepeat(Animation animation) {
								}

								public void onAnimationEnd(Animation animation) {

									// The good is sent to the cart only after the animation ends,
									// and that step runs as a posted task on the handler.
									handler.post(new Runnable() {
										@Override
										public void run() {
											buyImg.setVisibility(View.GONE);
											shopcaradd(good.getParent(), "1");
											isLock = false;
										}
									});
								}
							});
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps are ignored while an add is locked; the tapped position is reduced by
				// one before it indexes list.
				if (!isLock)
					goTo(GoodDetailActivity.class,
							new Intent().putExtra("id",
									list.get(position - 1).getParent()).putExtra("shop", shop));
			}
		});
		listView.setAdapter(adapter);
		listView.setRefreshTime(DateUtils.getTimeLabel(this));
		return false;
	}

	/**
	 * Posts the good's parent id to the server cart. On success the stored count rises by one, the
	 * search reloads and the badge is updated; failures change nothing on screen.
	 */
	private void shopcaradd(String parent, String num) {
		Global.shopcaradd(aq, parent, "", new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				// For example, a stored count of 4 becomes 5.
				int num = SharedPreferencesUtils.readCartUnread(SearchActivity2.this);
				SharedPreferencesUtils.keepCartUnread(SearchActivity2.this, num+1);
				request(true, keyword);
				refreshCart();
			};

		});

	}

	private Runnable unlockRunnable = new Runnable() {
		@Override
		public void run() {
			isLock = false;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		refreshCart();
	}

	/**
	 * The badge shows the stored count; a count of zero or less shows "0".
	 */
	private void refreshCart() {
		int num = SharedPreferencesUtils.readCartUnread(this);
		if (num > 0)
			tvNum.setText("" + num);
		else
			tvNum.setText("0");

	}

	/** Full brightness again where the tap on the cart opens no popup (an empty cart or a failed request). */
	private void undim() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 1.0f;
		getWindow().setAttributes(params);
	}

	private void requests(String shop) {
		// Cleared before the call; onComplete then replaces the reference with the parsed list.
		cartList.clear();
		Global.shopcarlist(aq, shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				// A failed fetch opens no popup, so the dimming set by the tap is lifted here.
				undim();
			}

			@Override
			public void onError(MAppException e) {
				undim();
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					// The cart list is replaced by the server copy. An empty cart restores full
					// opacity and returns without sending message 5, so no popup opens.
					cartList = JsonUtils.parse2GoodList(str);
					if (cartList == null || cartList.size() == 0) {
						undim();
						return;
					}
					handler.sendEmptyMessage(5);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds the cart popup over cartList and shows it above the bottom bar, with every item
	 * checked at the start through checkAll(true). The footer's select-all box is stored in
	 * checkAllBox, which onItemCheckChanged reads, so that field is set only after this has run
	 * once.
	 */
	private void CarDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(
				R.layout.dialog_shopcar, null);
		View footView = LayoutInflater.from(g).inflate(
				R.layout.footview_car, null);
		ListView dialogList = (ListView) dialogLayout.findViewById(R.id.lv);
		dialogList.addFooterView(footView);
		checkAllBox = (CheckBox) footView.findViewById(R.id.cb);
		LinearLayout clearcar = (LinearLayout) dialogLayout
				.findViewById(R.id.clearcar);
		cartAdapter = new CarsAdapter(this, cartList, this, aq, dialogList);
		cartAdapter.checkAll(true);
		dialogList.setAdapter(cartAdapter);
		// The footer box applies its new state to every item, then redraws the list and recomputes
		// the total.
		checkAllBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkAllBox.setChecked(checkAllBox.isChecked());
				cartAdapter.checkAll(checkAllBox.isChecked());
				cartAdapter.notifyDataSetChanged();
				computeTotalPrice();
			}
		});
		clearcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shopcarclean(shop);
			}
		});

		pop.setContentView(dialogLayout);
		ColorDrawable background = new ColorDrawable(R.color.white);
		pop.setBackgroundDrawable(background);
		pop.setFocusable(true);
		// The height is fixed at 450 pixels, and the y position below subtracts it so the popup's
		// bottom edge meets the bar's top. For example, a bar at y 1700 places the popup at 1250.
		pop.setHeight(450);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		int[] location = new int[2];
		rl_bottom.getLocationOnScreen(location); // 获取在屏幕上的位置
		pop.showAtLocation(rl_bottom, Gravity.NO_GRAVITY, location[0]
				+ rl_bottom.getWidth() / 2 - pop.getWidth() / 2, location[1]
				- pop.getHeight());
	}

	@Override
	public void onItemChanged(int position) {
		// The total is recomputed before the server update, so the screen shows the new quantity
		// even if the update fails.
		computeTotalPrice();
		Good good = cartList.get(position);
		if (good != null) {
			Global.shopcarupd(aq, good.getParent(),
					String.valueOf(good.getNum()),
					new OnResultReturnListener() {
						@Override
						public void onFault(int resultcode) {
						}

						@Override
						public void onError(MAppException e) {
						}

						@Override
						public void onComplete(JSONObject response) {
							refreshCart();
						}
					});
		}
	}

	@Override
	public void onItemDel() {
		refreshCart();
		computeTotalPrice();
	}

	@Override
	public void onItemCheckChanged(int position, boolean isChecked) {
		// Syncs the select-all box with the items before the badge and total are refreshed.
		checkItemCheckedStatus(checkAllBox.isChecked());
		refreshCart();
		computeTotalPrice();
	}

	/**
	 * When the box is checked, any unchecked item unchecks it. When the box is not checked, it
	 * becomes checked only if the cart is non-empty and every item is checked; an empty cart keeps
	 * it unchecked.
	 */
	private void checkItemCheckedStatus(boolean isCbChecked) {
		if (isCbChecked) {
			for (int i = 0; i < cartList.size(); i++) {
				Good good = cartList.get(i);
				if (!good.isCheck()) {
					checkAllBox.setChecked(false);
					return;
				}
			}
		} else {
			if (cartList == null || cartList.size() == 0) {
				checkAllBox.setChecked(false);
				return;
			}
			for (int i = 0; i < cartList.size(); i++) {
				Good good = cartList.get(i);
				if (!good.isCheck()) {
					return;
				}
			}
			checkAllBox.setChecked(true);
		}
	}

	/**
	 * The total covers only checked items, while the stored badge count covers every item. For
	 * example, a checked item at 2.5 times 2 and an unchecked item at 1 times 3 give "5.00" and a
	 * count of 5.
	 */
	private void computeTotalPrice() {
		totalPrice = 0;
		int num = 0;
		int num2 = 0;
		for (int i = 0; i < cartList.size(); i++) {
			Good good = cartList.get(i);
			num2 += good.getNum();
			if (good.isCheck()) {
				totalPrice += good.getPrice() * good.getNum();
				num += good.getNum();
			}
		}
		tvTotal.setText("合计：￥" + priceFormat.format(totalPrice));
		SharedPreferencesUtils.keepCartUnread(aq.getContext(), num2);
	}

	private void shopcarclean(String shop) {
		// Only a successful clear empties the local list, redraws the popup and sets the stored
		// count to zero.
		Global.shopcarclean(aq, shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				cartList.clear();
				cartAdapter.notifyDataSetChanged();
				SharedPreferencesUtils.keepCartUnread(SearchActivity2.this, 0);
				refreshCart();
			}
		});

	}

	/**
	 * Returns true at the first checked item. An empty cart, or one with nothing checked, shows
	 * the same toast and returns false.
	 */
	private boolean isSthSelected() {
		boolean result = false;
		if (cartList == null || cartList.size() == 0) {
			showToast("请选择至少一件商品");
			return result;
		} else {
			for (int i = 0; i < cartList.size(); i++) {
				Good good = cartList.get(i);
				if (good.isCheck())
					return true;
			}
			showToast("请选择至少一件商品");
		}
		return result;

	}

	/**
	 * Works on a shallow clone, so the cart list keeps all its items while the returned list holds
	 * only the checked ones, in the same order.
	 */
	private ArrayList<Good> filterList(ArrayList<Good> list) {
		ArrayList<Good> copy = (ArrayList<Good>) list.clone();
		Iterator<Good> iter = copy.iterator();
		while (iter.hasNext()) {
			Good good = iter.next();
			if (!good.isCheck()) {
				iter.remove();
			}
		}
		return copy;
	}

}
