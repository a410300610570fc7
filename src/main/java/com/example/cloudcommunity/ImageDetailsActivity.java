/*
 * Full-screen image browser. It builds one AdImageView per URL passed in the intent and pages them
 * in a ViewPager. The page counter text is kept in step through the page-change listener and one
 * direct call for the starting page.
 */
package com.example.cloudcommunity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView.ScaleType;

import com.meldarel.adapter.AdViewPagerAdapter;
import com.meldarel.framework.BaseActivity;
import com.meldarel.ui.AdImageView;

import java.util.ArrayList;

/**
 * 大图浏览: 按传入的imageUrls翻页, 从imagePosition开始
 */
public class ImageDetailsActivity extends BaseActivity {

	/**
	 * Kept as a field because showPage reads its size for the total.
	 */
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_details);
		initview();
	}

	private void initview() {
		// Callers must pass the "imageUrls" extra, because the loop below reads the list without a
		// check.
		urls = getIntent().getStringArrayListExtra("imageUrls");
		int position = getIntent().getIntExtra("imagePosition", 0);

		ArrayList<AdImageView> templist = new ArrayList<AdImageView>();
		for (String url : urls) {
			AdImageView iv = new AdImageView(this, url);
			iv.setScaleType(ScaleType.FIT_CENTER);
			templist.add(iv);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new AdViewPagerAdapter(this, templist));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		pager.setCurrentItem(position);
		// Sets the counter directly, so the starting page is shown without depending on the
		// listener having fired.
		showPage(position);
	}

	// 显示 当前页/总页数
	private void showPage(int position) {
		// For example, position 0 with five URLs shows "1/5".
		aq.find(R.id.page_text).text((position + 1) + "/" + urls.size());
	}
}
