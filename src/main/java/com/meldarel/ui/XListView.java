package com.meldarel.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.cloudcommunity.R;

/**
 * 下拉刷新的 ListView。
 * 刷新头在构造时加为列表头，所以数据行的 position 从 1 开始；
 * 各屏都关着加载更多，所以 setPullLoadEnable 和 stopLoadMore 什么也不做，列表也没有页脚。
 */
public class XListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/** 拉动阻力：手指移动距离与刷新头伸出距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 回弹动画时长 */
	private static final int SCROLL_DURATION = 400;

	private float lastY = -1;
	private IXListViewListener listener;

	// 刷新头：headerContainer 的高度就是露出的高度
	private LinearLayout headerContainer;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private int headerState = STATE_NORMAL;
	private boolean enablePullRefresh = true;
	private boolean refreshing = false;
	private ValueAnimator headerAnim;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 列表按内容量头的高度，所以露出的高度设在里层 container 上，初始为 0
		LinearLayout headerView = new LinearLayout(context);
		headerContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerContent = headerContainer.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
		headerArrow = (ImageView) headerContainer.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
		// 头不算可点击的条目
		addHeaderView(headerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 开关下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 加载更多：各屏都关着它
	 */
	public void setPullLoadEnable(boolean enable) {
	}

	/**
	 * 结束刷新，收起刷新头
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
	}

	/**
	 * 设置刷新头上显示的上次更新时间
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			cancel(headerAnim);
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：伸出刷新头
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手：拉够了就开始刷新，再回弹
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !refreshing
						&& headerHeight() > headerContent.getHeight()) {
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int headerHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		headerContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight((int) delta + headerHeight());
		if (!refreshing) {
			setHeaderState(headerHeight() > headerContent.getHeight() ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	/**
	 * 刷新中回弹到头的完整高度，否则收起
	 */
	private void resetHeaderHeight() {
		int finalHeight = refreshing ? headerContent.getHeight() : 0;
		headerAnim = animateTo(headerAnim, headerHeight(), finalHeight);
	}

	/**
	 * 头的高度从 from 动画到 to
	 */
	private ValueAnimator animateTo(ValueAnimator old, int from, int to) {
		cancel(old);
		if (from == to) {
			return null;
		}
		ValueAnimator anim = ValueAnimator.ofInt(from, to).setDuration(SCROLL_DURATION);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		anim.start();
		return anim;
	}

	private void cancel(ValueAnimator anim) {
		if (anim != null) {
			anim.cancel();
		}
	}

	private void setHeaderState(int state) {
		if (state == headerState) {
			return;
		}
		switch (state) {
		case STATE_NORMAL:
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.INVISIBLE);
			headerArrow.animate().rotation(0).setDuration(180);
			headerHint.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			// 箭头转向上：松开即刷新
			headerArrow.animate().rotation(180).setDuration(180);
			headerHint.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_LOADING:
			headerArrow.animate().cancel();
			headerArrow.setRotation(0);
			headerArrow.setVisibility(View.INVISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		headerState = state;
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
