/*
 * Shows a repair ticket that is either waiting for the user's evaluation or already evaluated; the
 * ticket comes from the "obj" extra. It has two photo groups, imgarray for iv1 and iv2 and
 * imgarray2 for iv3 and iv4. Each group hides its missing views and its section, and each opens
 * the image viewer with its own list. With status "W3" and no "tag" extra, the submit button
 * becomes active and sends the rating through submit. Otherwise the rating bar shows the stored
 * finishgrade. After a submission the updated ticket is returned to the caller.
 */
package com.example.cloudcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.MAppException;
import com.meldarel.framework.OnResultReturnListener;
import com.meldarel.lm.Global;
import com.meldarel.model.Fix;
import com.meldarel.ui.ColoredRatingBar;
import com.meldarel.ui.ImageTextView;
import com.meldarel.ui.NetImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 待评估
 * 
 */
public class FixActivity32 extends BaseActivity {

	private Fix obj;
	private ColoredRatingBar ratingbar;
	private NetImageView iv1;
	private NetImageView iv2;
	private NetImageView iv3;
	private NetImageView iv4;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_fix42);
		obj = (Fix) getIntent().getSerializableExtra("obj");
		initTitlebar();
		aq.find(R.id.btn_submit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		initViews();
	}
	
	private void initViews() {
		ratingbar = (ColoredRatingBar) findViewById(R.id.ratingbar);
		iv1 = (NetImageView) findViewById(R.id.iv1);
		iv2 = (NetImageView) findViewById(R.id.iv2);
		iv3 = (NetImageView) findViewById(R.id.iv3);
		iv4 = (NetImageView) findViewById(R.id.iv4);
		
		ArrayList<String> urls = new ArrayList<String>();
		// Keeping a separate list per group means a tap on iv3 or iv4 pages only through the
		// second group's photos.
		ArrayList<String> urls2 = new ArrayList<String>();
		// Any exception reading a URL hides that view; a list gets only the URLs that were read.
		try {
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
			urls2.add(obj.getImgarray2().get(0).getImgurl());
		} catch (Exception e1) {
			iv3.setVisibility(View.GONE);
		}
		try {
			urls2.add(obj.getImgarray2().get(1).getImgurl());
		} catch (Exception e1) {
			iv4.setVisibility(View.GONE);
		}
		
		try {
			iv1.setImageUrl(urls.get(0));
			iv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(FixActivity32.this, ImageDetailsActivity.class);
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
					Intent i = new Intent(FixActivity32.this, ImageDetailsActivity.class);
					i.putStringArrayListExtra("imageUrls", urls);
					i.putExtra("imagePosition", 1);
					startActivity(i);
				}
			});
		} catch (Exception e1) {
		}
		try {
			iv3.setImageUrl(urls2.get(0));
			iv3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(FixActivity32.this, ImageDetailsActivity.class);
					i.putStringArrayListExtra("imageUrls", urls2);
					i.putExtra("imagePosition", 0);
					startActivity(i);
				}
			});
		} catch (Exception e1) {
		}
		try {
			iv4.setImageUrl(urls2.get(1));
			iv4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(FixActivity32.this, ImageDetailsActivity.class);
					i.putStringArrayListExtra("imageUrls", urls2);
					i.putExtra("imagePosition", 1);
					startActivity(i);
				}
			});
		} catch (Exception e1) {
		}
		
		// Each photo section is hidden only when both of its views are gone.
		if (iv1.getVisibility()==View.GONE && iv2.getVisibility()==View.GONE) {
			aq.find(R.id.rl_tt1).gone();
		}
		// Same rule for the second group, using its own section.
		if (iv3.getVisibility()==View.GONE && iv4.getVisibility()==View.GONE) {
			aq.find(R.id.rl_tt2).gone();
		}
		
		aq.find(R.id.tv1).text(obj.getBxtypename());// 报修类型
		aq.find(R.id.tv2).text(obj.getBxdeptname());// 维修部门
		aq.find(R.id.tv3).text(obj.getPutdesc());// 报修说明
		aq.find(R.id.tv4).text(obj.getCalldesc());// 维修原因
		aq.find(R.id.tv5).text(obj.getReasonname());
		aq.find(R.id.tv6).text(obj.getDelaydesc());
		
		// status=w3/w4
		if ("W3".equals(obj.getStatus()) && getIntent().getStringExtra("tag")==null) {
			// 待评估
			ratingbar.setIndicator(false);
			// Shows the button and replaces the no-op handler set in onCreate, so submitting is
			// possible only on this branch.
			aq.find(R.id.btn_submit).visible().clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submit();
				}
			});
		} else {
			// 已评估
			try {
				// For example, "4" shows 4. A null or non-numeric grade throws
				// NumberFormatException and leaves the bar at its default.
				ratingbar.setRating(Integer.parseInt(obj.getFinishgrade()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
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
	
	/**
	 * 提交评估结果
	 */
	private void submit() {
		// The rating is cast to int, so 3.5 is sent as 3, together with the ticket's docno and
		// workuser.
		Global.fixCommit3(aq, (int) ratingbar.getRating(), obj.getDocno(), obj.getWorkuser(), new OnResultReturnListener() {
			
			@Override
			public void onFault(int resultCode) {
				
			}
			
			@Override
			public void onError(MAppException ex) {
				
			}
			
			@Override
			public void onComplete(JSONObject json) {
				// resultcode is not read here, so every completed response updates the ticket and
				// closes the screen; on a fault or error nothing happens.
				showToast("提交成功");
				obj.setStatus("W4");
				obj.setStatusdesc("已评价");
				// Stores the same truncated grade that was sent, so the value returned to the
				// caller matches the server request.
				obj.setFinishgrade(String.valueOf((int) ratingbar.getRating()));
				// Result code 200 is a custom value, not RESULT_OK; the caller gets the updated
				// Fix, now W4 (已评价) with the sent grade, under "obj".
				setResult(200, getIntent().putExtra("obj", obj));
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
