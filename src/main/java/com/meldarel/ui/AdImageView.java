/*
 * ImageView for ad pictures that starts with the photo_default drawable stretched by FIT_XY, then
 * shows a local resource, a bitmap or a remote image. Every constructor calls defaultImage before
 * applying its own source, so the placeholder is in place even when no source or an empty URL is
 * given. Remote images go through the shared Universal Image Loader instance with memory and disk
 * caching. An optional listener kept in a field hears when a load finishes.
 */
package com.meldarel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.example.cloudcommunity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.meldarel.framework.OnNetImageLoadListener;

/**
 * 广告显示的imageview
 * 
 */
public class AdImageView extends ImageView {

	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultImage();
	}

	/**
	 * Set only by the two-argument setImageUrl; later one-argument calls reuse whatever listener
	 * is already stored.
	 */
	private OnNetImageLoadListener listener = null;

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultImage();
	}

	public AdImageView(Context context, Bitmap bitmap) {
		super(context);
		defaultImage();
		setImageBitmap(bitmap);
	}

	public AdImageView(Context context, String url) {
		super(context);
		defaultImage();
		setImageUrl(url);
	}

	public AdImageView(Context context, int res) {
		super(context);
		defaultImage();
		setImageRes(res, ScaleType.FIT_XY);
	}

	public AdImageView(Context context) {
		super(context);
		defaultImage();
	}

	/**
	 * 界面图片初始化
	 */
	private void defaultImage() {
		setImageResource(R.drawable.photo_default);
		setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * 保存加载监听并设置网络图片
	 * 
	 * @param url
	 * @param listener
	 */
	public void setImageUrl(String url, OnNetImageLoadListener listener) {
		this.listener = listener;
		setImageUrl(url);
	}

	/**
	 * 设置网络图片
	 * 
	 * @param url
	 */
	public void setImageUrl(String url) {
		// A null or empty URL starts no load and leaves the current image in place.
		if (url != null && !url.equals("")) {
			// The same placeholder shows while loading, for an empty URI and on failure; the fade
			// lasts 1000 ms and runs only for images fetched from the network, not from disk or
			// memory cache.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.showImageOnLoading(R.drawable.photo_default)
					.showImageForEmptyUri(R.drawable.photo_default)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.displayer(new FadeInBitmapDisplayer(1000, true, false, false))
					.showImageOnFail(R.drawable.photo_default).build();
			ImageLoader.getInstance().displayImage(url, new ImageViewAware(this),	options, new SimpleImageLoadingListener() {
				// Only a finished load notifies the listener; failures and cancellations fall to
				// the empty parent callbacks.
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (listener != null) {
						listener.onNetImageLoaded();
					}
				}
			});
		}
	}

	/**
	 * 显示网络图片，并设置样式
	 * 
	 * @param url
	 * @param scaleType
	 */
	public void setImageUrl(String url, ScaleType scaleType) {
		setScaleType(scaleType);
		setImageUrl(url);
	}

	/**
	 * 显示本地图片，并设置样式
	 * 
	 * @param res
	 * @param scaleType
	 */
	public void setImageRes(int res, ScaleType scaleType) {
		setScaleType(scaleType);
		setImageResource(res);
	}
}
