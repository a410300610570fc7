/*
 * Static helpers that convert between Date values and yyyy-MM-dd strings, open a date picker and
 * label the current time.
 */
package com.meldarel.framework;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static void showDatePickerDialog(Context context, Date date,
			DatePickerDialog.OnDateSetListener onDateSetListener) {
		// getYear counts from 1900, so 1900 is added back. Month is zero-based in both Date and
		// the picker, so it passes through unchanged.
		DatePickerDialog dpd = new DatePickerDialog(context, onDateSetListener,
				date.getYear() + 1900, date.getMonth(), date.getDate());
		dpd.show();
	}
	
	public static String formatYMD(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	
	public static int getDeltaTime(String timestr){
		Date nowdate = new Date();
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		Date date;
		int delta = 0;
		try {
			date = sdf.parse(timestr);
			// Takes the whole elapsed days, divides by 365 and truncates, so 800 days gives 2. Any
			// parse failure is swallowed and 0 is returned.
			delta = (int) ((nowdate.getTime() - date.getTime()) / 1000 / 60 / 60 / 24 / 365);
		} catch (Exception e) {

		}
		return delta;

		
	}

	public static Date str2Date(String timestr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = sdf.parse(timestr);
			
		} catch (Exception e) {
			// Input that cannot be parsed falls back to the current moment instead of null.
			date = new Date();
		}
		return date;
	}

	public static String getTimeLabel(Context context){
		return android.text.format.DateUtils.formatDateTime(
				context,
				System.currentTimeMillis(),
				android.text.format.DateUtils.FORMAT_SHOW_TIME
						| android.text.format.DateUtils.FORMAT_SHOW_DATE
						| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
	}
}
