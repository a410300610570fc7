/*
 * Shows a shop's reviews in a pull-to-refresh list, loading them once on creation and again on
 * each pull. Load results post a message to handler: 0 hides the list and shows an image instead,
 * and 1 shows the list. Either way, handleMessage creates the adapter on first use and refreshes
 * it. Load-more is switched off, and its callback does nothing.
 */
package com.meldarel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.adapter.ShopappraiseAdapter;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Shopappraisebean;
import com.meldarel.ui.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment2 extends Fragment implements Handler.Callback,
		XListView.IXListViewListener
{
	private String shop;
	private Handler handler;
	private AQuery aq;
	private XListView lv;
	private ImageView image;
	/**
	 * Shared with the adapter and refilled in place, so notifyDataSetChanged picks up new data.
	 */
	private ArrayList<Shopappraisebean> list=new ArrayList<Shopappraisebean>();
	private ShopappraiseAdapter adapter;
	public static ShopFragment2 newInstance(String shop) {
		ShopFragment2 f = new ShopFragment2();
		Bundle bundle = new Bundle();
		bundle.putString("shop", shop);
		f.setArguments(bundle);
		return f;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.shop_fragment2, null);
		initview(v);
		return v;
	}
	private void initview(View v) {
		aq=new AQuery(getActivity());
		handler=new Handler(this);
		// Expects the arguments set by newInstance.
		shop=getArguments().getString("shop");
		image= (ImageView) v.findViewById(R.id.iamge);
		lv= (XListView) v.findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		// The first load passes true and pulls pass false.
		shopappraiselist(true);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what){
			case 0:
				lv.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				break;
			case 1:
				lv.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				break;
		}
		// Built on the first message, even when that message reports no reviews.
		if (adapter==null){
			adapter=new ShopappraiseAdapter(getActivity(),list);
			lv.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		return false;
	}
	private void shopappraiselist(boolean isRefresh) {
		Global.shopappraiselist(isRefresh,aq,shop, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				// On failure the old reviews stay in list but are hidden behind the image.
				lv.stopRefresh();
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onError(MAppException exception) {
				lv.stopRefresh();
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onComplete(JSONObject response) {
				// Cleared before parsing, so a JSON error leaves the list empty and posts 0.
				list.clear();
				try {
					String result=response.getString("data");
					ArrayList<Shopappraisebean> templist= JsonUtils.parse2shopappraisList(result);
					list.addAll(templist);
					if (list.size()==0){
						handler.sendEmptyMessage(0);
					}else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}finally {
					lv.stopRefresh();
					lv.stopLoadMore();
				}
			}
		});
	}
	@Override
	public void onRefresh() {
		shopappraiselist(false);
	}
	@Override
	public void onLoadMore() {

	}

}
