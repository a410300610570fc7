/*
 * Callback receiving a Good and the view involved in adding it.
 */
package com.meldarel.adapter;

import android.view.View;

import com.meldarel.model.Good;

public interface OngoodsListener {
	public void onGoodAdd(Good good,View view);

}
