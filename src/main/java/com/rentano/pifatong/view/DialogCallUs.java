/*
 * Two-button dialog with a title and a message, reused for several confirmations. The constructor
 * inflates the layout and looks up its views, the setters fill in texts, visibility and click
 * handlers, and the buttons never close the dialog themselves.
 */
package com.rentano.pifatong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentano.pifatong.R;

/**
 * 通用确认框（联系我们、退出登录、删除、版本更新）：标题、内容、确定与取消两个按钮，由调用方关闭
 */
public class DialogCallUs extends Dialog {

	private TextView titleTV;
	private TextView messageTV;
	private Button activeBtn;
	private Button negativeBtn;

	public DialogCallUs(Context context) {
		super(context, R.style.dialog_submit);
		// The content view must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.dig_call_us);
		titleTV = (TextView) findViewById(R.id.title);
		messageTV = (TextView) findViewById(R.id.messageTV);
		activeBtn = (Button) findViewById(R.id.activeBtn);
		negativeBtn = (Button) findViewById(R.id.negativeBtn);
	}

	/**
	 * 设置标题、内容和两个按钮的文字
	 */
	public void setShowPropertys(String title, String content, String positiveText, String negativeText) {
		titleTV.setText(title);
		messageTV.setText(content);
		activeBtn.setText(positiveText);
		negativeBtn.setText(negativeText);
	}

	/** 是否显示取消按钮 */
	public void showNegativeBtn(boolean show) {
		// GONE, not INVISIBLE, so a hidden cancel button gives up its space to the confirm button.
		negativeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOnPositiveListener(View.OnClickListener l) {
		// The listener is the whole click action; it must call dismiss itself to close the dialog.
		activeBtn.setOnClickListener(l);
	}

	public void setOnNegativeListener(View.OnClickListener l) {
		negativeBtn.setOnClickListener(l);
	}
}
