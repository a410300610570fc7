package com.meldarel.framework;

/**
 * 
 * @description 网络图片的加载监听接口
 * 
 */
public interface OnNetImageLoadListener {

	/**
	 * 图片加载完成后调用
	 */
	void onNetImageLoaded();
}
