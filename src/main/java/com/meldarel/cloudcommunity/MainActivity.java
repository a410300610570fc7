/*
 * Main screen after login: five pages are added to the fra container once, all hidden, and the
 * BottomNaviView callback onItemClick shows one and hides the previous one. The shown page becomes
 * the title-bar listener, and refreshTitle copies its title and three buttons' texts, backgrounds
 * and click runnables onto the bar. onResume redraws the bar and asks the server for system
 * messages to update the unread badge. A static instance lets other code reach the latest created
 * MainActivity.
 */
package com.meldarel.cloudcommunity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.cloudcommunity.R;
import com.meldarel.act.SystemMessageActivity;
import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.BaseFragmentActivity;
import com.meldarel.framework.BaseFragmentListener;
import com.meldarel.framework.JsonUtils;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.framework.SharedPreferencesUtils;
import com.meldarel.fragment.FixOvertimeFragment;
import com.meldarel.fragment.Fragment1;
import com.meldarel.fragment.Fragment1x;
import com.meldarel.fragment.Fragment3x;
import com.meldarel.fragment.Fragment4;
import com.meldarel.lm.Global;
import com.meldarel.model.SystemMessage;
import com.meldarel.ui.BottomNaviView;
import com.meldarel.ui.ImageTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后的主界面: 底部四个选项和中间的首页按钮各对应一个页面, 标题栏由当前页面决定
 */
public class MainActivity extends BaseFragmentActivity implements
		BottomNaviView.OnBottomNaviViewClickListener {

	/**
	 * Set in onCreate and never cleared; getInstance returns null until the first MainActivity is
	 * created.
	 */
	private static MainActivity instance;

	private ImageTextView itv1, itv2, itv3;
	private BottomNaviView bottomNavi;
	/**
	 * 下标0-3对应底部四个选项, 4为首页按钮
	 */
	private BaseFragment[] fragments;
	/**
	 * -1 means no page is shown yet, so the first onItemClick has nothing to hide.
	 */
	private int current = -1;
	/**
	 * 当前显示的页面, 标题栏的内容由它提供
	 */
	private BaseFragmentListener listener;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// 购物车页面会沿用本界面的intent去下单, 登录时带来的NEW_TASK|CLEAR_TASK不能再传下去
		getIntent().setFlags(0);
		setContentView(R.layout.activity_main);
		// refreshTitle writes into itv1 to itv3, so they must be looked up before any page becomes
		// the listener.
		initTitlebar();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 小区名、店铺名可能在别的界面改变
		refreshTitle();
		// The badge is recounted on every resume, so messages read on other screens are reflected
		// on return.
		unreadCount();
	}

	private void initTitlebar() {
		itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv2 = (ImageTextView) findViewById(R.id.itv_2);
		itv3 = (ImageTextView) findViewById(R.id.itv_3);
		// 消息入口
		findViewById(R.id.iamge_msg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goTo(SystemMessageActivity.class);
					}
				});
	}

	private void initViews() {
		// 各页面只创建一次, 切换时显示/隐藏
		fragments = new BaseFragment[] { new Fragment1(),
				new FixOvertimeFragment(), new Fragment3x(), new Fragment4(),
				new Fragment1x() };
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (BaseFragment f : fragments) {
			// All five pages are created and added now, so switching never recreates a page and
			// each keeps its state while hidden.
			ft.add(R.id.fra, f).hide(f);
		}
		ft.commit();

		bottomNavi = (BottomNaviView) findViewById(R.id.view_bottom);
		bottomNavi.setOnBottomItemClickListener(this);
		// 进入时显示首页
		bottomNavi.setSelection(4);
	}

	@Override
	public boolean onItemClick(int index) {
		// Reselecting the current page skips the transaction but still rebinds the listener and
		// redraws the title.
		if (index != current) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (current != -1) {
				ft.hide(fragments[current]);
			}
			ft.show(fragments[index]);
			ft.commit();
			current = index;
		}
		setBaseFragmentListener(fragments[index]);
		return true;
	}

	/**
	 * Public so other code can hand the title bar to a different BaseFragmentListener; the next
	 * onItemClick takes it back for the selected page.
	 */
	public void setBaseFragmentListener(BaseFragmentListener l) {
		listener = l;
		refreshTitle();
	}

	/**
	 * 按当前页面的回答重设标题栏: 标题, 左按钮, 右按钮, 右边第二个按钮
	 */
	public void refreshTitle() {
		// Before any page is selected there is nothing to draw, so the call does nothing.
		if (listener == null) {
			return;
		}
		aq.find(R.id.titlebar_title).text(listener.setParentTitle());
		setTitleButton(itv1, listener.setParentLeftButtonText(),
				listener.setParentLeftButtonBackgroundRes(),
				listener.bindParentLeftRunnable());
		setTitleButton(itv2, listener.setParentRightButtonText(),
				listener.setParentRightButtonBackgroundRes(),
				listener.bindParentRightRunnable());
		setTitleButton(itv3, listener.setParentRightButtonText2(),
				listener.setParentRightButtonBackgroundRes2(),
				listener.bindParentRightRunnable2());
	}

	/**
	 * 文字为null、背景为0、runnable为null时分别表示不显示文字、无背景、不响应点击
	 */
	private void setTitleButton(ImageTextView itv, String text, int res,
			final Runnable runnable) {
		itv.setText(text);
		itv.setBackgroundResource(res);
		// Clearing the listener matters: otherwise the previous page's runnable would still fire
		// on this button.
		if (runnable == null) {
			itv.setOnClickListener(null);
		} else {
			itv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runnable.run();
				}
			});
		}
	}

	/**
	 * 取当前小区的系统消息, 在消息入口上显示未读条数
	 */
	private void unreadCount() {
		Global.getSystemMessageList(false, aq,
				SharedPreferencesUtils.readXiaoquID(this),
				new OnResultReturnListener() {
					@Override
					public void onFault(int resultcode) {
					}

					@Override
					public void onError(MAppException e) {
					}

					@Override
					public void onComplete(JSONObject response) {
						try {
							ArrayList<SystemMessage> list = JsonUtils
									.parse2SysMsgList(response.getString("data"));
							int unread = 0;
							for (SystemMessage m : list) {
								// Only the exact value N counts as unread; any other value, null
								// included, is treated as read.
								if ("N".equals(m.getBl_read())) {
									unread++;
								}
							}
							// Count and dot are shown or hidden together; a fault, error or
							// JSONException leaves them as they were.
							if (unread > 0) {
								aq.find(R.id.tv_unread).text(String.valueOf(unread)).visible();
								aq.find(R.id.iv_unread).visible();
							} else {
								aq.find(R.id.tv_unread).gone();
								aq.find(R.id.iv_unread).gone();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
