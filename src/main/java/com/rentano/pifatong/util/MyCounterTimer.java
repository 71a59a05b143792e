package com.rentano.pifatong.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时：60秒内不可点击，结束后恢复
 */
public class MyCounterTimer extends CountDownTimer {

	private Button btn;
	private CharSequence btnText;

	/**
	 * Runs for 60 seconds with a tick each second; the button's text is saved at construction so
	 * onFinish can put it back.
	 */
	public MyCounterTimer(Button btn) {
		super(60 * 1000, 1000);
		this.btn = btn;
		this.btnText = btn.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		// Integer division rounds down: 45,900 ms left shows "45秒后重新获取".
		btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		btn.setText(btnText);
		btn.setEnabled(true);
	}
}
