/*
 * Scrolls a list of strings vertically, with the selected item centred among five visible rows.
 * Dragging changes offset within limits set by the first and last items. On release the nearest
 * item is picked, the jump is folded into offset, and offset is animated back to 0. onDraw places
 * every row from selected and offset.
 */
package com.meldarel.ui;

import java.util.ArrayList;
import java.util.List;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meldarel.framework.DensityUtil;

/**
 * 上下滚动的文字选择器：中间一行为选中项，松手后停在最近的一项并回调 onSelect
 */
public class PickerView extends View {

	/** 同时显示的行数 */
	private static final int SHOW_COUNT = 5;

	private List<String> data = new ArrayList<String>();
	private int selected;
	/** 相对选中项的拖动偏移，向下为正 */
	private float offset;
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator anim;
	private onSelectListener listener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置数据，选中第一项
	 */
	public void setData(List<String> data) {
		this.data = data;
		selected = 0;
		offset = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	private float itemHeight() {
		return getHeight() / (float) SHOW_COUNT;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认每行 40dp
		int h = DensityUtil.dip2px(getContext(), 40) * SHOW_COUNT;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemH = itemHeight();
		float centerY = getHeight() / 2f;
		for (int i = 0; i < data.size(); i++) {
			// Rows sit itemH apart around the centre; rows more than one item outside the view are
			// skipped.
			float y = centerY + (i - selected) * itemH + offset;
			if (y < -itemH || y > getHeight() + itemH) {
				continue;
			}
			// 离中间越远字越小越淡
			float d = Math.min(1f, Math.abs(y - centerY) / centerY);
			// At the centre d is 0, giving size 0.5*itemH and alpha 255. At d 1, half the view
			// height away or more, the size is 0.3*itemH and alpha 76.
			paint.setTextSize(itemH * (0.5f - 0.2f * d));
			paint.setColor(0xff333333);
			paint.setAlpha((int) (255 * (1 - 0.7f * d)));
			FontMetrics fm = paint.getFontMetrics();
			// Subtracting the midpoint of ascent and descent centres the text vertically on y.
			canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data.size() == 0) {
			return true;
		}
		float itemH = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (anim != null) {
				// Cancelling a running snap lets a new drag start from wherever that snap stopped.
				anim.cancel();
			}
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// With 5 items, selected 1 and itemH 40, the clamp keeps offset within -120..40. The
			// first and last items can reach the centre but cannot pass it.
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 不拖出第一项和最后一项
			offset = Math.max((selected - (data.size() - 1)) * itemH, Math.min(selected * itemH, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 停在离中间最近的一项，再滑回中间
			int target = Math.round(selected - offset / itemH);
			// For example, selected 1 and offset -50 give round(1 + 1.25) = 2. offset becomes -10
			// and animates to 0, so the text holds its place on screen while selected changes.
			target = Math.max(0, Math.min(data.size() - 1, target));
			offset += (target - selected) * itemH;
			boolean changed = target != selected;
			selected = target;
			anim = ValueAnimator.ofFloat(offset, 0).setDuration(200);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					offset = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			anim.start();
			// The listener fires at release, before the animation ends, and only when the item
			// changed.
			if (changed && listener != null) {
				listener.onSelect(data.get(selected));
			}
			break;
		}
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
