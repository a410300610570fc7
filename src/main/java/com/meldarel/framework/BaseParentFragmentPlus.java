package com.meldarel.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudcommunity.R;

/**
 * BaseParentFragment for a layout that holds a FragmentHostPlus (id fhhhh): the title comes from
 * the selected tab.
 */
public abstract class BaseParentFragmentPlus extends Fragment {
	private FragmentHostPlus fh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getContainerView(), container, false);
		fh = (FragmentHostPlus) view.findViewById(R.id.fhhhh);
		fh.bindParentFragment(this);
		initViews(view);
		return view;
	}

	protected abstract int getContainerView();

	protected abstract void initViews(View view);

	public String setParentTitle() {
		return fh.getCurrentSelectedItem().getFragment().setParentTitle();
	}
}
