/*
 * Shows the activity_game layout under a title bar whose back image closes the screen with finish;
 * the screen has no other behaviour.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.view.View;

import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.ImageTextView;

public class GameActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		initTitlebar();
	}
	
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("游戏竞技");
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		itv_1.setImageResource(R.drawable.back_l);
		itv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this activity directly rather than going through onBackPressed.
				finish();
			}
		});

	}

	
}
