/*
 * ImageView for user avatars that starts with user_default stretched by FIT_XY and loads remote
 * pictures with Glide, showing me_head while loading and applying GlideCircleTransform before
 * display.
 */
package com.meldarel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.cloudcommunity.R;

public class CircleUserImageView extends ImageView {

	public CircleUserImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultImage();
	}

	public CircleUserImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultImage();
	}

	public CircleUserImageView(Context context, Bitmap bitmap) {
		super(context);
		defaultImage();
	}

	public CircleUserImageView(Context context, String url) {
		super(context);
		defaultImage();
		setImageUrl(url);
	}

	public CircleUserImageView(Context context) {
		super(context);
		defaultImage();
	}

	/**
	 * 界面图片初始化
	 */
	private void defaultImage() {
		setImageResource(R.drawable.user_default);
		setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * 显示头像图片
	 * 
	 * @param url
	 */
	public void setImageUrl(String url) {
		// No fade animation; the result goes through Glide's normal memory and disk caches, so a
		// new picture at the same URL may show the old one.
		Glide.with(getContext()).load(url).dontAnimate()
				.placeholder(R.drawable.me_head)
				.transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
				.into(this);
	}

	//不从缓存加载
	public void setImageUrl2(String url) {
		// Skipping both caches makes every call fetch the URL again, for avatars replaced under
		// the same address.
		Glide.with(getContext()).load(url)
				.dontAnimate()
				.placeholder(R.drawable.me_head)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
				.into(this);
	}

	/**
	 * 显示网络图片，并设置样式
	 * 
	 * @param url
	 * @param scaleType
	 */
	public void setImageUrl(String url, ScaleType scaleType) {
		// The scale type is set before the load starts.
		setScaleType(scaleType);
		setImageUrl(url);
	}
}
