/*
 * Draws a rounded track and a square thumb for an on/off state. Touches are sorted into taps and
 * drags using touchSlop. A tap flips the state, while a drag follows the finger and settles by the
 * half it is released in. Only a change made by touch calls onSwitched; setSwitchState just
 * redraws.
 */
package com.meldarel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.example.cloudcommunity.R;
import com.meldarel.framework.DensityUtil;

/**
 * 滑动开关：点一下或把滑块拖过中线切换状态，切换后回调 onSwitched
 */
public class SlipButton extends View {

	private boolean switchOn;
	/** 滑块 */
	private Drawable slipImg;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSwitchListener onSwitchListener;
	private boolean dragging;
	private float downX;
	/** 拖动时滑块中心的位置 */
	private float slipX;
	private int touchSlop;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		slipImg = getResources().getDrawable(R.drawable.sb_slip_img);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.onSwitchListener = listener;
	}

	/**
	 * 直接设置状态（不回调）
	 */
	public void setSwitchState(boolean switchOn) {
		this.switchOn = switchOn;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认 52x30dp
		int w = DensityUtil.dip2px(getContext(), 52);
		int h = DensityUtil.dip2px(getContext(), 30);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// 拖动中按滑块所在的一半显示，否则按当前状态
		float x = dragging ? slipX : (switchOn ? w : 0);
		// While dragging, the colour follows the thumb's half, so it flips live as the thumb
		// crosses the centre line.
		boolean on = dragging ? x >= w / 2f : switchOn;
		// 底：开为绿色，关为灰色
		paint.setColor(on ? 0xff4cd964 : 0xffcccccc);
		canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2f, h / 2f, paint);
		// 滑块为边长等于高度的方块，不超出两端
		int left = (int) Math.max(0, Math.min(w - h, x - h / 2f));
		// The thumb's left edge is x - h/2 clamped to 0..w-h: with w 156, h 90 and x 100, it is
		// min(66, 55) = 55.
		slipImg.setBounds(left, 0, left + h, h);
		slipImg.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			dragging = false;
			// Keeps a scrolling parent from taking the gesture, whether it turns out to be a tap
			// or a drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				slipX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// 拖动看松手位置在哪一半，点击则取反
			boolean newState = dragging ? event.getX() >= getWidth() / 2f : !switchOn;
			// A drag that ends on the side it started from leaves the state alone and calls no
			// listener.
			dragging = false;
			invalidate();
			if (newState != switchOn) {
				switchOn = newState;
				if (onSwitchListener != null) {
					onSwitchListener.onSwitched(switchOn);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel drops the drag without changing the state or calling back.
			dragging = false;
			invalidate();
			break;
		}
		return true;
	}

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}
}
