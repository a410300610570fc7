/*
 * Base fragment for screens built around a tabbed FragmentHost. It inflates the subclass's layout,
 * sets up the AQuery helper, the Global application object and the host, and then passes the view
 * to the subclass. Every BaseFragmentListener call is forwarded to the fragment of the host's
 * selected tab, so title and button settings follow whichever child page is shown. It also has
 * shared helpers for starting activities with a fade transition, showing toasts and showing or
 * hiding the soft keyboard.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.example.cloudcommunity.R;
import com.meldarel.lm.Global;
import com.meldarel.ui.FragmentHost;
import com.meldarel.ui.MToast;

public abstract class BaseParentFragment extends Fragment implements
		BaseFragmentListener {
	protected AQuery aq;
	protected Global g;
	private FragmentHost fh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout resource comes from the subclass and must contain a FragmentHost with id fh;
		// otherwise bindParentFragment below is called on null.
		View view = inflater.inflate(getContainerView(), container, false);
		aq = new AQuery(getActivity(), view);
		// The cast requires the application object to be a Global.
		g = (Global) getActivity().getApplicationContext();
		fh = (FragmentHost) view.findViewById(R.id.fh);
		fh.bindParentFragment(this);
		// initViews runs last, so a subclass can rely on aq, g and the bound host inside it.
		initViews(view);
		return view;
	}

	protected FragmentHost getFragmentHost() {
		return fh;
	}

	protected abstract int getContainerView();

	protected abstract void initViews(View view);

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * Starts the activity with request code 0, so its result comes back through onActivityResult
	 * with that code. It then replaces the default transition with a fade.
	 */
	protected void goTo(Class<? extends Activity> des) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), des);
		startActivityForResult(intent, 0);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * The caller's intent is reused and retargeted by setClass, so any extras it already carries
	 * are kept.
	 */
	protected void goTo(Class<? extends Activity> des, Intent intent) {
		intent.setClass(getActivity(), des);
		startActivityForResult(intent, 0);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	public void goToForResult(Class<? extends Activity> des, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), des);
		startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	public void goToForResult(Class<? extends Activity> des, Intent intent,
			int requestCode) {
		intent.setClass(getActivity(), des);
		startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Unlike goTo(des, int), this overload uses the int as the request code, not as an extra.
	 */
	protected void goTo(Class<? extends Activity> des, Intent intent, int what) {
		intent.setClass(getActivity(), des);
		startActivityForResult(intent, what);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	protected void goTo(Class<? extends Activity> des, int what) {
		Intent intent = new Intent();
		// The int travels as the extra named what, while the request code stays 0.
		intent.putExtra("what", what);
		intent.setClass(getActivity(), des);
		startActivityForResult(intent, 0);
		getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	protected void showToast(String text) {
		MToast.showToast(getActivity().getBaseContext(), text, 2000);
	}

	protected void log(String str) {
	}

	public void toggleInput(EditText editText) {
		// The EditText only supplies the context; toggleSoftInput shows or hides the keyboard for
		// the window as a whole.
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	public void hideInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The EditText's window token selects which window's keyboard is hidden.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void refreshUI(Intent intent) {
		// Each listener method from here on looks up the host's selected tab and forwards the call
		// to that tab's fragment. So fh must already be set by onCreateView, and the host must
		// hold at least one item.
		fh.getCurrentSelectedItem().getFragment().refreshUI(intent);
	}

	@Override
	public Runnable bindParentLeftRunnable() {
		return fh.getCurrentSelectedItem().getFragment()
				.bindParentLeftRunnable();
	}

	@Override
	public Runnable bindParentRightRunnable() {
		return fh.getCurrentSelectedItem().getFragment()
				.bindParentRightRunnable();
	}

	@Override
	public String setParentTitle() {
		return fh.getCurrentSelectedItem().getFragment().setParentTitle();
	}

	@Override
	public String setParentLeftButtonText() {
		return fh.getCurrentSelectedItem().getFragment()
				.setParentLeftButtonText();
	}

	@Override
	public String setParentRightButtonText() {
		return fh.getCurrentSelectedItem().getFragment()
				.setParentRightButtonText();
	}

	@Override
	public int setParentLeftButtonBackgroundRes() {
		return fh.getCurrentSelectedItem().getFragment()
				.setParentLeftButtonBackgroundRes();
	}

	@Override
	public int setParentRightButtonBackgroundRes() {
		return fh.getCurrentSelectedItem().getFragment()
				.setParentRightButtonBackgroundRes();
	}

	@Override
	public String setParentRightButtonText2() {
		return fh.getCurrentSelectedItem().getFragment()
				.setParentRightButtonText2();
	}

	@Override
	public int setParentRightButtonBackgroundRes2() {
		return fh.getCurrentSelectedItem().getFragment()
				.setParentRightButtonBackgroundRes2();
	}

	@Override
	public Runnable bindParentRightRunnable2() {
		return fh.getCurrentSelectedItem().getFragment()
				.bindParentRightRunnable2();
	}
}
