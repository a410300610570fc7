/*
 * Shows the system messages of the current community in a pull-to-refresh list and keeps read and
 * unread counts in shared preferences. request fetches the list through Global, refills the shared
 * list and posts 0 (empty or failed) or 1 to handleMessage. handleMessage toggles the empty view,
 * creates the adapter on first use, recounts and stores the counts and refreshes the header text.
 * Tapping an item marks it read locally, adjusts the stored counts and may open the detail screen;
 * a long press shows a delete menu.
 */
package com.meldarel.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.example.cloudcommunity.R;
import com.meldarel.adapter.SystemMessageAdapter;
import com.meldarel.framework.BaseFragmentActivity;
import com.meldarel.framework.DateUtils;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.lm.Global;
import com.meldarel.model.SystemMessage;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.XSwipeListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseFragmentActivity implements Handler.Callback, XSwipeListView.IXListViewListener {
	private XSwipeListView lv;// 消息列表

	private ArrayList<SystemMessage> list = new ArrayList<SystemMessage>();

	private SystemMessageAdapter adapter;

	/**
	 * Built with this activity as its callback, so messages posted by request reach handleMessage.
	 */
	private Handler handler;
	// 小区id
	private String communityguid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemmessage);
		initTitlebar();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		communityguid = SharedPreferencesUtils.readXiaoquID(this);
		// Shows the stored counts at once, before any server response replaces them.
		aq.find(R.id.tv1).text(String.format(getString(R.string.sysmsg_str1), SharedPreferencesUtils.readUnread(this), SharedPreferencesUtils.readRead(this)));
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("消息管理");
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
		handler = new Handler(this);

		lv = (XSwipeListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		// Pull-up loading is off, so the empty onLoadMore is not reached from the list's pull
		// gesture.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				// Positions are shifted down by one before indexing list, so row position 1 maps
				// to list.get(0).
				i.putExtra("id", list.get(position - 1).getMsgid());
				// Must come before setBl_read("Y") because readMessage checks the old flag; in the
				// other order the counts would never change.
				readMessage(list.get(position - 1));
				list.get(position - 1).setBl_read("Y");
				adapter.notifyDataSetChanged();
				// The item is marked read whether or not canClick allows opening the detail
				// screen.
				if (lv.canClick()) {
					goTo(SystemMessageDetailActivity.class, i);
				}
			}
		});

		registerForContextMenu(lv);
		// The first load shows a loading indicator; onRefresh passes false.
		request(true);
	}

	// 访问服务器，http请求
	private void request(boolean isNeedLoading) {
		// This local re-reads the id from preferences and shadows the field set in onResume.
		String communityguid = SharedPreferencesUtils.readXiaoquID(this);
		Global.getSystemMessageList(isNeedLoading, aq, communityguid, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcoede) {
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
				// Cleared before parsing, so a parse failure leaves the list empty and posts 0.
				list.clear();
				try {
					String str = response.getString("data");
					ArrayList<SystemMessage> templist = JsonUtils.parse2SysMsgList(str);
					list.addAll(templist);
					if (list.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} finally {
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
		// The adapter is built once over the same list object; later calls only notify it.
		if (adapter == null) {
			adapter = new SystemMessageAdapter(aq, list, communityguid, lv, this);
			lv.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		int unreadCount;
		int readCount;
		// 已读个数与未读个数
		unreadCount = 0;
		readCount = 0;
		for (int i = 0; i < list.size(); i++) {
			if ("N".equals(list.get(i).getBl_read())) {
				unreadCount++;
			} else {
				readCount++;
			}
		}
		SharedPreferencesUtils.keepUnread(this, unreadCount);
		SharedPreferencesUtils.keepRead(this, readCount);
		aq.find(R.id.tv1).text(String.format(getString(R.string.sysmsg_str1), SharedPreferencesUtils.readUnread(this), SharedPreferencesUtils.readRead(this)));
		// Updates the pull header with a time label from DateUtils after each result.
		lv.setRefreshTime(DateUtils.getTimeLabel(this));
		return false;
	}

	// 长按出现删除菜单
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.sysmsgdel, menu);
	}

	// 长按菜单项点击，目前只打印所选项的位置
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_message) {
			AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			int index = menuinfo.position;
			System.out.println(index - 1);
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 点击item，表示消息已经阅读
	 */
	private void readMessage(SystemMessage msg) {

		// Only an unread message changes the counts: stored counts of 3 unread and 5 read become 2
		// and 6. A message already marked "Y" leaves them as they are.
		boolean isRead = "Y".equals(msg.getBl_read());
		if (!isRead) {
			SharedPreferencesUtils.keepUnread(this, SharedPreferencesUtils.readUnread(this) - 1);
			SharedPreferencesUtils.keepRead(this, SharedPreferencesUtils.readRead(this) + 1);
		}
	}
}
