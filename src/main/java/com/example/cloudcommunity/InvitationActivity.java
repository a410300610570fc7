/*
 * Invite-a-friend screen. onCreate sends one invitefriend request, and its reply fills the
 * description, points and remark. The parsed InvitefriendBean is kept so that two handlers can
 * read it later. The share button sends the bean's URL through the system chooser. The tv_4 row
 * passes the bean's array to InvitationDetailsActivity.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.InvitefriendBean;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友: 邀请说明, 已得积分, 分享邀请链接, 邀请的朋友
 */
public class InvitationActivity extends BaseActivity {

	/**
	 * Set only when the invitefriend reply parses. Both click handlers read it.
	 */
	private InvitefriendBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		initTitlebar();
		initview();
		invitefriend();
	}

	private void initview() {
		// 邀请的朋友
		aq.find(R.id.tv_4).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// The friend list travels to the details screen under the "list" key.
				i.putExtra("list", bean.getArray());
				goTo(InvitationDetailsActivity.class, i);
			}
		});
	}

	private void invitefriend() {
		Global.invitefriend(aq, new OnResultReturnListener() {

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					// The "data" field holds JSON text that JsonUtils turns into the bean. If the
					// field is missing, the catch block runs and nothing is filled in.
					bean = JsonUtils.parse2Obj(response.getString("data"), InvitefriendBean.class);
					aq.find(R.id.tv_1).text(bean.getDesc());
					// For example, a pointsum of 30 shows as "30积分".
					aq.find(R.id.tv_2).text(bean.getPointsum() + "积分");
					aq.find(R.id.tv_3).text(bean.getRemark());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("邀请好友");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 把邀请链接交给系统的分享
		ImageTextView itv_2 = (ImageTextView) findViewById(R.id.itv_2);
		itv_2.setImageResource(R.drawable.share);
		itv_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A plain-text ACTION_SEND wrapped in a chooser, so the user picks the sharing app
				// each time.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_TEXT, bean.getUrl());
				startActivity(Intent.createChooser(i, "邀请好友"));
			}
		});
	}
}
