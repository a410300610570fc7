/*
 * Lets a user browse one shop's goods by category, put goods in a cart and send the checked cart
 * items to an order screen. Categories are fetched first and fill the left list, and choosing one
 * fetches its goods into the right list. Network callbacks post message codes to the Handler, and
 * handleMessage does the screen work for each code. The cart is fetched into two lists: list backs
 * the popup, totals and ordering, while lists only feeds background refreshes and is then copied
 * into list. The badge count is kept in shared preferences, so each path that changes the cart
 * writes it there and then calls refreshCart.
 */
package com.meldarel.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudcommunity.OrderActivity;
import com.example.cloudcommunity.R;
import com.meldarel.adapter.CarsAdapter;
import com.meldarel.adapter.GoodAdapter;
import com.meldarel.adapter.GoodTypeAdapter;
import com.meldarel.adapter.OnGoodAddListener;
import com.meldarel.adapter.OnItemChangedListener;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Good;
import com.meldarel.model.Goodsbean;
import com.meldarel.model.ShoppingTypeBean;
import com.meldarel.ui.AnimUtils;
import com.meldarel.ui.ImageTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RenovationActivity extends BaseActivity implements Handler.Callback,OnItemChangedListener{

	private ListView lv0;
	private ListView lv1;
	/**
	 * Category rows from the server, filled by parttype; the first row's goods are loaded as soon
	 * as the list is built.
	 */
	private ArrayList<ShoppingTypeBean> shoptypelist=new ArrayList<ShoppingTypeBean>();
	private GoodTypeAdapter typeadapter;
	private Handler handler;
	private String shop;
	/**
	 * Replaced, not merged, by each partlist response, so it holds the goods of the category whose
	 * response arrived last.
	 */
	private ArrayList<Goodsbean> goodslist=new ArrayList<Goodsbean>();
	private GoodAdapter goodsadapter;
	private TextView tvNum;
	private DecimalFormat df;
	private PopupWindow pop;
	/**
	 * Reused for every order launch, so extras put by earlier launches or taken from
	 * onActivityResult stay in it and are overwritten key by key.
	 */
	private Intent i;
	private TextView tl;
	private RelativeLayout rl_bottom;
	/**
	 * Cart items shown in the popup and used for totals and ordering; request reassigns it, and
	 * message 6 refills it from lists.
	 */
	private ArrayList<Good> list=new ArrayList<Good>();
	/**
	 * Cart items from the background fetch in requests; message 6 copies them into list.
	 */
	private ArrayList<Good> lists=new ArrayList<Good>();
	private String shopname;
	private CheckBox cb;
	/**
	 * Sum of price times quantity over checked items, rebuilt from zero on each computeTotalPrice
	 * call.
	 */
	private float p1;
	private CarsAdapter adapter;
	private boolean isLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renovation);
		initview();
		initTitlebar();
	}
	
	private void initview() {
		pop=new PopupWindow(this);
		i=new Intent();
		// The badge starts at zero; onResume then runs requests, whose message 6 writes the real
		// quantity total.
		SharedPreferencesUtils.keepCartUnread(RenovationActivity.this, 0);
		df=new DecimalFormat("0.00");
		tl=(TextView) findViewById(R.id.tvl);
		rl_bottom=(RelativeLayout) findViewById(R.id.rl_bottom);
		handler=new Handler(this);
		// Shop id sent with every category, goods and cart request made by this screen.
		shop=getIntent().getStringExtra("shop");
		shopname=getIntent().getStringExtra("shopname");
		System.out.println("shopname"+shopname);
		tvNum=(TextView) findViewById(R.id.tvn);
		lv0= (ListView) findViewById(R.id.lv0);
		lv1= (ListView) findViewById(R.id.lv1);
		// Single choice keeps one category highlighted; both the click handler and message 1 set
		// the checked row.
		lv0.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv0.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The goods for the tapped category replace goodslist and arrive as message 2, or
				// as message 0 when the result is empty or the request fails.
				ShoppingTypeBean type=shoptypelist.get(position);
				partlist(type.getParttype(),"");
				lv0.setItemChecked(position, true);
				typeadapter.notifyDataSetChanged();
			}
		});
		
		// Starts the chain: categories arrive as message 1, which then requests the goods of the
		// first category.
		parttype();
		
		aq.find(R.id.ivv).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The window is dimmed before the cart is fetched. The popup itself only opens
				// when message 5 arrives, which needs a non-empty cart; an empty cart or a failed
				// fetch undims it again.
				if (pop.isShowing()) {
					LayoutParams params = RenovationActivity.this.getWindow().getAttributes();
					params.alpha=1f;
					RenovationActivity.this.getWindow().setAttributes(params);
					pop.dismiss();
					} else {
					LayoutParams params = RenovationActivity.this.getWindow().getAttributes();
					params.alpha=0.7f;
					RenovationActivity.this.getWindow().setAttributes(params);
					request(shop);
				}
			}
		});
		
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				LayoutParams params = RenovationActivity.this.getWindow().getAttributes();
				params.alpha=1f;
				RenovationActivity.this.getWindow().setAttributes(params);
			}
		});
		
		aq.find(R.id.tv_3).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The order screen opens only when at least one cart item is checked; an empty
				// cart and a cart with nothing checked show the same toast.
				if (isSthSelected()) {
					// Only checked items are sent, while list itself keeps the unchecked ones.
					i.putExtra("list", filterList(list));
					i.putExtra("shopid", shop);
					goToForResult(OrderActivity.class, i, 1);
				}
			}
		});
	}
	
	/**
	 * Copies the list and drops unchecked items from the copy, so the caller's list is unchanged.
	 * For items A (checked), B (unchecked), C (checked) it returns [A, C]. The clone is shallow,
	 * so both lists share the same Good objects.
	 */
	private ArrayList<Good> filterList(ArrayList<Good> list) {
		ArrayList<Good> list2=(ArrayList<Good>) list.clone();
		Iterator<Good> iter=list2.iterator();
		while (iter.hasNext()) {
			Good g=iter.next();
			if (g.isCheck()==false) {
				iter.remove();
			}
		}
		return list2;
	}

	/**
	 * Returns true at the first checked item; a null list, an empty list and a list with nothing
	 * checked all show the toast and return false.
	 */
	private boolean isSthSelected() {
		if (list==null||list.size()==0) {
			showToast("请选择至少一件商品");
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			Good g=list.get(i);
			if (g.isCheck()==true) {
				return true;
			}
		}
		showToast("请选择至少一件商品");
		return false;
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(shopname);
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setImageResource(R.drawable.fangda_1);
		itv_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		itv_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.putExtra("shop", shop);
				// The search screen receives the shop id under the same "shop" key this screen
				// reads.
				goTo(SearchActivity.class, i);
			}
		});
	}

	private void parttype() {
		Global.parttype(aq, shop, new OnResultReturnListener() {
			
			// Faults and errors here post no message, so lv0 gets no adapter and no goods are
			// requested.
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					String str=response.getString("data");
					List<ShoppingTypeBean> templist= JsonUtils.parse2pShoptypeList(str);
					// An empty category list also posts nothing, leaving both lists unfilled.
					if (templist.size()>0) {
						shoptypelist.addAll(templist);
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void partlist(String parttype, String parentname) {
		Global.partlist(aq, shop, parttype, parentname, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onError(MAppException e) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					String str=response.getString("data");
					goodslist= JsonUtils.parse2pGoodsList(str);
					// Null and empty results both show the empty view through message 0, as do
					// faults, errors and unreadable data.
					if (goodslist==null||goodslist.size()==0) {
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

	private void shopcaradd(String parent,String num) {
		Global.shopcaradd(aq, parent, num, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
				
			}
			
			@Override
			public void onComplete(JSONObject response) {
				// After a successful add the badge goes up by one at once; requests then fetches
				// the cart, and message 6 overwrites the count with the summed quantities.
				int count=SharedPreferencesUtils.readCartUnread(RenovationActivity.this);
				SharedPreferencesUtils.keepCartUnread(RenovationActivity.this, count+1);
				requests(shop);
				refreshCart();
			}
		});
	}
	
	
	/**
	 * Shows the stored count, with zero or a negative value both displayed as "0".
	 */
	private void refreshCart() {
		int num=SharedPreferencesUtils.readCartUnread(RenovationActivity.this);
		if (num>0) {
			tvNum.setText(num+"");
		} else {
			tvNum.setText("0");
		}
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Codes: 0 shows the empty goods view, 1 means categories are ready, 2 goods are ready, 5
		// opens the cart popup, 6 applies a background cart refresh.
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			lv1.setVisibility(View.GONE);
			break;
		case 1:
			// The checked row is set to 0 to match the goods request sent for the first category.
			typeadapter=new GoodTypeAdapter(RenovationActivity.this, shoptypelist, lv0);
			lv0.setAdapter(typeadapter);
			lv0.setItemChecked(0, true);
			partlist(shoptypelist.get(0).getParttype(),"");
			break;
		case 2:
			aq.find(R.id.tv_empty).gone();
			lv1.setVisibility(View.VISIBLE);
			// A new adapter is created for each goods response, wrapping the goodslist that
			// response set.
			goodsadapter=new GoodAdapter(RenovationActivity.this, goodslist, new OnGoodAddListener() {
				
				@Override
				public void onGoodAdd(final Goodsbean good,View from) {
					// With no logged-in user the tap goes to login and adds nothing.
					if (Global.getUserInstance()==null) {
						goTo(LoginActivity.class);
					} else {
						// Removing the pending runnable first restarts the 500 ms timer that
						// clears isLock, so quick repeated taps extend it instead of stacking
						// runs.
						handler.removeCallbacks(r);
						isLock=true;
						handler.postDelayed(r, 500);
						
						// The animation starts at the tapped view's position in the window and
						// moves the image toward the cart icon ivv.
						int[] start_location = new int[2];
						from.getLocationInWindow(start_location);
						final ImageView buyImg = new ImageView(RenovationActivity.this);
						buyImg.setImageResource(R.drawable.circlebg);
						AnimUtils.setAnim(buyImg,aq.find(R.id.ivv).getView(), start_location,new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								// The cart request is sent only when the flight ends, through the
								// handler's queue.
								handler.post(new Runnable(){
									@Override
									public void run() {
										buyImg.setVisibility(android.view.View.GONE);
										shopcaradd(good.getParent(),"");
										isLock=false;
									}
								});
							}
						});
					}
				}
			});
			lv1.setAdapter(goodsadapter);
			lv1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The position indexes goodslist directly, the list the adapter was built
					// around.
					Goodsbean good=goodslist.get(position);
					goTo(GoodDetailActivity.class,new Intent().putExtra("id", good.getParent()).putExtra("shop", shop));
				}
			});
			break;
		case 5:
			//购物车
			CarDialog();
			break;
		case 6:
			//刷新角标
			list.clear();
			int num=0;
			for (int i = 0; i < lists.size(); i++) {
				lists.get(i).setIsCheck(true);
				num+=lists.get(i).getNum();
			}
			list.addAll(lists);
			computeTotalPrice();
			SharedPreferencesUtils.keepCartUnread(RenovationActivity.this, num);
			refreshCart();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshCart();
		// Refetches the cart each time the screen comes to the front, so cart changes made on
		// other screens reach the badge and total through message 6.
		requests(shop);
		// Both branches restore full brightness; if the popup was open it is closed and the cart
		// re-requested, which reopens it when the cart is not empty.
		if (!pop.isShowing()) {
			LayoutParams params = RenovationActivity.this.getWindow().getAttributes();
			params.alpha=1f;
			RenovationActivity.this.getWindow().setAttributes(params);
		} else {
			LayoutParams params = RenovationActivity.this.getWindow().getAttributes();
			params.alpha=1f;
			RenovationActivity.this.getWindow().setAttributes(params);
			pop.dismiss();
			request(shop);
		}
	}
	
	/** Full brightness again where the tap on the cart opens no popup (an empty cart or a failed request). */
	private void undim() {
		LayoutParams params = RenovationActivity.this.getWindow().getAttributes();
		params.alpha=1f;
		RenovationActivity.this.getWindow().setAttributes(params);
	}
	
	private void request(String shop) {
		// Cleared before the fetch; on success list is replaced by the parsed result, with a null
		// parse turned into an empty list.
		list.clear();
		Global.shopcarlist(aq, shop, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				undim();
			}
			
			@Override
			public void onError(MAppException e) {
				undim();
			}
			
			@Override
			public void onComplete(JSONObject response) {
				try {
					String str=response.getString("data");
					list=JsonUtils.parse2GoodList(str);
					if (list==null) {
						list=new ArrayList<Good>();
					}
					// An empty cart skips the popup: the total shows 0.00, the badge is zeroed and
					// the dimming from the cart tap is removed.
					if (list!=null&&list.size()!=0) {
						handler.sendEmptyMessage(5);
					} else {
						computeTotalPrice();
						SharedPreferencesUtils.keepCartUnread(RenovationActivity.this, 0);
						refreshCart();
						undim();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same fetch as request but into lists, and it never opens the popup; an empty cart posts
	 * nothing, so list and the badge keep their old values.
	 */
	private void requests(String shop) {
		lists.clear();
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
					String str=response.getString("data");
					lists=JsonUtils.parse2GoodList(str);
					if (lists==null) {
						lists=new ArrayList<Good>();
					}
					if (lists!=null&&lists.size()!=0) {
						handler.sendEmptyMessage(6);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Totals only checked items but stores the quantity of every item as the badge count. Example:
	 * an item at 2.50 x 2 checked and one at 1.00 x 3 unchecked give p1 = 5.0, shown as
	 * "合计：￥5.00", and a stored count of 5.
	 */
	private void computeTotalPrice() {
		p1=0.0f;
		int num=0,num2=0;
		for (int i = 0; i < list.size(); i++) {
			Good g=list.get(i);
			num2+=g.getNum();
			if (g.isCheck()==true) {
				p1=p1+(g.getPrice()*g.getNum());
				num+=g.getNum();
			}
		}
		tl.setText("合计：￥"+df.format(p1));
		SharedPreferencesUtils.keepCartUnread(aq.getContext(), num2);
	}
	
	/**
	 * Builds the cart popup over list with every item checked and the footer checkbox set, then
	 * shows it above the bottom bar.
	 */
	private void CarDialog() {
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_shopcar, null);
		View view1=LayoutInflater.from(g).inflate(R.layout.footview_car, null);
		ListView lv=(ListView) layout.findViewById(R.id.lv);
		lv.addFooterView(view1);
		cb=(CheckBox) view1.findViewById(R.id.cb);
		cb.setChecked(true);
		LinearLayout clearcar=(LinearLayout) layout.findViewById(R.id.clearcar);
		// The activity is passed in as the adapter's OnItemChangedListener.
		adapter=new CarsAdapter(RenovationActivity.this, list, this,aq, lv);
		lv.setAdapter(adapter);
		adapter.checkAll(true);
		// Tapping the footer checkbox applies its new state to every item, redraws the rows and
		// recomputes the total.
		cb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cb.setChecked(cb.isChecked());
				adapter.checkAll(cb.isChecked());
				adapter.notifyDataSetChanged();
				computeTotalPrice();
			}
		});
		clearcar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shopcarclean(shop);
			}
		});
		pop.setContentView(layout);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		// Fixed height of 450 pixels; the y position subtracts it so the popup's bottom edge meets
		// the top of rl_bottom.
		pop.setHeight(450);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		int[] location=new int[2];
		rl_bottom.getLocationOnScreen(location);
		pop.showAtLocation(rl_bottom,Gravity.NO_GRAVITY, location[0]+rl_bottom.getWidth()/2-pop.getWidth()/2, location[1]-pop.getHeight());
	}

	@Override
	public void onItemChanged(int position) {
		computeTotalPrice();
		Good g=list.get(position);
		if (g!=null) {
			Global.shopcarupd(aq,g.getParent(), String.valueOf(g.getNum()), new OnResultReturnListener() {
				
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
		checkItemCheckedStatus(cb.isChecked());
		refreshCart();
		computeTotalPrice();
	}
	
	/**
	 * If the box is checked, any unchecked item clears it. If it is unchecked, it becomes checked
	 * only when the list is non-empty and every item is checked; an empty list keeps it unchecked.
	 */
	private void checkItemCheckedStatus(boolean isCbChecked) {
		if (isCbChecked) {
			for (int i = 0; i < list.size(); i++) {
				Good g=list.get(i);
				if (g.isCheck()==false) {
					cb.setChecked(false);
					return;
				} 
			}
		} else {
			if (list==null||list.size()==0) {
				cb.setChecked(false);
			} else {
				for (int i = 0; i < list.size(); i++) {
					Good g=list.get(i);
					if (g.isCheck()==false) {
						return;
					} 
				}
				cb.setChecked(true);
			}
		}
	}
	
	private void shopcarclean(String shop) {
		Global.shopcarclean(aq, shop, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				
			}
			
			@Override
			public void onError(MAppException e) {
			}
			
			@Override
			public void onComplete(JSONObject response) {
				// Local state is cleared only after the server confirms, so a fault or error
				// leaves the popup as it was.
				list.clear();
				adapter.notifyDataSetChanged();
				tl.setText("合计：￥0.00");
				SharedPreferencesUtils.keepCartUnread(RenovationActivity.this, 0);
				refreshCart();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 911 with data replaces the reusable intent, whose extras then go along
		// with the next order launch.
		if (resultCode==911) {
			if (data!=null) {
				i=data;
			}
		}
	}
	
	/**
	 * Clears isLock; posted 500 ms after each add tap, while the end of the add animation also
	 * clears it.
	 */
	private Runnable r=new Runnable() {
		
		@Override
		public void run() {
			isLock=false;
			
		}
	};
	


}
