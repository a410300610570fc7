/*
 * Shows a titled AlertDialog list built from IChooser's options and reports the tapped position
 * and text.
 */
package com.meldarel.ui;

import java.util.List;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 带标题的选择列表对话框，点中一项后关闭并回调
 */
public class NiceChooser extends Chooser {

	private Context context;
	private String title;
	private IChooser chooser;

	public NiceChooser(Context context, String title, IChooser chooser) {
		this.context = context;
		this.title = title;
		this.chooser = chooser;
	}

	@Override
	public void show() {
		// 选项在弹出时取，点中一项即关闭对话框
		final List<String> options = chooser.setOptionList();
		new android.app.AlertDialog.Builder(context).setTitle(title)
				.setItems(options.toArray(new String[options.size()]),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								chooser.onChoosed(which, options.get(which));
							}
						}).show();
	}

	public interface IChooser {
		/** 要显示的选项 */
		List<String> setOptionList();

		void onChoosed(int position, String text);
	}
}
