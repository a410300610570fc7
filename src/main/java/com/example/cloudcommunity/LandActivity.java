/*
 * Serves two services on one screen. The "what" extra picks the title: 1, also the default when
 * the extra is absent, for land clearing, and 2 for glass cleaning. The button opens
 * LandOrderActivity, and the back icon finishes the activity.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.View;

import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.ImageTextView;

//开荒保洁 与玻璃清洗
public class LandActivity extends BaseActivity {

	private int  index;//1-开荒，2-玻璃
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_land);
		// Defaults to 1 when the extra is missing; any value other than 1 or 2 leaves the title
		// unset.
		index=getIntent().getIntExtra("what",1);		
		System.out.println("我的index"+index);
		initTitlebar();
		initview();
	}
	
	private void initview() {
		
		aq.find(R.id.btn).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the order screen without passing index, so it receives no information
				// about which of the two services was shown.
				goTo(LandOrderActivity.class);
			}
		});
	}

	private void initTitlebar(){
		
		//根据index判断显示哪个标题
		if(index==1){
			aq.find(R.id.titlebar_title).text("开荒保洁");
		}else if(index==2){
			aq.find(R.id.titlebar_title).text("玻璃清洗");
		}
		
		
		ImageTextView itv_1=(ImageTextView)findViewById(R.id.itv_1);
		ImageTextView itv_2=(ImageTextView)findViewById(R.id.itv_2);
		
		itv_1.setImageResource(R.drawable.back_l);
		itv_2.setImageResource(R.drawable.wenhao);
		
		itv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The help icon is given a listener with an empty body, so tapping it does nothing.
		itv_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
}
