/*
 * Lists system notices and opens a tapped notice in ActivityDetailsActivity. noticelist asks
 * Global for the notices, then clears and refills the shared list. It sends 1 when there are
 * entries, and 0 when the list is empty or the request or parse fails. handleMessage shows or
 * hides the empty text, creates the NoticeAdapter over the same list on first use, and refreshes
 * it. The list object is only cleared and refilled, never replaced, so the adapter always sees the
 * current entries.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldarel.adapter.NoticeAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Noticelistbean;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统公告
 */
public class SystemNoticeActivity extends BaseActivity implements Handler.Callback{
	private ListView lv;
	private ArrayList<Noticelistbean> list =new ArrayList<>();;
	private Handler handler;
	private NoticeAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_notice);
		
		initTitlebar();
		initview();
	}
	private void initview() {
		// The handler must exist before noticelist runs, because every callback path sends a
		// message to it.
		handler =new Handler(this);
		lv=(ListView) findViewById(R.id.lv);
		noticelist(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent  i =new Intent();
				// The row position is used directly as the list index. That holds because no
				// header view is added to this list.
				i.putExtra("title", list.get(position).getTitle());
				i.putExtra("id",list.get(position).getSysid() );
				i.putExtra("type", "notice");
				
				goTo(ActivityDetailsActivity.class,i);

			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("系统公告");
		ImageTextView itv_1=(ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				finish();
			}
		});
		
	
	}
	//获取公告list
	private void noticelist(boolean refresh) {
		Global.noticelist(refresh, aq, new OnResultReturnListener() {
			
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
				// The list is cleared before parsing, so a failed parse leaves it empty, and
				// message 0 then shows the empty text.
				list.clear();

				try {
					String str=response.getString("data");
					ArrayList<Noticelistbean> templist=JsonUtils.parse2NoticeList(str);
					list.addAll(templist);
					if(list.size()==0){
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
					
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		});
		
	}

	
	
	
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			break;
		case 1:
			aq.find(R.id.tv_empty).gone();
			break;

		default:
			break;
		}
		// The adapter is created on the first message of either kind and is only notified after
		// that.
		if(adapter==null){
			adapter=new NoticeAdapter(aq, list);
			lv.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		
		return false;
	}
	
}
