/*
 * FragmentActivity base that builds an AQuery in onCreate and offers goTo, which starts the target
 * for a result with request code 0 and a fade transition; unlike BaseActivity it keeps no Global
 * field.
 */
package com.meldarel.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.androidquery.AQuery;

/**
 * BaseActivity for the screens that hold support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
	}

	protected void goTo(Class<? extends Activity> des) {
		goTo(des, new Intent());
	}

	protected void goTo(Class<? extends Activity> des, Intent intent) {
		intent.setClass(this, des);
		startActivityForResult(intent, 0);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
