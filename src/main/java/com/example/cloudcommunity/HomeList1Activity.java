/*
 * Runs a home-service ordering screen: categories in one list, the chosen category's items in
 * another, with per-item quantities and a running total. Category and item data arrive through
 * Global's asynchronous requests, and their callbacks post messages 1 and 2 to a Handler so that
 * the adapters are built in handleMessage. Quantity taps come back through the HomeSmallAdapter
 * listener methods. These keep the shown items and a cross-category cart in step, then refresh
 * category totals and the price. The ok button sends the items with a positive count and the price
 * to Home1PayActivity.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.meldarel.adapter.HomeList1LAdapter;
import com.meldarel.adapter.HomeSmallAdapter;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeList1Activity extends BaseActivity implements Handler.Callback,HomeSmallAdapter.HomeSmallAdapterListener {

	/**
	 * Categories from the last homebiglist response; updateCategoryCount rewrites their counts so
	 * lv1 can show how many items were picked in each.
	 */
	private ArrayList<HomeServerBigbean.Data.Bigarray> list=new ArrayList<HomeServerBigbean.Data.Bigarray>();
	/**
	 * Items of the currently selected category, replaced on every homesmalllist response; adapter
	 * positions index into this list.
	 */
	private ArrayList<HomeSmallbean> smalllist=new ArrayList<HomeSmallbean>();
	/**
	 * Cart of every item the user has added, across all categories; entries stay here even when
	 * their count falls to zero, so callers filter on count > 0.
	 */
	private ArrayList<HomeSmallbean> smalllistbean=new ArrayList<HomeSmallbean>();
	/**
	 * Cart entries with a positive count, rebuilt by Price() and by the ok click.
	 */
	private ArrayList<HomeSmallbean> smalllistnext=new ArrayList<HomeSmallbean>();
	private String homename,homeid;
	private HomeServerBigbean bean;
	private Handler handler;
	private ListView lv1,lv2;
	private HomeList1LAdapter adapter;
	private HomeSmallAdapter smalladapter;
	private String typeoneID=null;
	/**
	 * Sum of price times count over the cart; the ok button refuses to continue while this is zero
	 * or less.
	 */
	private float price=0;
	private MyAddress obj ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_list1);
		homename=getIntent().getStringExtra("homename");
		homeid=getIntent().getStringExtra("homeid");
		initTitlebar();
		initview();
	}
	/*
	 * 初始化主界面信息
	 * */
	private void initview() {
		/*获取当前用户的基本信息*/
		aq.find(R.id.txt_1).text(Global.getUserInstance().getAreaname()+"  "+Global.getUserInstance().getCommunityname());
		aq.find(R.id.txt_2).text(Global.getUserInstance().getBuilding()+Global.getUserInstance().getUnit()+Global.getUserInstance().getRoom());
		aq.find(R.id.txt_3).text("电话:"+Global.getUserInstance().getMobilephone());
		// The Handler is created before homebiglist is issued because that request's callback
		// posts message 1 to it.
		handler=new Handler(this);
		lv1=(ListView) findViewById(R.id.lv1);
		lv2=(ListView) findViewById(R.id.lv2);
		// Single choice makes setItemChecked highlight only the selected category.
		lv1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		homebiglist(homeid);
		
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				typeoneID=list.get(position).getHomebigclassid();
				lv1.setItemChecked(position, true);
				adapter.notifyDataSetChanged();
				// Each selection reloads that category's items; homesmalllist restores their
				// counts from the cart.
				homesmalllist(list.get(position).getHomebigclassid());
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rebuilds the positive-count list the same way Price() does, so the extra matches
				// the cart as it stands at the moment of the click.
				smalllistnext.clear() ;
				for(int i=0;i<smalllistbean.size();i++) {
					if(smalllistbean.get(i).getCount()>0) {
						smalllistnext.add(smalllistbean.get(i));
					}
				}
				if(price<=0) {
					HomeList1Activity.this.showToast("请您选择商品");
				}else{
				    Intent intent=new Intent();
				    intent.putExtra("bean", smalllistnext);
				    // The price goes as text, e.g. 25.0f becomes "25.0".
				    intent.putExtra("price",price+"");
				    HomeList1Activity.this.goTo(Home1PayActivity.class,intent);
				}
			}
		});
		aq.find(R.id.rel_1111).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("shopid", SharedPreferencesUtils.readShop_1(HomeList1Activity.this));
                // onActivityResult reacts to result code 211 with the chosen address.
                HomeList1Activity.this.goToForResult(ShopAddressActivity.class,intent,211);
				
			}
		});
		aq.find(R.id.txt111).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeList1Activity.this.goTo(ActivityDetailsActivity.class,new Intent().putExtra("type", "homeservicelimits").putExtra("title","服务范围及标准").putExtra("homeid",homeid));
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
				HomeList1Activity.this.finish();
			}
		});
	}
	

	

	@Override
	protected void onResume() {
		super.onResume();
	}
	/*
	 * 根据homeserviceid查询该服务下的所有分类
	 * */
	private void homebiglist(String  homeserviceid) {
		// onFault and onError do nothing, so on failure the category list stays empty.
		Global.homebiglist(aq, Global.getUserInstance().getAutroomguid(), homeserviceid, new OnResultReturnListener() {
			public void onFault(int resultcode) {
				
			}
			public void onError(MAppException exception) {
				
			}
			public void onComplete(JSONObject json) {
				list.clear();
				Gson gson=new Gson();
				// "" + json passes the JSON's string form to Gson.
				bean=gson.fromJson("" + json,HomeServerBigbean.class);
				String name=	bean.data.getHomeservicedesc();
				aq.find(R.id.txt).text(name);
				// The cast requires getBigarray() to hold an ArrayList at runtime, or a
				// ClassCastException is thrown.
				list=(ArrayList<HomeServerBigbean.Data.Bigarray>) bean.data.getBigarray();
				handler.sendEmptyMessage(1);
			}
		});
	}
	
	/**
	 * 根据homebigclassid获得分类下的所有子分类
	 */
	
	private void homesmalllist(String homebigclassid) {
		Global.homesmalllist(aq, homebigclassid, new OnResultReturnListener() {
			public void onFault(int resultcode) {
				
			}
			public void onError(MAppException exception) {
				
			}
			public void onComplete(JSONObject json) {
				try {
					String data=json.getString("data");
                    // Freshly parsed objects carry no cart counts, so the loop copies them over.
                    // Example: if the cart holds item X with count 3, reopening X's category shows
                    // 3 again.
                    smalllist=JsonUtils.parse2homesmallList(data);
                    for(int i=0;i<smalllist.size();i++) {
                    	// Stamps the category id so updateCategoryCount() can total counts per category.
                    	smalllist.get(i).setParentid(homebigclassid);
                    	for(int j=0;j<smalllistbean.size();j++) {
                    		// Items are matched by homesmallclassid, and the first match is used.
                    		if(smalllist.get(i).getHomesmallclassid().equals(smalllistbean.get(j).getHomesmallclassid())) {
                    			smalllist.get(i).setCount(smalllistbean.get(j).getCount());
                    			break;
                    		}
                    	}
                    }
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
			adapter=new HomeList1LAdapter(HomeList1Activity.this, list, lv1);
			lv1.setAdapter(adapter);
			// Preselects the first category and loads its items; a service without categories
			// has none to load.
			if(list.isEmpty()) {
				break;
			}
			lv1.setItemChecked(0, true);
			homesmalllist(list.get(0).getHomebigclassid());
			typeoneID=list.get(0).getHomebigclassid();
			break;
         case 2:
        	 // Passing this routes the adapter's minus and plus taps to JianListener and
        	 // AddListennr.
        	 smalladapter=new HomeSmallAdapter(HomeList1Activity.this, smalllist, this);
        	 lv2.setAdapter(smalladapter);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}
	/**
	 * 当子分类-号时父分类-加入按钮
	 */
	@Override
	public void JianListener(int position) {
		// Lowers the shown item's count and mirrors the new value into every cart entry with the
		// same id. The entry stays in the cart at zero, and Price() skips it.
		int content=smalllist.get(position).getCount();
		content--;
		smalllist.get(position).setCount(content);
		for(int i=0;i<smalllistbean.size();i++) {
     		if(smalllistbean.get(i).getHomesmallclassid().equals(smalllist.get(position).getHomesmallclassid())) {
     			smalllistbean.get(i).setCount(content);
     		}
     	}
		updateCategoryCount(smalllist.get(position).getParentid());
		smalladapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
		Price();
		
	}
	/**
	 * 当子分类+号时父分类+与按钮
	 */
	@Override
	public void AddListennr(int position) {	
     	int content=smalllist.get(position).getCount();
     	content++;
     	smalllist.get(position).setCount(content);
     	
     	// Records whether the item was already in the cart.
     	Boolean flag=false;
     	for(int i=0;i<smalllistbean.size();i++) {
     		if(smalllistbean.get(i).getHomesmallclassid().equals(smalllist.get(position).getHomesmallclassid())) {
     			smalllistbean.get(i).setCount(content);
     			flag=true;
     		}
     	}
     	if(flag==false) {
     	  // The shown object itself is added, so until smalllist is replaced, both lists refer to
     	  // the same entry.
     	  smalllistbean.add(smalllist.get(position));
     	}
     	// Category totals are recomputed before both adapters refresh, so lv1 shows the new sum.
     	updateCategoryCount(smalllist.get(position).getParentid());
     	smalladapter.notifyDataSetChanged();
     	adapter.notifyDataSetChanged();
     	Price();
	}
	/**
	 * 计算父类下所有子分类所购买的次数总和
	 */
	private void updateCategoryCount(String id) {
	   // Sums the counts of cart items whose parentid equals id and stores the sum on the matching
	   // category. Example: items A (2) and B (1) in category c give c a count of 3.
	   int content=0;
	   for(int i=0;i<smalllistbean.size();i++) {
		   if(smalllistbean.get(i).getParentid().equals(id)) {
	    	 content+=smalllistbean.get(i).getCount();
		   }
	   }
	   for(int i=0;i<list.size();i++) {
		   if(list.get(i).getHomebigclassid().equals(id)) {
			   list.get(i).setCount(content);
		   }
	   }
	}
    /**
     * 计算总价格并且筛选出子分类里购买次数大于0的数据 
     */
	private void Price() {
		// Example: one item priced "12.5" with count 2 gives price 25.0, shown as "￥25.0".
		smalllistnext.clear() ;
		price=0;
		for(int i=0;i<smalllistbean.size();i++) {
			if(smalllistbean.get(i).getCount()>0) {
				smalllistnext.add(smalllistbean.get(i));
			}
		}
		for(int i=0;i<smalllistnext.size();i++) {
			price+=Float.valueOf(smalllistnext.get(i).getPrice())*smalllistnext.get(i).getCount();
		}
		aq.find(R.id.price).text("￥"+price);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 211 is handled. A non-null address replaces the three header lines with
		// a fixed city prefix plus community, the building/unit/room, and the user's phone.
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
