/*
 * An EdtAlertDialog whose edt_1 field masks the typed characters.
 */
package com.meldarel.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.example.cloudcommunity.R;
import com.meldarel.lm.MDialogListener;

/** 支付时输入密码的对话框，输入内容用EDT()读取 */
public class PayEdtAlertDialog extends EdtAlertDialog {

	public PayEdtAlertDialog(Context context, String txt2, String txt3,
			String title, MDialogListener listener) {
		super(context, txt2, txt3, title, listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs first so the content holding edt_1 is in place before the lookup. The text
		// class combined with the password variation hides what is typed.
		super.onCreate(savedInstanceState);
		// 密码不明文显示
		((EditText) findViewById(R.id.edt_1)).setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
