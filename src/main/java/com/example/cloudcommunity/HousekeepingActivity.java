/*
 * Lists housekeeping service categories. Global.homelist returns a "data" string that is parsed
 * into list, and message 1 then makes handleMessage attach a new adapter to the ListView. Tapping
 * a row opens HomeList1Activity when its viewway is "2" or HomeList2Activity when it is "1",
 * passing the service id and name as "homeid" and "homename".
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Homelistbean;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//家政服务
public class HousekeepingActivity extends BaseActivity implements Handler.Callback{

	private ListView lv;
	private MyAdapter myadapter;
	private Handler handler;
	/**
	 * Starts empty and is replaced as a whole on response; the adapter reads this field each time,
	 * so it always sees the current list.
	 */
	private ArrayList<Homelistbean> list=new ArrayList<Homelistbean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housekeeping);
		initTitlebar();
		initview();
	}

	
	private void initview() {
		
		// Has to exist before homelist() runs, because the response callback posts message 1 to
		// it.
		handler=new Handler(this);
		lv=(ListView)findViewById(R.id.lv);
		homelist();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Any viewway other than "1" or "2" makes the tap do nothing.
				if(list.get(position).getViewway().equals("2")){
						Intent i=new Intent();
						i.putExtra("homeid",list.get(position).getHomeserviceid());
						i.putExtra("homename", list.get(position).getHomeservicename());
						goTo(HomeList1Activity.class,i);	
				}else if(list.get(position).getViewway().equals("1")){
					Intent i=new Intent();
					i.putExtra("homeid",list.get(position).getHomeserviceid());
					i.putExtra("homename", list.get(position).getHomeservicename());
					goTo(HomeList2Activity.class,i);
				}
			}
		});
	}
	private void initTitlebar(){
		aq.find(R.id.titlebar_title).text("家政服务");
		ImageTextView itv_1=(ImageTextView)findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	
	private void homelist(){
			Global.homelist(aq, new OnResultReturnListener() {
				
				@Override
				public void onComplete(JSONObject response) {
					
					try {
						String result=response.getString("data");
						list=JsonUtils.parse2homeList(result);
						// The adapter is created only when this message arrives, so the ListView
						// has no adapter until the data is parsed.
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				
				@Override
				public void onFault(int resultcode) {
					
				}
				
				@Override
				public void onError(MAppException e) {
					
				}
			});
			
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			myadapter=new MyAdapter();
			lv.setAdapter(myadapter);
			break;

		default:
			break;
		}
		// False, so the Handler's own handling also runs after this.
		return false;
	}
	

	
	/**
	 * Row count comes from list; getItem and getItemId are not used for lookups and return
	 * placeholders.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			
			ViewHolder holder=null;
			// Inflates and caches child views only when there is no recycled row; a recycled row
			// gets its holder back from its tag.
			if(arg1==null){
				holder=new ViewHolder();
				arg1=LayoutInflater.from(HousekeepingActivity.this).inflate(R.layout.item_homelist, null);
				holder.image=(NetImageView)arg1.findViewById(R.id.image);
				holder.tv=(TextView)arg1.findViewById(R.id.tv);
				arg1.setTag(holder);
			}else{
			    holder=(ViewHolder)arg1.getTag();
			}
			
			holder.image.setImageUrl(list.get(arg0).getImageurl());
			holder.tv.setText(list.get(arg0).getHomeservicename());
			
			
			return arg1;
		}
		
	}

	/**
	 * Caches a row's image and text views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder{
		NetImageView image;
		TextView tv;
	}
}
