/*
 * Shows a pull-to-refresh list of Fix records, and the index passed to the constructor decides
 * both what is requested and which screen a tap opens. initViews wires the list view and calls
 * request. The request callbacks stop the refresh indicators and post 0 (nothing to show) or 1
 * (items loaded) to the handler, and handleMessage then toggles the empty view and redraws. The
 * list object is created once and shared with the adapter, so it is only changed in place, and
 * records returned from the detail screen replace their entry through onActivityResult.
 */
package com.meldarel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.cloudcommunity.FixActivity31;
import com.example.cloudcommunity.FixActivity32;
import com.example.cloudcommunity.R;
import com.meldarel.adapter.FixAdapter3;
import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.BaseParentFragmentPlus;
import com.meldarel.framework.DateUtils;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Fix;
import com.meldarel.ui.XListView;
import com.meldarel.ui.XListView.IXListViewListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FixFragment3 extends BaseFragment implements Handler.Callback,
		IXListViewListener {
	private FixAdapter3 adapter;
	private ArrayList<Fix> list;
	private XListView lv;
	private Handler handler;
	/**
	 * Sent with the doclist request, passed to the adapter, used to pick the detail screen and
	 * returned as the fragment tag.
	 */
	private int index;
	
	public FixFragment3(int i) {
		index =i;
		list = new ArrayList<Fix>();
	}

	public int getFragmentTag() {
		return index;
	}

	private void request(boolean isNeedLoading) {
		Global.doclist(isNeedLoading,aq, "wxqr", index, "",
				new OnResultReturnListener() {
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
						// The list is cleared and refilled rather than reassigned, because the
						// adapter holds this same list object.
						list.clear();
						try {
							String str= response.getString("docarray");
							ArrayList<Fix> templist = JsonUtils.parse2FixList(str);
							list.addAll(templist);
							// An empty response is treated like a failure: message 0 shows the
							// empty view.
							if (list.size() == 0) {
								handler.sendEmptyMessage(0);
							}else{
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(0);
							e.printStackTrace();
						}finally{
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
		default:
			break;
		}
		// The adapter is built on the first message only; later loads just notify it, which works
		// because list is never replaced.
		if (adapter == null) {
			adapter = new FixAdapter3(aq, list,index);
			lv.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		lv.setRefreshTime(DateUtils.getTimeLabel(getActivity()));
		return false;
	}

	@Override
	public void refreshUI(Intent intent) {

	}

	@Override
	public String setParentTitle() {
		return ((BaseParentFragmentPlus) getParentFragment()).setParentTitle();
	}

	@Override
	protected void initViews(View containerView) {
		handler = new Handler(this);
		lv = (XListView) containerView.findViewById(R.id.lv11);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				// Clicked positions run one ahead of list indices, so position 1 maps to
				// list.get(0); the same index goes out as position so the result can be written
				// back.
				i.putExtra("obj",list.get(position - 1));
				i.putExtra("position",position - 1);
				// Index 1 only views the record; every other index opens it for result with
				// request code 2, which onActivityResult handles.
				if (index==1) {
					goTo(FixActivity31.class,i);
				}else{
					goToForResult(FixActivity32.class,i,2);
				}
			}
		});
		request(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 with data is applied. The returned position (default 0) picks the
		// entry that the returned Fix replaces, and any exception, such as a position outside the
		// list, is swallowed.
		if (resultCode == 200 && data != null ) {
			switch (requestCode) {
			case 2:
				try {
					int position = data.getIntExtra("position",0);
					Fix obj = (Fix) data.getSerializableExtra("obj");
					list.set(position, obj);
					adapter.notifyDataSetChanged();
					if (list.size() == 0) {
						lv.setVisibility(View.GONE);
						aq.find(R.id.tv_empty).visible();
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected int getContainerView() {
		return R.layout.frag_list2;
	}

}
