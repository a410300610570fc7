/*
 * Shows the repair documents waiting for confirmation in a pull-to-refresh list. request asks
 * Global.doclist for them and refills the shared list, then posts 0 when it is empty or the call
 * failed, or 1 when there are rows. handleMessage toggles the empty view, creates the adapter on
 * first use and redraws. Tapping a row opens FixActivity32 with that document and its index.
 * onResume requests again, so the list reloads whenever the user comes back.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.meldarel.adapter.FixAdapter1;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.DateUtils;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Fix;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修确认页面
 *
 */
public class Repair_confirmActivity extends BaseActivity implements Handler.Callback ,XListView.IXListViewListener{
	
	private XListView lv;
	/**
	 * Filled in place by request and read by the adapter. Keeping the same list object lets
	 * notifyDataSetChanged show new contents.
	 */
	private ArrayList<Fix> list = new ArrayList<Fix>();
	/**
	 * Created lazily on the first handler message.
	 */
	private FixAdapter1 adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_confirm);
		initTitlebar();//初始化标题
		initViews();
	}
	
	private void initTitlebar() {
		
		aq.find(R.id.titlebar_title).text("维修确认");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initViews() {
		handler = new Handler(this);
		lv = (XListView)findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);
		// Pulling down calls onRefresh, which reloads without the loading dialog. Load-more stays
		// off.
		lv.setPullRefreshEnable(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				// 列表带有下拉刷新头部,位置需减一
				i.putExtra("obj", list.get(position -1));
				// Sent together with request code 1. For example, the first data row sits at
				// position 1 and gives index 0.
				i.putExtra("position", position -1);
				goToForResult(FixActivity32.class,i,1);
			}
		});
		request(true);
	}
	
	private Handler handler;
	private void request(boolean isNeedLoading) {
		// Both failure paths stop the list indicators and post 0, so the empty view shows and the
		// list redraws with whatever it holds.
		Global.doclist(isNeedLoading, aq, "wxqr",3, "", new OnResultReturnListener() {
			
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
				// Cleared before parsing, so a parse failure leaves an empty list under the empty
				// view.
				list.clear();
				try {
					String str = response.getString("docarray");
					ArrayList<Fix> templist = JsonUtils.parse2FixList(str);
					list.addAll(templist);
					if (list.size() == 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} finally {
					// Runs on every completion path, including the early return for an empty list.
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		request(false);
	}

	@Override
	public void onLoadMore() {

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
		}
		
		// Built on the first message, even message 0, so the list view always gets an adapter.
		if (adapter == null) {
			adapter = new FixAdapter1(aq, list);
			lv.setAdapter(adapter);
		}
		
		adapter.notifyDataSetChanged();
		// The refresh-time label is updated on every message.
		lv.setRefreshTime(DateUtils.getTimeLabel(this));
		return false;
	}
	
	@Override
	protected void onResume() {
		// Runs on each resume, e.g. after FixActivity32 closes, so changed documents are reloaded.
		request(true);
		super.onResume();
	}

}
