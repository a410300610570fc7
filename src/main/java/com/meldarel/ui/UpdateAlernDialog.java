package com.meldarel.ui;

import android.content.Context;

import com.meldarel.lm.MDialogListener;

/** 新版本提示：rel_1 立即更新（onYes），rel_2 以后再说（onNO） */
public class UpdateAlernDialog extends AlertDialog {

	public UpdateAlernDialog(Context context, MDialogListener listener) {
		super(context, "发现新版本，是否更新？", "立即更新", "以后再说", listener);
	}
}
