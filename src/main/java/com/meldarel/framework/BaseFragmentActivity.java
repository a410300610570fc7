package com.meldarel.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.androidquery.AQuery;
import com.meldarel.lm.Global;
import com.meldarel.ui.MToast;

/**
 * BaseActivity for the screens that hold support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected AQuery aq;
	protected Global g;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
		g = (Global) getApplicationContext();
	}

	protected void goTo(Class<? extends Activity> des) {
		goTo(des, new Intent());
	}

	protected void goTo(Class<? extends Activity> des, Intent intent) {
		goToForResult(des, intent, 0);
	}

	public void goToForResult(Class<? extends Activity> des, Intent intent,
			int requestCode) {
		intent.setClass(this, des);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	protected void showToast(String text) {
		MToast.showToast(this, text, 2000);
	}
}
