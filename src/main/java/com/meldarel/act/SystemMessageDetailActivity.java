/*
 * Shows one system message in full. onCreate takes the message id from the launching intent, and
 * initViews sends it with the community id from shared preferences through Global.msgdetail. The
 * success callback parses the response's "data" field into obj and posts message 1 to a Handler
 * bound to this activity. handleMessage then fills the title, date and content views from obj.
 * Errors and faults are ignored, so after a failed request the views keep whatever the layout
 * gives them.
 */
package com.meldarel.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseFragmentActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.SystemMessage;
import com.meldarel.ui.ImageTextView;

import org.json.JSONException;
import org.json.JSONObject;

//系统消息详情
public class SystemMessageDetailActivity extends BaseFragmentActivity
		implements Handler.Callback {
	private String msgid;
	private Handler handler;
	private SystemMessage obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sysmsg_detail);

		// A missing extra leaves msgid null, and it is passed on unchanged to the request.
		msgid = getIntent().getStringExtra("id");

		initTitlebar();
		initViews();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("消息详情");

		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	protected void initViews() {
		// The handler is built here on the main thread, so handleMessage runs on the main looper
		// whichever thread delivers the network callback.
		handler = new Handler(this);

		String communityguid = SharedPreferencesUtils
				.readXiaoquID(this);
		Global.msgdetail(aq, msgid, communityguid, new OnResultReturnListener() {
			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					obj = JsonUtils.parse2Obj(response.getString("data"),
							SystemMessage.class);
					// obj is assigned before the message is sent, so handleMessage always reads
					// the freshly parsed object; if getString throws, nothing is sent.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			aq.find(R.id.tv1).text(obj.getTitle());
			aq.find(R.id.tv2).text(obj.getMsgdate());
			// The content holds escapes as literal backslash-letter pairs. Each replace turns one
			// pair into its control character, so text stored as a\nb shows on two lines.
			aq.find(R.id.tv3)
					.text(obj.getContent().replace("\\n", "\n")
							.replace("\\r", "\r").replace("\\t", "\t")
							.replace("\\b", "\b").replace("\\f", "\f"));
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}
}
