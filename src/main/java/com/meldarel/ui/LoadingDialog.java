/*
 * A dialog in the caller's theme that shows dialog_loading and spins iv_loading with
 * loading_dialog_anim.
 */
package com.meldarel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;

import com.example.cloudcommunity.R;

/**
 * Spinner shown while a request is on its way.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		// The animation starts in onCreate, so it begins when the content view first exists.
		findViewById(R.id.iv_loading).startAnimation(
				AnimationUtils.loadAnimation(getContext(),
						R.anim.loading_dialog_anim));
	}
}
