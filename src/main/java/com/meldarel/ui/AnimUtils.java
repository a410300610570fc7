/*
 * Plays the add-to-cart flying ball. The ball goes into a new transparent layer that fills the
 * window on the activity's decor view, and margins place it at the start point. Two translations,
 * combined in one set, then move it toward the cart icon: one horizontal and one vertical. The
 * caller's listener receives the animation callbacks for the set.
 */
package com.meldarel.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 加入购物车时小球飞向购物车的动画
 * 
 */
public class AnimUtils {

	/**
	 * @param ball 飞的小球（用Activity的Context创建）
	 * @param endView 购物车图标
	 * @param startLocation 起点（getLocationInWindow）
	 * @param listener 动画监听，结束时调用方加入购物车
	 */
	public static void setAnim(final View ball, View endView, int[] startLocation,
			Animation.AnimationListener listener) {
		// The ball's context is cast to Activity, so the ball must be created with an Activity.
		// Every call adds one more layer to the decor view.
		ViewGroup animLayout = createAnimLayout((Activity) ball.getContext());
		animLayout.addView(ball);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins place the ball at the start point because the layer fills the window and the
		// start coordinates are window coordinates.
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];
		ball.setLayoutParams(lp);

		// 终点坐标
		int[] endLocation = new int[2];
		endView.getLocationInWindow(endLocation);
		// Distances are relative to the ball's start: a start at (100, 800) and a cart at (600,
		// 1500) give moves of 500 and 700 pixels.
		int endX = endLocation[0] - startLocation[0];
		int endY = endLocation[1] - startLocation[1];

		// 水平匀速，竖直加速，形成抛物线
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setFillAfter(true);

		// false keeps each child's own interpolator instead of one shared by the set, and that
		// difference is what bends the path into a curve.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// Set on the set, the duration applies to both children, so both motions end together at
		// the cart after 500 ms.
		set.setDuration(500);
		set.setAnimationListener(listener);
		ball.startAnimation(set);
	}

	/** 在decorView上加一层透明的动画层 */
	private static ViewGroup createAnimLayout(Activity activity) {
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
}
