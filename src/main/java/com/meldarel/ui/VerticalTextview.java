package com.meldarel.ui;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 垂直滚动的公告条：每隔stillTime换下一条，点击时回调当前显示的位置
 * 
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final int FLAG_START_AUTO_SCROLL = 0;

	private Context mContext;
	private ArrayList<String> textList = new ArrayList<String>();
	/** 当前显示的位置，-1表示还没有显示 */
	private int currentId = -1;
	private long textStillTime = 3000;
	private OnItemClickListener itemClickListener;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FLAG_START_AUTO_SCROLL) {
				if (textList.size() > 0) {
					currentId++;
					setText(textList.get(currentId % textList.size()));
				}
				sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, textStillTime);
			}
		}
	};

	public VerticalTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setFactory(this);
	}

	/**
	 * 设置每条的停留时间
	 */
	public void setTextStillTime(long time) {
		textStillTime = time;
	}

	/**
	 * 设置进入和退出动画的时间：从下方进入，向上方退出
	 */
	public void setAnimTime(long animDuration) {
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(animDuration);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(animDuration);
		setInAnimation(in);
		setOutAnimation(out);
	}

	public void setTextList(ArrayList<String> titles) {
		textList.clear();
		if (titles != null) {
			textList.addAll(titles);
		}
		currentId = -1;
	}

	/**
	 * 开始滚动，第一条立即显示
	 */
	public void startAutoScroll() {
		handler.removeMessages(FLAG_START_AUTO_SCROLL);
		handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
	}

	public void stopAutoScroll() {
		handler.removeMessages(FLAG_START_AUTO_SCROLL);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public View makeView() {
		TextView t = new TextView(mContext);
		t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		t.setMaxLines(1);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextColor(Color.parseColor("#333333"));
		t.setTextSize(14);
		t.setClickable(true);
		t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null && textList.size() > 0 && currentId != -1) {
					itemClickListener.onItemClick(currentId % textList.size());
				} else {
					// 没有列表时交给本控件自己的点击监听
					VerticalTextview.this.performClick();
				}
			}
		});
		return t;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
