package com.example.cloudcommunity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.BaseParentFragmentPlus;

/**
 * 订单列表片段
 */

@SuppressLint("ValidFragment")
public class OrderFragmentActivity extends BaseFragment implements Handler.Callback {
	private ListView lv;
	private MyAdapter myadapter;

	@Override
	public void refreshUI(Intent paramIntent) {

	}

	public int getFragmentTag() {
		return getArguments().getInt("index");
	}

	/** The system recreates the fragment with this constructor; the index comes back in the arguments. */
	public OrderFragmentActivity() {
	}

	/**
	 * The index comes from the host: OrderListActivity passes 1 for 商品订单 and 2 for 服务订单.
	 * It is kept in the arguments, and getFragmentTag returns it.
	 */
	public OrderFragmentActivity(int id) {
		Bundle args = new Bundle();
		args.putInt("index", id);
		setArguments(args);
		System.out.println("我的index" + id);
	}


	@Override
	public String setParentTitle() {
		return ((BaseParentFragmentPlus) getParentFragment()).setParentTitle();//获取title
	}

	@Override
	public boolean handleMessage(Message arg0) {
		return false;
	}

	@Override
	protected void initViews(View containerView) {
		lv = (ListView) containerView.findViewById(R.id.lv);
		myadapter = new MyAdapter();
		lv.setAdapter(myadapter);
	}

	@Override
	protected int getContainerView() {
		return R.layout.activity_order_fragment;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Always 11 rows. No data is bound, getItem returns null and every id is 0.
			return 11;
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
			// The recycled view is ignored, so every row is inflated anew.
			return LayoutInflater.from(g).inflate(R.layout.item_order_list, null);
		}

	}


}
