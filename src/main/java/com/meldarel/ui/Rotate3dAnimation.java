/*
 * Rotates a view about the Y axis from fromDegrees to toDegrees while moving it along Z, pivoting
 * on the given centre. The Camera is created in initialize, which must run before
 * applyTransformation.
 */
package com.meldarel.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴的3D翻转动画
 * 
 */
public class Rotate3dAnimation extends Animation {

	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	/** true: 从0推远到depthZ；false: 从depthZ拉近到0 */
	private final boolean mReverse;
	private Camera mCamera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle is linear in interpolated time: from 0 to 90 degrees, a time of 0.5 gives 45.
		float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
		final Matrix matrix = t.getMatrix();

		// save and restore keep each frame's translate and rotate from piling onto the next frame.
		mCamera.save();
		if (mReverse) {
			mCamera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
		} else {
			mCamera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
		}
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();

		// 以中心点为轴
		matrix.preTranslate(-mCenterX, -mCenterY);
		// The pre and post translations move the pivot to (centerX, centerY) instead of the view's
		// origin.
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
