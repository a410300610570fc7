/*
 * Lays every adapter item out side by side and scrolls them horizontally. fillViews rebuilds all
 * children whenever the adapter is set or reports a change. onLayout then places them left to
 * right and computes maxScrollX, the range every scroll path clamps to. All touches pass through
 * one GestureDetector, which drags with scrollTo, flings through the Scroller that computeScroll
 * drives, and turns taps into item clicks.
 */
package com.meldarel.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：各项从左到右排开，可拖动、快速滑动，点击某项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/** 最大滚动距离 */
	private int maxScrollX;
	private float downX;
	private int touchSlop;

	/**
	 * Any data change or invalidation rebuilds every child, so child positions always match the
	 * adapter.
	 */
	private DataSetObserver observer = new DataSetObserver() {

		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling so that a touch halts the list; returning true lets the
				// detector go on to report the scroll, fling or tap.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps the parent from taking the drag. distanceX is the previous x minus the
				// current x, so adding it moves the content with the finger; the result is clamped
				// to 0..maxScrollX.
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollTo(Math.max(0, Math.min(maxScrollX, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a rightward swipe must lower scrollX; invalidate
				// starts the computeScroll loop that applies the Scroller's positions.
				scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// 找出点中的项
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
							&& y < child.getBottom()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaches from the previous adapter so that its changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		scrollTo(0, 0);
		fillViews();
	}

	/**
	 * 按适配器重新生成全部子项
	 */
	private void fillViews() {
		// The InLayout variants skip a layout request per child, and one requestLayout at the end
		// covers the whole batch. Views are created afresh with no convertView, and children
		// without params get wrap_content on both sides.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 子项宽度不受限，高度取最高的一项
		int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured at its natural width; the summed width and the tallest
			// height, plus padding, are then fitted to the parent's specs by resolveSize.
			measureChild(child, childWidthSpec, heightMeasureSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// The scroll range is the content's right edge plus right padding, minus the view width.
		// Children totalling 600px with 10px padding in a 400px view give 610 + 10 - 400 = 220.
		maxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
		if (getScrollX() > maxScrollX) {
			scrollTo(maxScrollX, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 所有事件都交给手势识别（拖动、快速滑动、点击）
		gestureDetector.onTouchEvent(ev);
		// Children still receive the event after the detector has seen it, and returning true
		// keeps the whole gesture here.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 横向拖动超过阈值后不再交给子项
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger has moved more than touchSlop sideways, intercepting cancels the
			// child's touch; the drag itself already reaches the detector.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claims every event so the view stays the touch target even where no child lies under the
		// finger.
		return true;
	}

	@Override
	public void computeScroll() {
		// Applies the next fling position while the Scroller is running and redraws until it
		// finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
