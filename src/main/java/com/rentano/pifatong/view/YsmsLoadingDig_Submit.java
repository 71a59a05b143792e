/*
 * A dialog with the dialog_submit style and the dialog_circle_loading layout that an outside touch
 * does not close.
 */
package com.rentano.pifatong.view;

import android.app.Dialog;
import android.content.Context;

import com.rentano.pifatong.R;

/**
 * 提交时的转圈加载框
 */
public class YsmsLoadingDig_Submit extends Dialog {

	public YsmsLoadingDig_Submit(Context context) {
		super(context, R.style.dialog_submit);
		setContentView(R.layout.dialog_circle_loading);
		setCanceledOnTouchOutside(false);
	}
}
