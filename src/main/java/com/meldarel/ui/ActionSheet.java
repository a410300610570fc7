/*
 * Holds the callback that reports which button of the bottom menu was picked.
 */
package com.meldarel.ui;

/** 底部弹出的选择菜单 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}
}
