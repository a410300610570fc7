/*
 * Base for pickers; subclasses implement show() to present their choices.
 */
package com.meldarel.ui;

/**
 * 选择器：show() 弹出供用户选择的列表（见 NiceChooser）
 */
public abstract class Chooser {
	public abstract void show();
}
