/*
 * EditText that shows a clear icon as its right compound drawable while it has text, and empties
 * itself when a touch is released over that icon. A TextWatcher keeps the icon in step with the
 * text. onTouchEvent uses the icon's presence and the right padding to decide whether the release
 * landed on it.
 */
package com.meldarel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.cloudcommunity.R;

/**
 * 带清除图标的输入框：有文字时右侧显示清除图标，点图标清空
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(R.drawable.search_clear);
		// setCompoundDrawables uses a drawable's bounds as given, so bounds must be set first or
		// the icon has no size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		// Covers text that is already present when the view is created, before any change fires
		// the watcher.
		setClearIconVisible(length() > 0);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 松手位置在清除图标上时清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		// The event still goes to EditText, so focus and cursor handling continue after a clear.
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept, and only the right one is swapped.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}
}
