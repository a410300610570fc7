/*
 * Shows the personal butler assigned to the stored building and a pull-to-refresh list of comments
 * about them. onResume requests both the butler details and the comment list through Global, and
 * the network callbacks post message codes to a Handler created on the UI thread. handleMessage
 * then fills the views: code 1 for the butler fields and code 2 for the comment list. The butler
 * object kept in obj also supplies the phone number for the dial button.
 */
package com.meldarel.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RatingBar;

import com.example.cloudcommunity.PaySetActivity;
import com.example.cloudcommunity.R;
import com.example.cloudcommunity.YCommentActivity;
import com.meldarel.adapter.ButlerAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.framework.SystemUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.Butlerbean;
import com.meldarel.model.Discusslistbean;
import com.meldarel.ui.AdImageView;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私人管家
 * 
 */
public class ButlerActivity extends BaseActivity implements Handler.Callback, XListView.IXListViewListener {

	private AdImageView iamge_1;
	private Handler handler;
	private Butlerbean obj;
	private RatingBar room_ratingbar;
	private ButlerAdapter adapter;
	/**
	 * A single list that is shared with every ButlerAdapter; discusslist clears and refills it in
	 * place before each rebuild.
	 */
	private ArrayList<Discusslistbean> list = new ArrayList<Discusslistbean>();
	private XListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_butler);
		initTitlebar();
		initview();
	}

	private void initview() {
		// Built in onCreate with this activity as callback, so the messages sent from the network
		// callbacks are handled on the main thread that owns the views.
		handler = new Handler(this);
		iamge_1 = (AdImageView) findViewById(R.id.iamge_1);

		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		// Only pull-to-refresh is used; onLoadMore does nothing.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);

		room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		aq.find(R.id.btn_1).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goTo(PaySetActivity.class);
			}
		});
		aq.find(R.id.btn_2).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goTo(YCommentActivity.class);
			}
		});
		aq.find(R.id.iamge_2).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tap is ignored until privatewaiter has loaded a butler; hyphens are removed
				// from the number before dialing.
				if (obj == null) {
					return;
				}
				SystemUtils.dialNumber(ButlerActivity.this, obj.getTelphone().replace("-", ""));
			}
		});
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("私人管家");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void privatewaiter() {
		String buildingguid = SharedPreferencesUtils.read_buildingguid(this);
		Global.privatewaiter(aq, buildingguid, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					// A JSONException from a missing "data" key is only printed, and no message is
					// sent, so the views keep their previous content.
					obj = JsonUtils.parse2Obj(response.getString("data"), Butlerbean.class);
					if (obj == null || obj.equals("")) {
						showToast("暂时没有数据");
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			// Runs only after obj has been set by privatewaiter's callback, which sends code 1.
			iamge_1.setImageUrl(obj.getEmplimageurl());
			// 姓名
			aq.find(R.id.txt_1).text(obj.getButlersername());
			// 分数
			aq.find(R.id.txt_8).text(obj.getStarnum() + "分");
			String ifstar = obj.getIfstar();
			// Any value other than "Y" or "N" leaves txt_2's visibility as it was.
			if (ifstar.equals("Y")) {
				aq.find(R.id.txt_2).visibility(View.VISIBLE);
			} else if (ifstar.equals("N")) {
				aq.find(R.id.txt_2).visibility(View.GONE);
			}
			// 人点评
			aq.find(R.id.txt_3).text(obj.getRevnum() + "人点评");
			aq.find(R.id.txt_4).text(obj.getWorkerno());
			// 从业时间
			aq.find(R.id.txt_5).text(obj.getWorkyear() + "年");
			// 个人简介
			aq.find(R.id.txt_6).text(obj.getWorkmark());
			// 评论数
			aq.find(R.id.txt_7).text("(" + obj.getRevnum() + ")");

			// The star count must parse as a float; otherwise Float.valueOf throws
			// NumberFormatException.
			room_ratingbar.setRating(Float.valueOf(obj.getStarnum()));
		}
		// Each successful load creates a new adapter over the refilled shared list instead of
		// notifying the old one.
		if (msg.what == 2) {
			adapter = new ButlerAdapter(aq, list);
			lv.setAdapter(adapter);
		}
		return false;
	}

	@Override
	protected void onResume() {
		// Both requests run again every time the screen returns to the foreground, so the data is
		// reloaded after PaySet or comment screens close.
		discusslist(true);
		privatewaiter();
		super.onResume();
	}

	private void discusslist(boolean isRefresh) {

		String buildingguid = SharedPreferencesUtils.read_buildingguid(this);

		Global.discusslist(isRefresh, aq, buildingguid, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				list.clear();
				ArrayList<Discusslistbean> templist;
				try {
					String str = response.getString("data");
					templist = JsonUtils.parse2SysDisList(str);
					list.addAll(templist);
					if (list.size() == 0) {
						// Code 0 has no branch in handleMessage, so an empty or unparsable result
						// only ends the refresh animation below.
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} finally {
					// Ends both pull indicators whether parsing succeeded or failed; the onFault
					// and onError callbacks do not reach this.
					lv.stopRefresh();
					lv.stopLoadMore();
				}

			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh passes false, while onResume passes true; Global interprets the flag.
		discusslist(false);
	}

	@Override
	public void onLoadMore() {

	}

}
