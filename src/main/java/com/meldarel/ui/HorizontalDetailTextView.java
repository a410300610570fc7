/*
 * Shows a title and its content side by side on a white background, using the view_estate layout.
 * Both constructors read the title text, the two colours and a shared text size from styled
 * attributes, and then initView applies them. The setText overloads later replace the content, the
 * title or the content colour.
 */
package com.meldarel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;

public class HorizontalDetailTextView extends LinearLayout {
	private TextView tv1;
	private TextView tv2;
	private String title= "";
	private int defaultSize = 15;
	private int color;
	private int color2;
	private float textSize;

	public HorizontalDetailTextView(Context context) {
		super(context);
		// Without an AttributeSet, only theme values apply. Both colours default to opaque black.
		TypedArray typedArray = context.obtainStyledAttributes( R.styleable.HorizontalDetailTextView);
		title=typedArray.getString(R.styleable.HorizontalDetailTextView_htitlestr);
		color=typedArray.getColor(R.styleable.HorizontalDetailTextView_htitlecolor, 0xff000000);		
		color2=typedArray.getColor(R.styleable.HorizontalDetailTextView_hcontentcolor, 0xff000000);	
		textSize=typedArray.getDimension(R.styleable.HorizontalDetailTextView_htitlesize, 0);
		typedArray.recycle();
		initView();
	}

	/**
	 * Values set in XML take part here. Any colour left unset falls back to opaque black.
	 */
	public HorizontalDetailTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalDetailTextView);
		title=typedArray.getString(R.styleable.HorizontalDetailTextView_htitlestr);
		color=typedArray.getColor(R.styleable.HorizontalDetailTextView_htitlecolor, 0xff000000);		
		color2=typedArray.getColor(R.styleable.HorizontalDetailTextView_hcontentcolor, 0xff000000);		
		textSize=typedArray.getDimension(R.styleable.HorizontalDetailTextView_htitlesize, 0);
		typedArray.recycle();
		initView();
	}

	private void initView() {

		// With attachToRoot true, inflate returns this view itself, so ll is this layout. The log
		// line records whether it has layout params yet.
		LinearLayout ll=(LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_estate, this,true);
		Log.d("framework",String.valueOf(ll.getLayoutParams() == null));
		tv1=(TextView)ll.findViewById(R.id.t1);
		tv2=(TextView)ll.findViewById(R.id.t2);
		tv1.setText(title);
		tv1.setTextColor(color);
		tv2.setTextColor(color2);
		// A size of 0 means none was given, so both texts use 15 sp. Otherwise getDimension has
		// already converted the value to pixels, which is why the PX unit is used for both texts.
		if(textSize==0){
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
			}
		else {
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		// Set after inflation in the constructor, so it replaces any background from XML.
		setBackgroundColor(0xffffffff);
	}

	public void setText(String title,String content){
		tv1.setText(title);
		tv2.setText(content);
	}
	
	public void setText(String content){
		tv2.setText(content);
	}

	/**
	 * Replaces the content colour taken from the attributes. The title keeps its colour.
	 */
	public void setText(String title, String content, int color) {
		tv1.setText(title);
		tv2.setText(content);
		tv2.setTextColor(color);
	}
}
