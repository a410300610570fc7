/*
 * A callback interface with one method; SelectlouDialog calls it when the user confirms.
 */
package com.meldarel.ui;

/**
 * 选择回调：index 为所选项在列表中的位置，text 为其文字
 */
public interface OnChoosedListener {
	void onchoosed(int index, String text);
}
