/*
 * A bottom sheet holding one WheelView over the given strings. Done dismisses it and reports the
 * wheel's position and text to OnChoosedListener; cancel only dismisses.
 */
package com.meldarel.ui;

import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.cloudcommunity.R;
import com.meldarel.wheel.AbstractWheelTextAdapter;
import com.meldarel.wheel.WheelView;

/**
 * 选择楼栋/单元/房号的底部滚轮对话框，确定后回调选中的位置和文字并关闭
 * 
 */
public class SelectlouDialog extends Dialog implements View.OnClickListener {

	private List<String> items;
	private OnChoosedListener listener;
	private WheelView wheel;

	public SelectlouDialog(Context context, List<String> items, OnChoosedListener listener) {
		// The ActionSheet style gives the dialog its look; items and listener are kept for the
		// adapter and for the done button.
		super(context, R.style.ActionSheet);
		this.items = items;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel);
		// 铺满宽度，贴在底部
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);

		wheel = (WheelView) findViewById(R.id.wheel);
		wheel.setViewAdapter(new ItemAdapter(getContext()));
		// The wheel starts on the first entry, which done reports if the wheel is never moved.
		wheel.setCurrentItem(0);
		findViewById(R.id.done).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done:
			dismiss();
			// The size check keeps items.get from running on an empty list; the dialog is
			// dismissed first in every case.
			if (listener != null && items.size() > 0) {
				int index = wheel.getCurrentItem();
				listener.onchoosed(index, items.get(index));
			}
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	/**
	 * Reads items on every call, so the wheel shows whatever the list holds when it asks.
	 */
	private class ItemAdapter extends AbstractWheelTextAdapter {

		protected ItemAdapter(Context context) {
			super(context, TEXT_VIEW_ITEM_RESOURCE, 0);
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index);
		}
	}
}
