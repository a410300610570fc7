/*
 * Callback receiving a Goodsbean and the view involved in adding it.
 */
package com.meldarel.adapter;

import android.view.View;

import com.meldarel.model.Goodsbean;

public interface OnGoodAddListener {
	public void onGoodAdd(Goodsbean good, View view);

}
