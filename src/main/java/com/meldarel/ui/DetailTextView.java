package com.meldarel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;

public class DetailTextView extends LinearLayout {
    private TextView tv1;
    private TextView tv2;
    private String title = "";
    private int titleSize = 20;
    private int defaultSize = 17;
    private int color = 0xffa674b1;
    private float textSize;

    public DetailTextView(Context context) {
        super(context);
        initView();
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The title, its colour and the content size are read before initView, which applies them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DetailTextView);
        title = typedArray.getString(R.styleable.DetailTextView_titlestr);
        color = typedArray.getColor(R.styleable.DetailTextView_titlecolor, 0xffa674b1);
        textSize = typedArray.getDimension(R.styleable.DetailTextView_titlesize, 0);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_detailtextview, this, true);
        tv1 = (TextView) ll.findViewById(R.id.t1);
        tv2 = (TextView) ll.findViewById(R.id.t2);
        tv1.setText(title);
        tv1.setTextColor(color);
        // A content size of 0 means none was given in XML. Both texts then use fixed sp sizes, 20
        // for the title and 17 for the content. Otherwise only the content takes the given size.
        if (textSize == 0) {
            tv1.setTextSize(titleSize);
            tv2.setTextSize(defaultSize);
        } else {
            tv1.setTextSize(titleSize);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setText(String title, String content) {
        // Null or empty content hides the whole row instead of showing a blank one. Nothing in
        // this class makes it visible again.
        if (content == null || "".equals(content)) {
            setVisibility(GONE);
        } else {
            tv1.setText(title);
            tv2.setText(content);
        }
    }

    public void setText(String content) {
        if (content == null || "".equals(content)) {
            setVisibility(GONE);
        } else {
            tv2.setText(content);
        }
    }
}
