/*
 * Two-choice dialog built from the alert_dialog layout. The five-argument constructor stores a
 * title and two texts, and onCreate puts them into the layout's text views. A tap on either of the
 * two containers dismisses the dialog, then reports onYes or onNO to the listener.
 */
package com.meldarel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;
import com.meldarel.lm.MDialogListener;

public class AlertDialog extends Dialog implements View.OnClickListener
{

	private TextView txt_2;
	private TextView txt_3;
	private String title;
	private String txt2;
	private String txt3;
	private RelativeLayout rel_1;
	private RelativeLayout rel_2;
	private MDialogListener listener;

	public AlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	public AlertDialog(Context context, int theme, MDialogListener listener)
	{
		super(context, theme);
		this.listener = listener;
	}

	public AlertDialog(Context context, String txt1, String txt2, String txt3, MDialogListener listener) 
	{
		super(context,R.style.Translucent_NoTitle);
		this.listener = listener;
		this.title=txt1;
		this.txt2=txt2;
		this.txt3=txt3;
		// Neither the back key nor an outside tap closes this dialog, so only the two containers
		// can.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		rel_1 = (RelativeLayout) findViewById(R.id.rel_1);
		rel_2=(RelativeLayout) findViewById(R.id.rel_2);
		rel_1.setOnClickListener(this);
		rel_2.setOnClickListener(this);
		TextView txt1=(TextView) findViewById(R.id.txt_1);
		// With the other constructors these strings stay null and the text views show nothing.
		txt1.setText(title);
		txt_2=(TextView) findViewById(R.id.txt_2);
		txt_2.setText(txt2);
		txt_3=(TextView) findViewById(R.id.txt_3);
		txt_3.setText(txt3);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rel_1:
			// The dialog closes even when no listener is set, as with the first constructor.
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

}
