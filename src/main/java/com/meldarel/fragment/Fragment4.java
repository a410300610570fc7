/*
 * Shows the service tab as two panels: lin_1111 holds rows that open ActivityDetailsActivity pages
 * chosen by a type extra, and lin_2222 holds a list of hotline numbers. Tapping rel_2 requests
 * hotlines for the stored community id and switches panels. The response is parsed in the callback
 * and handed to the Handler, which builds a new PhoneAdapter on the thread that created it.
 * onResume and the static Res() both bring the first panel back.
 */
package com.meldarel.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.example.cloudcommunity.ActivityDetailsActivity;
import com.example.cloudcommunity.R;
import com.meldarel.adapter.PhoneAdapter;
import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.HotlineBean;
import com.meldarel.ui.ScrollDisabledListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment4 extends BaseFragment implements Handler.Callback {

	private PhoneAdapter phoneadapter;

	private ArrayList<HotlineBean> hotlist = new ArrayList<HotlineBean>();
	private String communityguid, phone;
	private ScrollDisabledListView lv;

	private Handler handler;

	/**
	 * Static, so Res() can reset the panels of the last instance that ran initViews; calling Res()
	 * before that throws NullPointerException.
	 */
	private static LinearLayout lin_1111, lin_2222;// 服务界面

	@Override
	protected int getContainerView() {

		return R.layout.frag4;
	}

	@Override
	public void refreshUI(Intent intent) {
	}

	@Override
	public String setParentTitle() {
		return getString(R.string.bottom_navi4);
	}

	@Override
	protected void initViews(View containerView) {

		handler = new Handler(this);

		lin_1111 = (LinearLayout) containerView.findViewById(R.id.lin_1111);
		lin_2222 = (LinearLayout) containerView.findViewById(R.id.lin_2222);
		lv = (ScrollDisabledListView) containerView.findViewById(R.id.lv);
		// Read here and again in onResume, so a community change made elsewhere is used by the
		// next hotline request.
		communityguid = SharedPreferencesUtils.readXiaoquID(context);
		
		aq.find(R.id.rel_3).clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.putExtra("type", "about");
				i.putExtra("title", "关于物业");
				goTo(ActivityDetailsActivity.class, i);
			}
		});
		aq.find(R.id.rel_1).clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.putExtra("type", "guide");
				i.putExtra("title", "办事指南");
				goTo(ActivityDetailsActivity.class, i);
			}
		});
		aq.find(R.id.rel_2).clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The request starts before the panels switch, so the list panel appears at once
				// and fills in when the response arrives.
				hotline();
				lin_1111.setVisibility(View.GONE);
				lin_2222.setVisibility(View.VISIBLE);
			}
		});
		aq.find(R.id.image_2).clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lin_1111.setVisibility(View.VISIBLE);
				lin_2222.setVisibility(View.GONE);
			}
		});

		aq.find(R.id.rel_5).clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.putExtra("type", "join");
				i.putExtra("title", "加盟条件");
				goTo(ActivityDetailsActivity.class, i);
			}
		});

		aq.find(R.id.rel_4).clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.putExtra("type", "game");
				i.putExtra("title", "游戏竞技");
				goTo(ActivityDetailsActivity.class, i);
			}
		});

	}

	private void hotline() {
		// Clearing the list and notifying the current adapter empties the visible list while the
		// new request is pending, so numbers from an earlier request do not stay on screen.
		hotlist.clear();
		if (phoneadapter != null) {
			phoneadapter.notifyDataSetChanged();
		}
		// The fault and error callbacks are empty, so a failed request leaves the list empty.
		Global.hotline(true, aq, "A", communityguid,
				new OnResultReturnListener() {

					@Override
					public void onFault(int resultcode) {
					}

					@Override
					public void onError(MAppException error) {
					}

					@Override
					public void onComplete(JSONObject response) {

						System.out.println("我的客服电话" + response);
						try {
							String str = response.getString("data");
							// This swaps in a new list object instead of filling the old one,
							// which is why message 1 builds a fresh adapter rather than calling
							// notifyDataSetChanged.
							hotlist = JsonUtils.parse2HotlineBeanList(str);
							// The adapter is attached through the Handler, so the list view is
							// touched on the handler's thread and not inside this callback.
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onResume() {
		communityguid = SharedPreferencesUtils.readXiaoquID(context);
		System.out.println("我的小气ID" + communityguid);
		lin_2222.setVisibility(View.GONE);
		lin_1111.setVisibility(View.VISIBLE);
		super.onResume();
	}

	public static void Res() {
		lin_2222.setVisibility(View.GONE);
		lin_1111.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			phoneadapter = new PhoneAdapter(getActivity(), hotlist);
			lv.setAdapter(phoneadapter);

			break;
		}
		// Returning false lets Handler run its own handleMessage after this one.
		return false;
	}
}
