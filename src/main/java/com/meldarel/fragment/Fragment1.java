/*
 * Shows a pull-to-refresh list of Ad items and opens ActivityDetailsActivity for a tapped one.
 * initview wires the list view and calls searchactivity, which sends the value from
 * SharedPreferencesUtils.readXiaoquID with the fixed argument 3. Its callbacks stop the refresh
 * indicators and post 0 on failure or 1 when items arrived, and handleMessage then shows iamge_1
 * or hides it and binds the ads. Apart from the title, the parent-bar overrides return null or 0.
 */
package com.meldarel.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.R;
import com.meldarel.adapter.Fragment1Adapter;
import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.DateUtils;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Ad;
import com.meldarel.ui.XListView;
import com.meldarel.ui.XListView.IXListViewListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment1 extends BaseFragment implements Handler.Callback,IXListViewListener{
		
	private XListView lv;
	private Handler handler;
	private  Fragment1Adapter myadapter;
	/**
	 * A new list is assigned on each successful parse; it stays null until the first one.
	 */
	private  ArrayList<Ad> adlist;
	
	@Override
	protected void initViews(View containerView) {
		initview(containerView);
	}

	@Override
	protected int getContainerView() {
		return R.layout.frag1;
	}

	@Override
	public Runnable bindParentLeftRunnable() {
		return null;
	}

	@Override
	public Runnable bindParentRightRunnable() {
		return null;
	}

	@Override
	public String setParentTitle() {
		return getString(R.string.bottom_navi1);
	}

	@Override
	public String setParentLeftButtonText() {
		return null;
	}

	@Override
	public String setParentRightButtonText() {
		return null;
	}

	@Override
	public void refreshUI(Intent intent) {
	}

	public void refreshChildren(Intent intent) {
		
	}

	@Override
	public int setParentLeftButtonBackgroundRes() {
		return 0;
	}

	@Override
	public int setParentRightButtonBackgroundRes() {
		return 0;
	}

	@Override
	public String setParentRightButtonText2() {
		return null;
	}

	@Override
	public int setParentRightButtonBackgroundRes2() {
		return 0;
	}

	@Override
	public Runnable bindParentRightRunnable2() {
		return null;
	}
	private void initview(View v) {
		handler = new Handler(this);
		lv = (XListView) v.findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent i = new Intent();
				// Item positions run one ahead of indices into the shown list, so 1 is subtracted.
				i.putExtra("title",((Ad) myadapter.getItem(position-1)).getTitle());
				i.putExtra("id", ((Ad) myadapter.getItem(position-1)).getId());
				// The type extra is fixed to activity for every tap.
				i.putExtra("type", "activity");
				goTo(ActivityDetailsActivity.class,i);
			}
		});
		
		searchactivity();
	}
	private void searchactivity() {
		String communityguid = SharedPreferencesUtils.readXiaoquID(g);
		Global.searchactivity(aq, communityguid, "3", new OnResultReturnListener() {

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
				try {
					adlist = JsonUtils.parseAdList(response.getString("data"));
					// An empty or null result returns without a message, so the previous ads and
					// the iamge_1 state stay as they were.
					if (adlist == null || adlist.size() == 0) {
						return;
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}finally{
					// This sits in finally so the indicators stop whether parsing succeeds,
					// returns early or throws.
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
		});
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Message 0 shows iamge_1 but leaves any earlier adapter in place.
			aq.find(R.id.iamge_1).visible();
			break;
		case 1:
			aq.find(R.id.iamge_1).gone();
			// The adapter is created on each successful load, with the adlist of that load.
			myadapter = new Fragment1Adapter(aq, adlist);
			lv.setAdapter(myadapter);
			myadapter.notifyDataSetChanged();
			// The refresh time label changes only after a successful load.
			lv.setRefreshTime(DateUtils.getTimeLabel(aq.getContext()));
			
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	public void onRefresh() {
		// Pulling down repeats the same search with the same arguments.
		searchactivity();
	}
	@Override
	public void onLoadMore() {
		
	}
}
