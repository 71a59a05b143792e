/*
 * A dialog with the dialog_submit style and the dialog_loading layout that an outside touch does
 * not close; updateText changes its message after construction.
 */
package com.rentano.pifatong.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rentano.pifatong.R;

/**
 * 请求时的加载框，文字可改
 */
public class YsmsLoadingDig extends Dialog {

	private TextView loadingTV;

	public YsmsLoadingDig(Context context) {
		super(context, R.style.dialog_submit);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		loadingTV = (TextView) findViewById(R.id.tv_dialog_loading);
	}

	/** 更新加载框的文字 */
	public void updateText(String text) {
		loadingTV.setText(text);
	}
}
