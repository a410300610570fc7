/*
 * An AlertDialog with an empty first button text and 确定 as the second; onCreate then hides rel_1.
 */
package com.meldarel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.cloudcommunity.R;
import com.meldarel.lm.MDialogListener;

/** 店铺公告对话框，只有一个确定按钮（rel_2，回调onNO） */
public class ShopAleanDialog extends AlertDialog {

	public ShopAleanDialog(Context context, String message, MDialogListener listener) {
		super(context, message, "", "确定", listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hidden after super.onCreate so that the view already exists.
		findViewById(R.id.rel_1).setVisibility(View.GONE);
	}
}
