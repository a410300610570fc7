/*
 * Shows one shop's storefront: a category list on the left, the goods of the chosen category on
 * the right, a cart badge, a cart popup and a checkout button. Each server call goes through
 * Global with an OnResultReturnListener, and its callback posts a message code to handler, where
 * handleMessage builds adapters and changes views: 0 means no goods, 1 categories loaded, 2 goods
 * loaded, 5 open the cart popup and 6 cart contents loaded. Two cart lists are kept: lists feeds
 * the badge, and list holds the popup's items with their check state, which totals and checkout
 * read. The badge number is stored through SharedPreferencesUtils, and refreshCart only displays
 * that stored value. On creation the cart and the categories are requested, and the arrival of the
 * categories triggers loading of the first category's goods.
 */
package com.meldarel.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.OrderActivity;
import com.example.cloudcommunity.R;
import com.meldarel.act.GoodDetailActivity;
import com.meldarel.adapter.CarsAdapter;
import com.meldarel.adapter.GoodAdapter;
import com.meldarel.adapter.GoodTypeAdapter;
import com.meldarel.adapter.OnGoodAddListener;
import com.meldarel.adapter.OnItemChangedListener;
import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Good;
import com.meldarel.model.Goodsbean;
import com.meldarel.model.ShoppingTypeBean;
import com.meldarel.ui.AnimUtils;
import com.meldarel.ui.MToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment1 extends BaseFragment implements Handler.Callback,
		OnItemChangedListener {
	private static final String TAG = "ShopFragment1";
	
	/**
	 * Used as the shop id when the fragment has no arguments.
	 */
	private String defaultHello = "default value";
	/*按钮 结算按钮*/
	private TextView tv_3;
	
	private ArrayList<ShoppingTypeBean> shoptypelist = new ArrayList<ShoppingTypeBean>();/*列表 商品类别列表*/
	private ArrayList<Goodsbean> goodslist = new ArrayList<Goodsbean>();/*列表 商品列表*/
	
	/**
	 * Filled by requests(); message 6 marks every entry checked and copies them into list.
	 */
	private ArrayList<Good> lists = new ArrayList<Good>();/*购物车列表*/
	/**
	 * The items the popup adapter, the total and checkout work on; request() replaces it, and
	 * shopcarclean empties it.
	 */
	private ArrayList<Good> list = new ArrayList<Good>();/* 购物车列表，这里是选中状态*/
	/**
	 * Reused for every checkout; onActivityResult swaps in the returned intent, so a later
	 * checkout adds its extras to that one.
	 */
	private Intent i;
	/* 小球 移动到购物车*/
	private ImageView ivv;
	private ListView lv0,lv1;
	private GoodTypeAdapter typeadapter;
	private GoodAdapter goodsadapter;
	private AQuery aq;
	/**
	 * Total price of the checked items; computeTotalPrice resets it to zero and sums it again on
	 * each call.
	 */
	private float p1;
	private TextView tvNum;
	private String shop;
	private String shopname;
	private RelativeLayout rl_bottom;
	private PopupWindow pop;
	private CheckBox cb;
	private CarsAdapter adapter;
	private Handler handler;
	private TextView tl;
	private DecimalFormat df;
	/**
	 * Stores the shop id under "shop", which initview reads back as the fallback-free value.
	 */
	public static ShopFragment1 newInstance(String shop) {
		ShopFragment1 f = new ShopFragment1();
		Bundle bundle = new Bundle();
		bundle.putString("shop", shop);
		f.setArguments(bundle);
		return f;
	}

	/* 防止快速添加小球的锁，配合 handler.removeCallbacks 和 handler.postDelayed(r, 500) 使用 */
	private boolean isLock;
	/**
	 * Posted 500 ms after each add tap to clear isLock again.
	 */
	private Runnable r = new Runnable() {
		public void run() {
			isLock = false;
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Created before initview because the requests started there go through aq.
		aq = new AQuery(getActivity());
		View view = inflater.inflate(R.layout.shop_fragment1, null);//从layout中获取一个view
		initview(view);
		return view;
	}

	/**
	 * handler is created before requests(shop) and parttype() because their callbacks post to it.
	 */
	private void initview(View view) {
		i = new Intent();
		pop = new PopupWindow(getActivity());
		handler = new Handler(this);
		tv_3 = (TextView) view.findViewById(R.id.tv_3);/*结算 按钮*/
		Bundle bd = getArguments();
		ivv = (ImageView) view.findViewById(R.id.ivv);/*获取购物车小球*/
		/*购物车中有几件商品，默认为零*/
		SharedPreferencesUtils.keepCartUnread(getActivity(), 0);
		// Two fixed decimals, so a total of 12.5 shows as "12.50".
		df = new DecimalFormat("0.00");
		tl = (TextView) view.findViewById(R.id.tvl);/*合计：￥0.00*/
		shop = bd != null ? bd.getString("shop") : defaultHello;
		rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);/*底部的那栏*/
		requests(shop);
		tvNum = (TextView) view.findViewById(R.id.tvn);/*获取小圈中的数字 ，即购物车中有几件商品*/
		lv0 = (ListView) view.findViewById(R.id.lv0);/*左边的ListView 商品类别列表*/
		lv1 = (ListView) view.findViewById(R.id.lv1);/*右边的ListView 商品列表*/
		// Single choice lets setItemChecked highlight only the tapped category.
		lv0.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 设置单选
		lv0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/*点击左边列表的item，refresh右边的列表数据*/
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				/*获取当前点击的item绑定的数据*/
				ShoppingTypeBean type = shoptypelist.get(position);
				/*根据种类 刷新右边的的商品列表*/
				partlist(type.getParttype(), "");
				/*点击左边列表的item后，使Item变色*/
				lv0.setItemChecked(position, true);
				/*refresh列表*/
				typeadapter.notifyDataSetChanged();
			}
		});
		// Its result arrives as message 1, which sets the left adapter and loads the first
		// category's goods.
		parttype();/*获取商品种类信息*/
		ivv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap on the cart icon toggles the popup: when it is open, full brightness is
				// restored and it closes; otherwise the window dims to 0.7. The popup only appears
				// if request() then posts message 5, and undim() restores brightness when it does
				// not.
				if (pop.isShowing()) {
					WindowManager.LayoutParams lp = getActivity().getWindow()
							.getAttributes();
					lp.alpha = 1f;
					getActivity().getWindow().setAttributes(lp);
					pop.dismiss();
				} else {
					WindowManager.LayoutParams lp = getActivity().getWindow()
							.getAttributes();
					lp.alpha = 0.7f;
					getActivity().getWindow().setAttributes(lp);
					request(shop);
				}
			}
		});
		// Restores brightness however the popup closes, not only through the cart icon.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});

		// 结算函数
		tv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checkout runs only if at least one item is checked. filterList sends a copy that
				// holds only the checked goods, and the result comes back to onActivityResult
				// under request code 1.
				if (isSthSelected()) {
					/*筛选之后购买的商品列表传递给结算界面*/
					i.putExtra("list", filterList(list));
					i.putExtra("shopid", shop);
					goToForResult(OrderActivity.class, i, 1);
				}
			}
		});
	}

	// 看是否有商品被选中
	private boolean isSthSelected() {
		// An empty list and a list with nothing checked both show the same 2000 ms toast.
		if (list == null || list.size() == 0) {
			MToast.showToast(getActivity(), "请选择至少一件商品", 2000);
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			if (g.isCheck()) {
				return true;
			}
		}
		MToast.showToast(getActivity(), "请选择至少一件商品", 2000);
		return false;
	}

	// 筛选选中商品
	private ArrayList<Good> filterList(ArrayList<Good> list) {
		// ArrayList.clone is shallow, so removing unchecked items from the copy leaves list, and
		// the popup that shows it, untouched, while the Good objects stay shared.
		ArrayList<Good> clone = (ArrayList<Good>) list.clone();
		Iterator<Good> iter = clone.iterator();
		while (iter.hasNext()) {
			Good good = iter.next();
			if (!good.isCheck()) {
				iter.remove();
			}
		}
		return clone;
	}

	/**
	 * Replaces goodslist with the chosen category's goods. Failures, JSON errors and an empty
	 * result all post 0, which hides the goods list and shows the empty text; otherwise 2 rebuilds
	 * the right adapter.
	 */
	private void partlist(String parttype, String parentname) {
		Global.partlist(aq, this.shop, parttype, parentname, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(MAppException exception) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String result = response.getString("data");
					goodslist = JsonUtils.parse2pGoodsList(result);
					if (goodslist == null || goodslist.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * Clears the categories before the request. Faults, errors and JSON exceptions post nothing,
	 * so the left list is simply never filled.
	 */
	private void parttype() {
		shoptypelist.clear();
		Global.parttype(aq, this.shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException exception) {
			}

			@Override
			public void onComplete(JSONObject response) {
				System.out.println("我的商城三个按钮"+response);
				/*获取 商城分类*/
				try {
					String result = response.getString("data");
					List<ShoppingTypeBean> templist = JsonUtils
							.parse2pShoptypeList(result);/*返回 商城分类*/
					// Adds in place, so the same list object is the one GoodTypeAdapter receives
					// in message 1.
					shoptypelist.addAll(templist);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/* 处理 ui 刷新*/
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				aq.find(R.id.tv_empty).visible();
				lv1.setVisibility(View.GONE);
				break;
			case 1:// 左侧listview 设置数据

				typeadapter = new GoodTypeAdapter(getActivity(),
						shoptypelist, lv0);
				lv0.setAdapter(typeadapter);
				// Row 0 is checked even before the size test; with no categories, no goods request
				// is made.
				lv0.setItemChecked(0, true);
				/*一开始默认是 零类 的数据*/
				if (shoptypelist.size() > 0) {
					partlist(shoptypelist.get(0).getParttype(), "");
				}
				break;

			case 2:// 右侧listview 设置数据
				aq.find(R.id.tv_empty).gone();
				lv1.setVisibility(View.VISIBLE);
				// A new adapter is built over the newest goodslist each time goods arrive.
				goodsadapter = new GoodAdapter(getActivity(),
						goodslist, new OnGoodAddListener() {

					@Override
					public void onGoodAdd(final Goodsbean goodsbean, View v) {
						/*获取到了用户实例才能进行下一步操作*/
						if (Global.getUserInstance() != null) {
							// 防止暴走
							/*这个锁作用是，防止添加时的小球忙于快速来回飞*/
							handler.removeCallbacks(r);/*删除 回调 runnable*/
							isLock = true;
							handler.postDelayed(r, 500);
							int[] startLocation = new int[2];
							/*获取触发 onGoodAdd的添加按钮的坐标*/
							v.getLocationInWindow(startLocation);
							/*创建一个 ImageView，后面要绑定动画*/
							final ImageView buyImg = new ImageView(
									getActivity());
							buyImg.setImageResource(R.drawable.circlebg);// 设置buyImg的图片

							/*开始设置动画，小球飞向购物车*/
							AnimUtils.setAnim(buyImg, aq.find(R.id.ivv).getView(),
									startLocation, new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									/*动画结束后，隐藏 buyImg，
									* 并通过 shopcaradd 把商品加入购物车、刷新底部购物车*/
									handler.post(new Runnable() {
										@Override
										public void run() {
											buyImg.setVisibility(View.GONE);
											shopcaradd(goodsbean.getParent(), "");
											isLock = false;
										}
									});
								}
							});
						}
					}
				});
				/*绑定数据*/
				lv1.setAdapter(goodsadapter);
				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Reads from the goodslist current at tap time, which partlist may have
						// replaced.
						Goodsbean good= goodslist.get(position);
						Intent i=new Intent(getContext(), GoodDetailActivity.class);
						i.putExtra("id",good.getParent());
						i.putExtra("shop",shop);
						getActivity().startActivity(i);
					}
				});
				break;
			/*购物车 点击事件逻辑，点击后跳出 dialog*/
			case 5:// 购物车实现
				CarDialog();
				break;
			// Marks every cart item checked, copies them into list and stores the summed quantity
			// as the badge count; for example, quantities 2 and 3 give 5.
			case 6:
				int c = 0;
				list.clear();
				for (int i = 0; i < lists.size(); i++) {
					lists.get(i).setIsCheck(true);
					c = c + lists.get(i).getNum();
				}
				list.addAll(lists);
				computeTotalPrice();

				SharedPreferencesUtils.keepCartUnread(getContext(), c);
				refreshCart();
				break;
		}
		return false;
	}

	/**
	 * On success the stored count goes up by one and is shown at once. requests() then reloads the
	 * cart, and its message 6 overwrites that count with the server's quantity sum.
	 */
	private void shopcaradd(String parent, String num) {

		Global.shopcaradd(aq, parent, num, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException exception) {
			}

			/* 直接获取购物车中有几件物品，+1，然后Refresh 底部购物车*/
			@Override
			public void onComplete(JSONObject response) {
				int count = SharedPreferencesUtils
						.readCartUnread(getActivity()) + 1;
				SharedPreferencesUtils
						.keepCartUnread(getActivity(), count);
				requests(ShopFragment1.this.shop);
				refreshCart();
			}
		});
	}

	/**
	 * Displays only the stored count; zero or a negative value shows "0".
	 */
	private void refreshCart() {
		int unread = SharedPreferencesUtils.readCartUnread(getActivity());
		if (unread > 0) {
			tvNum.setText(unread + "");
		} else {
			tvNum.setText("0");
		}
	}

	/**
	 * Fills lists for the badge. An empty cart or a failed request posts nothing, so the badge
	 * keeps its last value.
	 */
	private void requests(String shop) {

		lists.clear();
		Global.shopcarlist(aq, shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException exception) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String result = response.getString("data");
					lists = JsonUtils.parse2GoodList(result);
					if (lists != null && lists.size() != 0) {
						handler.sendEmptyMessage(6);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Fills list for the popup. A non-empty cart posts 5 to open it; every other outcome only
	 * restores brightness.
	 */
	private void request(String shop) {
		list.clear();
		Global.shopcarlist(aq, shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				undim();
			}

			@Override
			public void onError(MAppException exception) {
				undim();
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String result = response.getString("data");
					list = JsonUtils.parse2GoodList(result);
					if (list != null && list.size() != 0) {
						handler.sendEmptyMessage(5);
					} else {
						undim();
					}
				} catch (JSONException e) {
					undim();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Full brightness again where the tap on the cart opens no popup (an empty cart or a failed
	 * request), as the popup's dismiss listener restores it.
	 */
	private void undim() {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}

	/*购物车里的 dialog*/
	private void CarDialog() {
		/*获取 购物车dialog对应的view*/
		LayoutInflater inflater = (android.view.LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_shopcar, null);

		View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.footview_car,null);/*买好了 清空购物车的布局*/
		ListView lv = (ListView) layout.findViewById(R.id.lv);
		lv.addFooterView(view1);/* 在lv后面加一个尾巴*/
		cb = (CheckBox) view1.findViewById(R.id.cb);/* 全选的 checkbox*/
		cb.setChecked(true);/*先选中*/
		LinearLayout clearcar = (LinearLayout) layout
				.findViewById(R.id.clearcar);/* 清空购物车的 按钮*/
		/*创建 购物车商品的 适配器*/
		adapter = new CarsAdapter(getActivity(), list, this, aq, lv);
		adapter.checkAll(true);

		lv.setAdapter(adapter);
		// By the time this runs, the click has already toggled the box; checkAll applies the new
		// state to every item, and the total is then recomputed.
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*选中状态改变 checkbox*/
				cb.setChecked(cb.isChecked());
				adapter.checkAll(cb.isChecked()); // 全部选中或全部取消选中
				adapter.notifyDataSetChanged(); // 刷新列表
				computeTotalPrice(); // 重新计算汇总
			}
		});
		/*清空购物车 点击事件*/
		clearcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shopcarclean(shop);
			}
		});
		pop.setContentView(layout);
		pop.setBackgroundDrawable(new ColorDrawable(0x55000000));
		ColorDrawable dw = new ColorDrawable(R.color.white);
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);

		// Height is in pixels.
		pop.setHeight(450);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The y value is the bottom bar's top minus the popup height, so the popup's lower edge
		// meets the bar; with the bar at 1700, the popup starts at 1250.
		int[] location = new int[2];
		rl_bottom.getLocationOnScreen(location);
		/*在底部栏的正上方显示*/
		pop.showAtLocation(rl_bottom, Gravity.NO_GRAVITY,
				(location[0] + rl_bottom.getWidth() / 2) - pop.getWidth() / 2,
				location[1] - pop.getHeight());
	}

	/*编辑后，及时处理list中数据，后面返回给服务器*/
	/*点击加号，数量+1，点击减号，数量-1*/
	@Override
	public void onItemChanged(int position) {
		computeTotalPrice(); /* 计算总价*/
		Good g =list.get(position);
		if (g!=null){
			Global.shopcarupd(aq,g.getParent(), String.valueOf(g.getNum()), new OnResultReturnListener() {
				@Override
				public void onFault(int resultcode) {

				}

				@Override
				public void onError(MAppException exception) {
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
		checkItemCheckedStatus(cb.isChecked());
		computeTotalPrice();
		refreshCart();
	}

	/**
	 * The price counts checked items only, while the stored badge count sums every item's
	 * quantity. Example: A at 2.5 × 2 checked and B at 4 × 1 unchecked give "合计：￥5.00" and a count
	 * of 3.
	 */
	private void computeTotalPrice() {
		p1 = 0;
		int count = 0;
		int count1=0;
		for (int i = 0; i < list.size(); i++) {
			Good g = list.get(i);
			count1+=g.getNum();
			if (g.isCheck()) {
				p1 += g.getPrice() * g.getNum();
				count += g.getNum();
			}
		}
		tl.setText("合计：￥" + df.format(p1));
		SharedPreferencesUtils.keepCartUnread(aq.getContext(),count1);
	}

	/**
	 * On success, empties list in place, which the popup adapter shares, then zeroes the shown
	 * total and the badge. The popup stays open.
	 */
	private void shopcarclean(String shop) {
		Global.shopcarclean(aq, shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {

			}

			@Override
			public void onError(MAppException exception) {
			}

			@Override
			public void onComplete(JSONObject response) {
				list.clear();
				adapter.notifyDataSetChanged();
				tl.setText("合计：￥" + "0.00");
				SharedPreferencesUtils.keepCartUnread(getActivity(),0);
				refreshCart();
			}
		});
	}

	/**
	 * 检测所有的是否全选
	 */
	private void checkItemCheckedStatus(boolean isChecked) {
		if (isChecked) {
			for (int i = 0; i < list.size(); i++) {
				Good g = list.get(i);
				if (!g.isCheck()) {
					cb.setChecked(false);
					return;
				}
			}
		} else {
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

	@Override
	protected void initViews(View containerView) {

	}

	@Override
	protected int getContainerView() {
		return 0;
	}

	@Override
	public String setParentTitle() {
		return null;
	}

	/**
	 * Only result code 911 with data replaces i; any other result keeps the previous intent for
	 * the next checkout.
	 */
	@Override
	public void onActivityResult(int requestcode, int resultcode, Intent data) {
		if (resultcode == 911) {
			if (data != null) {
				i = data;
			}
		}
	}

	@Override
	public void refreshUI(Intent data) {
	}
}
