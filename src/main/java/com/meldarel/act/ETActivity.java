/*
 * Due-date calculator. Tapping tv_value opens a date dialog that starts at today, where the user
 * picks the first day of the last period. tv_value then shows the picked date, and tv_test_result
 * shows the date 280 days later. Both are formatted by DateUtils as year-month-day.
 */
package com.meldarel.act;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.example.cloudcommunity.R;
import com.meldarel.framework.BaseActivity;
import com.meldarel.framework.DateUtils;
import com.meldarel.ui.ImageTextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 预产期自测: 选择末次月经的第一天, 算出预产期
 */
public class ETActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_et);
		initTitlebar();
		initViews();
	}

	private void initTitlebar() {
		aq.find(R.id.titlebar_title).text("预产期自测");
		ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
		itv1.setImageResource(R.drawable.back_l);
		itv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		aq.find(R.id.tv_value).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateUtils.showDatePickerDialog(ETActivity.this, new Date(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int month, int day) {
								// A fresh Calendar keeps the current time of day, and only year,
								// month and day are replaced.
								Calendar date = Calendar.getInstance();
								// The picker's month is zero-based, as Calendar's is, so it is
								// passed through unchanged. For example, 0 means January.
								date.set(year, month, day);
								aq.find(R.id.tv_value).text(DateUtils.formatYMD(date.getTime()));
								// 预产期为末次月经第一天加280天
								date.add(Calendar.DAY_OF_MONTH, 280);
								// Calendar.add carries the overflow into later months and years,
								// so a pick late in one year gives a due date in the next year.
								aq.find(R.id.tv_test_result).text(DateUtils.formatYMD(date.getTime()));
							}
						});
			}
		});
	}
}
