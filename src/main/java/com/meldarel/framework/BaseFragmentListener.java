/*
 * Despite their set prefix these methods are getters: the holding screen calls them and applies
 * the returned texts, background resources and runnables to its title bar.
 */
package com.meldarel.framework;

import android.content.Intent;

/**
 * What a page tells the screen that holds it: the texts, backgrounds and actions of the title bar,
 * and a refresh.
 */
public interface BaseFragmentListener {
	void refreshUI(Intent intent);

	Runnable bindParentLeftRunnable();

	Runnable bindParentRightRunnable();

	String setParentTitle();

	String setParentLeftButtonText();

	String setParentRightButtonText();

	int setParentLeftButtonBackgroundRes();

	int setParentRightButtonBackgroundRes();

	String setParentRightButtonText2();

	int setParentRightButtonBackgroundRes2();

	Runnable bindParentRightRunnable2();
}
