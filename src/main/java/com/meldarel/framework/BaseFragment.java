/*
 * Base for the pages held by a screen: onCreateView inflates the layout from getContainerView
 * without attaching it, builds aq over that view and g from the application, then calls initViews,
 * so subclasses can already use aq and g there. Launches go through the fragment's own
 * startActivityForResult with request code 0 by default.
 */
package com.meldarel.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.meldarel.lm.Global;
import com.meldarel.ui.MToast;

/**
 * Page of a screen. It answers the BaseFragmentListener calls with nothing; each page overrides
 * the ones its title bar needs.
 */
public abstract class BaseFragment extends Fragment implements
		BaseFragmentListener {
	protected AQuery aq;
	protected Global g;
	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set once attached and holds the host activity.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getContainerView(), container, false);
		aq = new AQuery(getActivity(), view);
		g = (Global) getActivity().getApplicationContext();
		initViews(view);
		return view;
	}

	protected abstract int getContainerView();

	protected abstract void initViews(View containerView);

	protected void goTo(Class<? extends Activity> des) {
		goTo(des, new Intent());
	}

	protected void goTo(Class<? extends Activity> des, Intent intent) {
		goToForResult(des, intent, 0);
	}

	public void goToForResult(Class<? extends Activity> des, Intent intent,
			int requestCode) {
		intent.setClass(getActivity(), des);
		// Started from the fragment rather than the activity, so the result is delivered to this
		// fragment's onActivityResult.
		startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	protected void showToast(String text) {
		// Uses the activity's base context, so the fragment must be attached when this is called.
		MToast.showToast(getActivity().getBaseContext(), text, 2000);
	}

	@Override
	public void refreshUI(Intent intent) {
	}

	@Override
	public Runnable bindParentLeftRunnable() {
		// MainActivity.setTitleButton reads null text, 0 background and a null runnable as no
		// text, no background and no click, so these defaults leave every title button blank.
		return null;
	}

	@Override
	public Runnable bindParentRightRunnable() {
		return null;
	}

	@Override
	public String setParentTitle() {
		return null;
	}

	@Override
	public String setParentLeftButtonText() {
		return null;
	}

	@Override
	public String setParentRightButtonText() {
		return null;
	}

	@Override
	public int setParentLeftButtonBackgroundRes() {
		return 0;
	}

	@Override
	public int setParentRightButtonBackgroundRes() {
		return 0;
	}

	@Override
	public String setParentRightButtonText2() {
		return null;
	}

	@Override
	public int setParentRightButtonBackgroundRes2() {
		return 0;
	}

	@Override
	public Runnable bindParentRightRunnable2() {
		return null;
	}
}
