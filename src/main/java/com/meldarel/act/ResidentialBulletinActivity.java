/*
 * Shows the notices of the user's residential community in a pull-to-refresh list and opens a
 * detail screen for a tapped notice. The community id is read from shared preferences once in
 * onCreate and sent with each fetch. A successful fetch replaces the whole list and posts a
 * message, and handleMessage binds the adapter on first use and redraws. Paging is switched off,
 * so a pull to refresh is the only reload after the first.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.R;
import com.meldarel.adapter.NewsAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.DateUtils;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.News;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResidentialBulletinActivity extends BaseActivity implements Handler.Callback, XListView.IXListViewListener {
	private Handler handler;
	private XListView lv;
	private NewsAdapter adapter;
	private ArrayList<News> list=new ArrayList<News>();
	/**
	 * Read before initview, which starts the first fetch that sends it.
	 */
	private String communityguid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_residential_bulletin);
		communityguid=SharedPreferencesUtils.readXiaoquID(ResidentialBulletinActivity.this);
		initTitlebar();
		initview();
	}
	
	private void initview() {
		handler=new Handler(this);
		lv=(XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i =new Intent();
				// Row positions are one ahead of list indexes, so position 1 opens list item 0.
				i.putExtra("title", list.get(position-1).getTitle());
				i.putExtra("id", list.get(position-1).getId());
				i.putExtra("type", "news");
				goTo(ActivityDetailsActivity.class, i);
			}
		});
		// The first load asks for a loading indicator; pull-to-refresh loads do not.
		searchnews(true);
	}
	
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("小区公告");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
		searchnews(false);
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		// Every code is handled alike: the adapter is created once around list, then each message
		// redraws it and stamps the refresh time.
		default:
			if (adapter==null) {
				adapter=new NewsAdapter(aq, list);
				lv.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			lv.setRefreshTime(DateUtils.getTimeLabel(ResidentialBulletinActivity.this));
			break;
		}
		return false;
	}
	
	private void searchnews(boolean isNeedLoading) {
		Global.searchnews(isNeedLoading, aq, communityguid,new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultcode) {
				lv.stopRefresh();
				lv.stopLoadMore();
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onError(MAppException e) {
				lv.stopRefresh();
				lv.stopLoadMore();
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onComplete(JSONObject response) {
				// Cleared only once a response arrives, so a failed request does not empty the
				// screen.
				list.clear();
				try {
					String str=response.getString("data");
					ArrayList<News> templist=JsonUtils.parse2NewsList(str);
					list.addAll(templist);
					if (list.size()==0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} finally{
					// Runs whether or not the data parsed, so the refresh header stops in every
					// outcome of onComplete.
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
		});
	}

}
