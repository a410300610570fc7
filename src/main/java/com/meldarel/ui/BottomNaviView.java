/*
 * Bottom bar with four tabs and a center home button, inflated from view_bottombar into this
 * frame. Taps on the four containers map to indexes 0 to 3 and the home image to 4, and all of
 * them go through setSelection. That method first asks the listener whether to switch, then
 * restores the old tab's normal icon, text color and background and paints the new one.
 * currentSelected holds the highlighted index between calls, starting at -1 for none. Calls from
 * code pass the same listener check.
 */
package com.meldarel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudcommunity.R;

public class BottomNaviView extends FrameLayout implements OnClickListener {
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private ImageView ivHome;
    private ImageView ib1;
    private ImageView ib2;
    private ImageView ib3;
    private ImageView ib4;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private int normalcolor;
    private int selectedcolor;
    private int normalbgcolor;
    private int selectedbgcolor;
    private OnBottomNaviViewClickListener listener;
    /**
     * -1 matches no case in setSelection's reset switch, so the first call has nothing to restore.
     */
    private int currentSelected =-1;

    public BottomNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public BottomNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomNaviView(Context context) {
        super(context);
        initView();
    }

    /**
     * A later listener replaces the earlier one; null removes both the veto and the callbacks.
     */
    public void setOnBottomItemClickListener(OnBottomNaviViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * 四个选项的索引从零开始，中间的按钮为4；返回false时不切换选中状态
     */
    public interface OnBottomNaviViewClickListener {
        boolean onItemClick(int index);
    }
    /**
     * 初始化界面
     */
    private void initView(){

        // Inflating with this as root attaches the layout to this view and returns this view
        // itself, which is why the later lookups can call findViewById directly.
        FrameLayout flBottom= (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_bottombar,this);
        ib1= (ImageView) flBottom.findViewById(R.id.ib_1);
        ib2= (ImageView) flBottom.findViewById(R.id.ib_2);
        ib3= (ImageView) flBottom.findViewById(R.id.ib_3);
        ib4= (ImageView) flBottom.findViewById(R.id.ib_4);
        tv1= (TextView) flBottom.findViewById(R.id.tv1);
        tv2= (TextView) flBottom.findViewById(R.id.tv2);
        tv3= (TextView) flBottom.findViewById(R.id.tv3);
        tv4= (TextView) flBottom.findViewById(R.id.tv4);

        ivHome= (ImageView) flBottom.findViewById(R.id.iv_home);
        rl1= (RelativeLayout) findViewById(R.id.btn_container_1);
        rl1.setOnClickListener(this);
        rl2= (RelativeLayout) findViewById(R.id.btn_container_2);
        rl2.setOnClickListener(this);
        rl3= (RelativeLayout) findViewById(R.id.btn_container_3);
        rl3.setOnClickListener(this);
        rl4= (RelativeLayout) findViewById(R.id.btn_container_4);
        rl4.setOnClickListener(this);

        ivHome.setOnClickListener(this);

        // The four colors are resolved once here and reused by every setSelection call.
        normalcolor=getResources().getColor(R.color.bottom_text_color_normal);
        selectedcolor=getResources().getColor(R.color.bottom_text_color_selected);
        normalbgcolor=getResources().getColor(R.color.bottom_bg_normal);
        selectedbgcolor=getResources().getColor(R.color.bottom_bg_selected);
    }

    /**
     * 设置界面的选中状态
     * @param index
     */
    public void setSelection(int index){
        // The listener runs before the duplicate check, so it hears every call, even a repeat tap
        // on the current tab, and can veto the change by returning false.
        if(listener!=null) {
            if(!listener.onItemClick(index)){
                return;
            }
        }
        // Once the listener has agreed, a repeat of the current index leaves the look unchanged.
        if(index==currentSelected){
            return;
        }
        // Index 4 and -1 have no case here or below, so choosing home resets the old tab and
        // highlights nothing. Example: index 1 selected, tap home, the second tab goes normal and
        // currentSelected becomes 4; tapping index 1 next only paints the second tab again.
        switch (currentSelected){
            case 0:
                // 恢复第1个选项的默认状态
                rl1.setBackgroundColor(normalbgcolor);
                ib1.setImageResource(R.drawable.fragitem1n);
                tv1.setTextColor(normalcolor);
                break;
            case 1:
                // 恢复第2个选项的默认状态
                rl2.setBackgroundColor(normalbgcolor);
                ib2.setImageResource(R.drawable.fragitem2n);
                tv2.setTextColor(normalcolor);
                break;
            case 2:
                // 恢复第3个选项的默认状态
                rl3.setBackgroundColor(normalbgcolor);
                ib3.setImageResource(R.drawable.fragitem3n);
                tv3.setTextColor(normalcolor);
                break;
            case 3:
                // 恢复第4个选项的默认状态
                rl4.setBackgroundColor(normalbgcolor);
                ib4.setImageResource(R.drawable.fragitem4n);
                tv4.setTextColor(normalcolor);
                break;
        }

        switch (index){
            case 0:
                // 底部第1个选项被按下
                rl1.setBackgroundColor(selectedbgcolor);
                ib1.setImageResource(R.drawable.fragitem1p);
                tv1.setTextColor(selectedcolor);
                break;
            case 1:
                // 底部第2个选项被按下
                rl2.setBackgroundColor(selectedbgcolor);
                ib2.setImageResource(R.drawable.fragitem2p);
                tv2.setTextColor(selectedcolor);
                break;
            case 2:
                // 底部第3个选项被按下
                rl3.setBackgroundColor(selectedbgcolor);
                ib3.setImageResource(R.drawable.fragitem3p);
                tv3.setTextColor(selectedcolor);
                break;
            case 3:
                // 底部第4个选项被按下
                rl4.setBackgroundColor(selectedbgcolor);
                ib4.setImageResource(R.drawable.fragitem4p);
                tv4.setTextColor(selectedcolor);
                break;
        }
        // Any index is stored, including ones with no case, such as 4.
        currentSelected=index;
    }

    @Override
    public void onClick(View v) {
        int index=0;
        switch (v.getId()){
            case R.id.btn_container_1:
                index=0;
                break;
            case R.id.btn_container_2:
                index=1;
                break;
            case R.id.btn_container_3:
                index=2;
                break;
            case R.id.btn_container_4:
                index=3;
                break;
            case R.id.iv_home:
                index=4;
                break;
            // Clicks from other ids return here and never reach setSelection.
            default:
                return;
        }
        setSelection(index);
    }
}
