/*
 * A confirmation dialog that shows a title, two button labels and a single text field. The third
 * constructor stores the texts and the listener, and onCreate inflates the layout and applies
 * them. A tap on rel_1 or rel_2 closes the dialog and then calls onYes or onNO. Callers read the
 * typed text through the static EDT method rather than through the instance.
 */
package com.meldarel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.lm.MDialogListener;

/** 带输入框的自定义对话框 */
public class EdtAlertDialog extends Dialog implements View.OnClickListener {

	private TextView txt_2;
	private TextView txt_3;
	private String txt2;
	private String txt3;
	private String title;
	private TextView txt_1;
	private RelativeLayout rel_1;
	private RelativeLayout rel_2;
	/**
	 * Static, so EDT reads the field of whichever dialog last ran onCreate. It stays null until
	 * the first onCreate, and calling EDT before then throws NullPointerException.
	 */
	private static EditText edt_1;
	public static String content;
	private MDialogListener listener;

	/**
	 * Leaves the texts and the listener null, so the labels show empty and both buttons only
	 * dismiss.
	 */
	public EdtAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public EdtAlertDialog(Context context, int theme, MDialogListener listener) {
		super(context, theme);
		this.listener = listener;

	}

	public EdtAlertDialog(Context context, String txt2, String txt3,
			String title, MDialogListener listener) {
		super(context, R.style.ActionSheet);

		this.listener = listener;
		this.txt2 = txt2;
		this.txt3 = txt3;
		this.title = title;

		// The dialog ignores the back key and outside taps, so it closes only through the two
		// buttons.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.edt_alearndialog);

		rel_1 = (RelativeLayout) findViewById(R.id.rel_1);

		rel_2 = (RelativeLayout) findViewById(R.id.rel_2);

		txt_1 = (TextView) findViewById(R.id.txt_1);

		edt_1 = (EditText) findViewById(R.id.edt_1);

		rel_1.setOnClickListener(this);
		rel_2.setOnClickListener(this);

		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		txt_2.setText(txt2);

		txt_3.setText(txt3);

		txt_1.setText(title);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_1:
			// Dismissing first still leaves edt_1 set, so onYes can call EDT to read what was
			// typed.
			dismiss();
			if (listener != null)
				listener.onYes();
			break;

		case R.id.rel_2:
			dismiss();
			if (listener != null)
				listener.onNO();
			break;
		}
	}

	public static String EDT() {
		content = edt_1.getText().toString().trim();
		return content;
	}
}
