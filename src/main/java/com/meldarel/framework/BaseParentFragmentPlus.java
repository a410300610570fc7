/*
 * Abstract support fragment whose only added contract is returning a title string from
 * setParentTitle.
 */
package com.meldarel.framework;

import android.support.v4.app.Fragment;

/**
 * A parent fragment that gives its tab pages their title: OrderFragmentActivity and FixFragment3
 * ask it through setParentTitle.
 */
public abstract class BaseParentFragmentPlus extends Fragment {

	public abstract String setParentTitle();
}
