package com.meldarel.framework;

import android.support.v4.app.Fragment;

/**
 * BaseParentFragment for a layout that holds a FragmentHostPlus (id fhhhh): the title comes from
 * the selected tab.
 */
public abstract class BaseParentFragmentPlus extends Fragment {

	public abstract String setParentTitle();
}
