/*
 * Shows the rehabilitation-medicine menu with four rows. Two rows open screens inside this app.
 * The other two open specific activities of the external package "com.tanly.thm". Before
 * launching, the code checks that the package is installed, and if it is not, Global.APPDialog is
 * shown instead.
 */
package com.example.cloudcommunity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldarel.act.GuideActivity;
import com.meldarel.act.MKActivity;
import com.meldarel.framework.BaseActivity;
import com.meldarel.lm.Global;
import com.meldarel.ui.ImageTextView;

public class RehabilitationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rehabilitation);
		initTitlebar();
		initviews();
	}

	private void initviews() {
		// rel_1 and rel_4 go straight to in-app screens; rel_2 and rel_3 depend on the external
		// package.
		aq.find(R.id.rel_1).clicked(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				goTo(GuideActivity.class);
			}
		});
		
		aq.find(R.id.rel_4).clicked(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				goTo(MKActivity.class);
			}
		});
		
		
		aq.find(R.id.rel_2).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getLaunchIntentForPackage returns null when the package is not installed or has
				// no launcher entry, so it serves only as a presence check. The explicit
				// RegActivity component is what actually gets started.
				Intent i = getPackageManager().getLaunchIntentForPackage("com.tanly.thm");  
				if(i != null){
					Intent intent = new Intent(); 
					ComponentName comp = new ComponentName("com.tanly.thm",
							"com.kangyin.acts.RegActivity"); 
					intent.setComponent(comp); 
					startActivity(intent);
				}else{
				 // Shown when the external package is absent, in place of launching it.
				 Global.APPDialog(RehabilitationActivity.this);
				}
			}
		});
		aq.find(R.id.rel_3).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same presence check as rel_2, but opens the package's FileActivity
				// instead.
				Intent i = getPackageManager().getLaunchIntentForPackage("com.tanly.thm"); 
				 if(i != null){
					Intent intent = new Intent(); 
					ComponentName comp = new ComponentName("com.tanly.thm",
							"com.kangyin.acts.FileActivity"); 
					intent.setComponent(comp); 
					startActivity(intent); 
				 }else{
					 Global.APPDialog(RehabilitationActivity.this);
				 }
			}
		});
		
	}

	private void initTitlebar(){
		aq.find(R.id.titlebar_title).text("康复医疗");
		ImageTextView itv_1 = (ImageTextView)findViewById(R.id.itv_1);
		 itv_1.setImageResource(R.drawable.back_l); 
		 itv_1.setOnClickListener(new View.OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  RehabilitationActivity.this.finish();
			  }
		 });
	}
	

}
