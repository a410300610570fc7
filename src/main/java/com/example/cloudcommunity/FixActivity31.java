/*
 * Shows a read-only view of a submitted repair ticket, passed in as the serializable "obj" extra.
 * Up to two photo URLs are read from the ticket. Any photo that cannot be read hides its view, and
 * the photo section is hidden when both are missing. Tapping a photo opens ImageDetailsActivity
 * with the URL list and that photo's index. The ticket's text fields fill the labels, and
 * unfinishstate picks which radio button is checked.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldarel.framework.BaseActivity;
import com.meldarel.model.Fix;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

/**
 * 已报维修单
 * 
 */
public class FixActivity31 extends BaseActivity {

	private Fix obj;
	private NetImageView iv1;
	private NetImageView iv2;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_fix41);
		// The text labels below read obj outside any try block, so this extra must be present.
		obj = (Fix) getIntent().getSerializableExtra("obj");
		initTitlebar();
		// This handler does nothing; the submit button has no action on this screen.
		aq.find(R.id.btn_submit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		initViews();
	}
	
	private void initViews() {
		iv1 = (NetImageView) findViewById(R.id.iv1);
		iv2 = (NetImageView) findViewById(R.id.iv2);
		ArrayList<String> urls = new ArrayList<String>();
		try {
			// Any exception, such as a null list or a missing index, hides the matching view, and
			// urls keeps only the URLs that were read.
			urls.add(obj.getImgarray().get(0).getImgurl());
		} catch (Exception e1) {
			iv1.setVisibility(View.GONE);
		}
		try {
			urls.add(obj.getImgarray().get(1).getImgurl());
		} catch (Exception e1) {
			iv2.setVisibility(View.GONE);
		}
		try {
			iv1.setImageUrl(urls.get(0));
			iv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(FixActivity31.this, ImageDetailsActivity.class);
					// The whole list goes to the detail screen together with a start position, so
					// the viewer can page between the photos.
					i.putStringArrayListExtra("imageUrls", urls);
					i.putExtra("imagePosition", 0);
					startActivity(i);
				}
			});
		} catch (Exception e1) {
		}
		try {
			iv2.setImageUrl(urls.get(1));
			iv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(FixActivity31.this, ImageDetailsActivity.class);
					i.putStringArrayListExtra("imageUrls", urls);
					i.putExtra("imagePosition", 1);
					startActivity(i);
				}
			});
		} catch (Exception e1) {
		}
		
		// Hides the photo section only when neither image view is showing.
		if (iv1.getVisibility()==View.GONE && iv2.getVisibility()==View.GONE) {
			aq.find(R.id.rl_tt1).gone();
		}
		
		aq.find(R.id.tv1).text(obj.getBxtypename()); // 报修类型
		aq.find(R.id.tv2).text(obj.getBxdeptname());// 维修部门
		aq.find(R.id.tv3).text(obj.getPutdesc());// 报修说明
		aq.find(R.id.tv4).text(obj.getCalldesc());// 维修原因
		
		String status = obj.getUnfinishstate();
		// "3" also fills tv5 with the reason name. "1" and "2" only check their radio button, and
		// any other value leaves all three unchecked.
		if ("3".equals(status)) {
			aq.find(R.id.rb3).checked(true);
			aq.find(R.id.tv5).text(obj.getReasonname());
		} else if ("1".equals(status)) {
			aq.find(R.id.rb1).checked(true);
		} else if ("2".equals(status)) {
			aq.find(R.id.rb2).checked(true);
		}
		
		aq.find(R.id.tv6).text(obj.getDelaydesc());
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("我的报修");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
