/*
 * Runs a home-service screen where each category row opens a bottom picker for choosing one item,
 * with at most one choice kept per category and their prices summed. Categories load through
 * homebiglist, whose callback posts message 1 to build the list adapter. Tapping a row records
 * that row's tv2 and calls homesmalllist, whose callback fills listbean with item names and posts
 * message 2 to build and show the picker dialog. Confirming the picker replaces the earlier choice
 * from the same category, recomputes the price and writes the chosen name into the tapped row. The
 * ok button sends the choices and the price to Home1PayActivity.
 */
package com.example.cloudcommunity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldarel.adapter.HomeList2Adapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.HomeServerBigbean;
import com.meldarel.model.HomeSmallbean;
import com.meldarel.model.MyAddress;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.PickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeList2Activity extends BaseActivity implements Handler.Callback {
	private ArrayList<HomeServerBigbean.Data.Bigarray> list=new ArrayList<HomeServerBigbean.Data.Bigarray>();
	private ArrayList<HomeSmallbean> smalllist=new ArrayList<HomeSmallbean>();
	/**
	 * Names of the current category's items, in the same order as smalllist; the picker shows
	 * these.
	 */
	private List<String> listbean=new ArrayList<String>();
	/**
	 * Chosen items, at most one per category, each created with count 1.
	 */
	private ArrayList<HomeSmallbean> smalllistbean=new ArrayList<HomeSmallbean>();
	/**
	 * Name currently selected in the picker; on confirm it is matched by name against smalllist.
	 */
	private String homename,homeid,title;
	private HomeServerBigbean bean;
	private Handler handler;
	private ListView lv;
	private float price=0;
	/**
	 * The tv2 view of the most recently tapped row, which a confirmed choice writes into.
	 */
	private TextView tv2;
	private MyAddress obj ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_list2);
        initview();
        initTitlebar();
	}
	/*
	 * 初始化主界面数据
	 * */
	private void initview() {
		/*获取当前用户的基本信息*/
		aq.find(R.id.txt_1).text(Global.getUserInstance().getAreaname()+"  "+Global.getUserInstance().getCommunityname());
		aq.find(R.id.txt_2).text(Global.getUserInstance().getBuilding()+Global.getUserInstance().getUnit()+Global.getUserInstance().getRoom());
		aq.find(R.id.txt_3).text("电话:"+Global.getUserInstance().getMobilephone());
		homename=getIntent().getStringExtra("homename");
		homeid=getIntent().getStringExtra("homeid");
		lv=(ListView) findViewById(R.id.lv);
		homebiglist(homeid);
		handler=new Handler(this);
		

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The row's view is saved before the asynchronous load so the later confirm
				// updates the row that was tapped.
				tv2 = (TextView)view.findViewById(R.id.tv2);
				homesmalllist(list.get(position).getHomebigclassid());
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(price<=0) {
					HomeList2Activity.this.showToast("请您选择商品");
				}else{
				    Intent intent=new Intent();
				    // Every entry here has count 1, so the whole list is the order.
				    intent.putExtra("bean", smalllistbean);
				    intent.putExtra("price",price+"");
				    HomeList2Activity.this.goTo(Home1PayActivity.class,intent);
				}
			}
		});
		aq.find(R.id.rel_1111).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			Intent intent = new Intent();
				intent.putExtra("shopid", SharedPreferencesUtils.readShop_1(HomeList2Activity.this));
				HomeList2Activity.this.goToForResult(ShopAddressActivity.class, intent, 211);
				
			}
		});
		aq.find(R.id.textView2).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeList2Activity.this.goTo(ActivityDetailsActivity.class,new Intent().putExtra("type", "homeservicelimits").putExtra("title","服务范围及标准").putExtra("homeid",homeid));
			}
		});
	}
	/*
	 * 初始化标题栏
	 * */
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text(homename);
		ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeList2Activity.this.finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	private void homebiglist(String  homeserviceid) {
		Global.homebiglist(aq, Global.getUserInstance().getAutroomguid(), homeserviceid, new OnResultReturnListener() {
			public void onFault(int resultcode) {
				
			}
			public void onError(MAppException exception) {
				
			}
			public void onComplete(JSONObject json) {
				// Prints the raw response to standard output.
				System.out.println("我的分类信息"+json);
				list.clear();
				Gson gson=new Gson();
				bean=gson.fromJson("" + json,HomeServerBigbean.class);
				String name=	bean.data.getHomeservicedesc();
				aq.find(R.id.txt).text(name);
				list=(ArrayList<HomeServerBigbean.Data.Bigarray>) bean.data.getBigarray();
				handler.sendEmptyMessage(1);
			}
		});
	}
	/**
	 * 根据homebigclassid获得分类下的所有子分类信息
	 */
	private void homesmalllist(String homebigclassid) {
		
		Global.homesmalllist(aq, homebigclassid, new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
			}
			
			@Override
			public void onError(MAppException exception) {
			}
			
			@Override
			public void onComplete(JSONObject json) {
				// Cleared before parsing so the picker never mixes names from two categories.
				listbean.clear();
				try {
					String data=json.getString("data");
                    smalllist=JsonUtils.parse2homesmallList(data);
                    for(int i=0;i<smalllist.size();i++) {
                    	listbean.add(smalllist.get(i).getHomesmallclassname());
                    	// The parentid lets a confirm find and replace the earlier choice from
                    	// this category.
                    	smalllist.get(i).setParentid(homebigclassid);
                    }
                    // The default choice is the first item, so pressing ok without scrolling picks
                    // it. A category without items opens no picker.
                    if(listbean.isEmpty()) {
                    	// A category with no items opens no picker.
                    	return;
                    }
                    // The first item is the default choice, so pressing ok without scrolling picks
                    // it.
                    title=listbean.get(0);
                    handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			HomeList2Adapter adapter = new HomeList2Adapter(
					HomeList2Activity.this, list);
			lv.setAdapter(adapter);
			break;
		case 2:
			// A new dialog is built each time message 2 arrives, that is, on every category tap
			// that returns items.
			final Dialog dialog= new Dialog(HomeList2Activity.this, R.style.ActionSheet);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pickview_home2, null);
		    layout.setMinimumWidth(10000);
		    PickerView pic1 = (PickerView) layout.findViewById(R.id.pick1);
		    TextView dis = (TextView) layout.findViewById(R.id.dis);
		    TextView ok = (TextView) layout.findViewById(R.id.ok);
		    pic1.setData(listbean);
		    pic1.setOnSelectListener(new PickerView.onSelectListener() {
				
				@Override
				public void onSelect(String text) {
					// Tracks the picker as the user scrolls; the choice is only applied on ok.
					title=text;
				}
			});
		    dis.setOnClickListener(new View.OnClickListener() {
		    	
		    	@Override
		    	public void onClick(View v) {
		     		dialog.dismiss();
		    	}
		    });
		    ok.setOnClickListener(new View.OnClickListener() {
		    	
		    	@Override
		    	public void onClick(View v) {
		    		// Finds the first item whose name equals title, so when two items share a
		    		// name, the first is used.
		    		for(int i=0;i<smalllist.size();i++) {
		    			if(title.equals(smalllist.get(i).getHomesmallclassname())) {
		    			   for(int j=0;j<smalllistbean.size();j++) {
		    				   // Drops the first earlier choice from the same category, then adds
		    				   // a fresh copy with count 1. Example: with A already chosen in
		    				   // category c, choosing B removes A and adds B.
		    				   if((smalllistbean.get(j).getParentid().equals(smalllist.get(i).getParentid()))){
		    					   smalllistbean.remove(j);
		    					   break;
		    				   }
		    			   }
		    			   HomeSmallbean bean=new HomeSmallbean();
		    			   bean.setParentid(smalllist.get(i).getParentid());
		    			   bean.setHomesmallclassname(smalllist.get(i).getHomesmallclassname());
		    			   bean.setPrice(smalllist.get(i).getPrice());
		    			   bean.setHomesmallclassid(smalllist.get(i).getHomesmallclassid());
		    			   bean.setCount(1);
		    		       smalllistbean.add(bean);
		    		       break ;
		    			}
		    		}
		    		// Prices are summed without counts because every choice has count 1. Example:
		    		// "30" and "45.5" give ￥75.5.
		    		price=0;
		    		for(int i=0;i<smalllistbean.size();i++) {
		    			System.out.println("我加入的数据"+smalllistbean.get(i).getPrice());
		    			price+=Float.valueOf(smalllistbean.get(i).getPrice());
		    		}
		    		aq.find(R.id.price).text("￥"+price);
		    		// Shows the chosen name in the row that opened the picker.
		    		HomeList2Activity.this.tv2.setText(title);
		    		dialog.dismiss();
		    	}
		    });
			
			Window w = dialog.getWindow();
		    WindowManager.LayoutParams lp = w.getAttributes();
		    lp.x = 0;
		    lp.y = -1000;
		    // Anchors the dialog to the bottom of the window.
		    lp.gravity = Gravity.BOTTOM;
		    dialog.onWindowAttributesChanged(lp);
		    // Touching outside does not close the picker; only dis or ok closes it.
		    dialog.setCanceledOnTouchOutside(false);
		    dialog.setContentView(layout);
		    dialog.show();
			break;
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 211 is handled. A non-null address replaces the header lines with a
		// fixed city prefix plus community, the building/unit/room, and the user's phone.
		if (resultCode == 211) {
			obj = (MyAddress) data.getSerializableExtra("address");
			if (obj != null) {
				aq.find(R.id.txt_1).text(
						"大连市" + obj.getCommunityname());
				aq.find(R.id.txt_2).visible().text(obj.getBuilding() + " "
						+ obj.getUnit() + " " + obj.getRoom());
				aq.find(R.id.txt_3).text(
						"电话:"
								+ Global.getUserInstance().getMobilephone());
			}
		}
	}

	

	
}
