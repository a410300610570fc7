/*
 * Shows the user's repair list as two tabs inside a FragmentHost4Act, each a FixFragment3 (built
 * with 1 and 2), under a title bar whose back image acts like the back key. The second tab's
 * fragment is kept in frag2 so activity results can be handed to it. A page extra of "1" opens the
 * screen on that second tab.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldarel.fragment.FixFragment3;
import com.meldarel.framework.BaseFragment;
import com.meldarel.framework.BaseFragmentActivity;
import com.meldarel.ui.FragItem;
import com.meldarel.ui.FragmentHost4Act;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.OnTitleClickListener;

public class FixListActivity3 extends BaseFragmentActivity {
	/**
	 * The second tab's fragment, kept only so onActivityResult can reach it; the first tab's
	 * fragment is not stored.
	 */
	private BaseFragment frag2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fix3);
		
		Intent intent = getIntent();
		
		initTitlebar();

		FragmentHost4Act fh = (FragmentHost4Act) this
				.findViewById(R.id.fh);
		frag2=new FixFragment3(2);
		
		fh.addItem(new FragItem("未完", new FixFragment3(1)));
		fh.addItem(new FragItem("完成", frag2));
		fh.commit();
		
		
		
		fh.setOnTitleClickListener(new OnTitleClickListener(){
			@Override
			public void onTitleClick(View arg0, FragItem arg1, int arg2) {
				
				
			}});
		
		
		// Calling equals on the literal means a missing page extra leaves the first tab showing
		// instead of failing.
		if("1".equals(intent.getStringExtra("page")))
		{
			
			fh.getMvp().setCurrentItem(1,false);
			
			
		}
		
		
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the second tab's fragment gets the result, after the base activity has handled it.
		frag2.onActivityResult(requestCode, resultCode, data);
		
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("我的报修");
		ImageTextView itv1 = (ImageTextView) this.findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FixListActivity3.this.onBackPressed();
			}
		});

		
	}

}
