/*
 * Turns a tap on a body picture into a part name. On release, onTouchEvent maps the point to
 * fractions of the drawable's width and height, and getBodyType picks the part from fixed bands. A
 * hit flashes a mark on the parent FrameLayout and calls the listener. setImageResource records
 * whether a back-view image is shown, which switches the torso names.
 */
package com.meldarel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.cloudcommunity.R;
import com.meldarel.framework.DensityUtil;

/**
 * 可点击的人体图：点击时按位置算出身体部位，回调部位代码（head、chest...）
 * 
 */
public class MImageView extends ImageView {

	private FrameLayout parentLayout;
	private OnBodyClickedListener listener;
	/** 背面图 */
	private boolean back = false;

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 人体图所在的FrameLayout，点击时在上面标出点击的位置
	 */
	public void setParentLayout(FrameLayout parentLayout) {
		this.parentLayout = parentLayout;
	}

	public void setListener(OnBodyClickedListener listener) {
		this.listener = listener;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		back = resId == R.drawable.man_back22 || resId == R.drawable.woman_back22;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Claiming DOWN is what makes the UP event arrive here.
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return true;
		}
		// 把点击坐标换算到图片上，得到在图片中的比例
		float[] pt = { event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() };
		float fx, fy;
		if (getScaleType() == ScaleType.FIT_XY) {
			fx = pt[0] / (getWidth() - getPaddingLeft() - getPaddingRight());
			fy = pt[1] / (getHeight() - getPaddingTop() - getPaddingBottom());
		} else {
			Matrix inverse = new Matrix();
			getImageMatrix().invert(inverse);
			inverse.mapPoints(pt);
			fx = pt[0] / d.getIntrinsicWidth();
			fy = pt[1] / d.getIntrinsicHeight();
		}
		String type = getBodyType(fx, fy, back);
		if (type != null) {
			showMark(event.getX(), event.getY());
			if (listener != null) {
				listener.onBodyClicked(type);
			}
		}
		return true;
	}

	/**
	 * 按在图片中的比例划分身体部位，图片外返回null
	 */
	static String getBodyType(float fx, float fy, boolean back) {
		if (fx < 0 || fx > 1 || fy < 0 || fy > 1) {
			return null;
		}
		if (fy < 0.13f) {
			return "head";
		}
		if (fy < 0.18f) {
			return "neck";
		}
		// 躯干两边是手臂
		if (fy < 0.55f && Math.abs(fx - 0.5f) > 0.17f) {
			return "arm";
		}
		// The bands are tested top to bottom, so their order matters. fx 0.8, fy 0.3 lies more
		// than 0.17 from the centre and returns arm before the chest band is reached; fx 0.5, fy
		// 0.4 passes on to abdomen, or to waist on a back image.
		if (fy < 0.36f) {
			return back ? "back" : "chest";
		}
		if (fy < 0.48f) {
			return back ? "waist" : "abdomen";
		}
		if (fy < 0.55f) {
			return back ? "buttock" : "pelvis";
		}
		if (fy < 0.92f) {
			return "leg";
		}
		return "foot";
	}

	/**
	 * 在父布局上短暂显示点击的位置
	 */
	private void showMark(float x, float y) {
		if (parentLayout == null) {
			return;
		}
		int size = DensityUtil.dip2px(getContext(), 16);
		final View mark = new View(getContext());
		mark.setBackgroundColor(Color.parseColor("#88199271"));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
		// 点击位置换算到父布局中
		int[] self = new int[2];
		int[] parent = new int[2];
		getLocationInWindow(self);
		parentLayout.getLocationInWindow(parent);
		// The window positions of both views give the tap's offset inside the parent; subtracting
		// half the size centres the mark on the finger.
		lp.leftMargin = (int) (self[0] - parent[0] + x) - size / 2;
		lp.topMargin = (int) (self[1] - parent[1] + y) - size / 2;
		parentLayout.addView(mark, lp);
		// The mark is removed 300 ms later through the parent's message queue.
		parentLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				parentLayout.removeView(mark);
			}
		}, 300);
	}

	public interface OnBodyClickedListener {
		void onBodyClicked(String type);
	}
}
