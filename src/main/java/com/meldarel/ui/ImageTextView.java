/*
 * Inflates an icon and a text view into this layout and fills them from the src, text and
 * textColor XML attributes; setImageResource and setText show each part only when it has content.
 */
package com.meldarel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;

/**
 * Title-bar button: an icon, a text, or both.
 */
public class ImageTextView extends LinearLayout {
	private ImageView iv;
	private TextView tv;

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		// Attributes are read by index in R.styleable.ImageTextView order: 0 src, 1 text, 2 text
		// colour.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageTextView);
		int src = typedArray.getResourceId(R.styleable.ImageTextView_src, 0);
		// A missing src reads as 0, which leaves the icon as the layout defines it.
		if (src != 0) {
			setImageResource(src);
		}
		setText(typedArray.getString(R.styleable.ImageTextView_text));
		// The colour is set only when the attribute is given, so otherwise the layout's own colour
		// stays.
		if (typedArray.hasValue(R.styleable.ImageTextView_textColor)) {
			tv.setTextColor(typedArray.getColor(R.styleable.ImageTextView_textColor, 0));
		}
		// This comes after every read, because the TypedArray is not used again.
		typedArray.recycle();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_imagetextview,
				this, true);
		iv = (ImageView) findViewById(R.id.image);
		tv = (TextView) findViewById(R.id.text);
	}

	public void setImageResource(int resId) {
		iv.setImageResource(resId);
		iv.setVisibility(VISIBLE);
	}

	public void setText(String text) {
		tv.setText(text);
		tv.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
	}
}
