/*
 * Resets a password with two requests: getVerifycode asks the mcode endpoint for an SMS code with
 * thread id 2, and findBackPsw posts the phone, the code and the MD5 of the new password with
 * thread id 1. The handler matches them: succ2 only logs the code request's timing, while succ
 * logs, shows a toast and closes the page. onClick routes the three clickable views, and the eye
 * icon toggles whether the password field is masked. Both requests re-read the phone from its
 * field, so a number edited after the code was sent is the one submitted.
 */
package com.rentano.pifatong;

import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rentano.pifatong.util.MD5Util;
import com.rentano.pifatong.util.MyCounterTimer;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.util.Validation;
import com.rentano.pifatong.util.WriteLog2Queue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码：手机号+短信验证码+新密码
 */
public class FindBackPswActivity extends BaseActivity implements View.OnClickListener {

	private static final String URL_USER_VERIFYCODE = Constants.API_URL + "/mcode";
	private static final String URL_FIND_PSW = Constants.API_URL + "/password/find";
	private EditText findbackPsw_account_et, findbackPsw_verifycode_et, findbackPsw_psw_et;
	private Button btn_get_verifycode, btn_confirm;
	private ImageView see_forbidden_img;
	/**
	 * true while the password is masked; it flips on each tap of the eye icon.
	 */
	private boolean see_forbidden = true;
	/**
	 * These are fixed values sent as type and mode with the code request, and nothing in this page
	 * changes them.
	 */
	private String findback_type = "vcode";
	private String findback_mode = "deployed";
	private String phone_from_et = "", vcode_from_et = "", password_from_et = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_psw);
		initActivityTitle("找回密码");
		init();
		initHandler();
	}

	private void init() {
		findbackPsw_account_et = (EditText) findViewById(R.id.findbackPsw_account_input);
		findbackPsw_verifycode_et = (EditText) findViewById(R.id.findbackPsw_verifycode);
		findbackPsw_psw_et = (EditText) findViewById(R.id.findbackPsw_psw_input);
		btn_get_verifycode = (Button) findViewById(R.id.findbackPsw_get_verifycode);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		see_forbidden_img = (ImageView) findViewById(R.id.see_forbidden_img);

		btn_get_verifycode.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		see_forbidden_img.setOnClickListener(this);
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, dig) {
			@Override
			public void succ(Message msg) {
				ToastUtil.showShort(FindBackPswActivity.this, "密码重置成功，请用新密码登录");
				// The logged path is the URL with API_URL stripped, so only the endpoint path is
				// recorded; the timing arguments are msg.arg2 and the current time minus msg.arg2,
				// and succ2 logs the same way.
				new WriteLog2Queue(FindBackPswActivity.this,
						gapp.getUid(),
						URL_FIND_PSW.replace(Constants.API_URL, ""),
						msg.arg2,
						(new Date().getTime() - msg.arg2)).write();
				finish();
			}

			@Override
			public void succ2(Message msg) {
				//记录到日志文件
				new WriteLog2Queue(FindBackPswActivity.this,
						gapp.getUid(),
						URL_USER_VERIFYCODE.replace(Constants.API_URL, ""),
						msg.arg2,
						(new Date().getTime() - msg.arg2)).write();
			}

			@Override
			public void succ3(Message msg) {
			}

			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void relogin(Message msg) {
			}

			@Override
			public void otherBis(Message msg) {
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.see_forbidden_img:
			// Swapping between HideReturnsTransformationMethod and PasswordTransformationMethod
			// switches the field between plain and masked text, and the icon changes with it.
			if (see_forbidden) {
				see_forbidden = false;
				see_forbidden_img.setImageResource(R.drawable.et_see);
				findbackPsw_psw_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				see_forbidden = true;
				see_forbidden_img.setImageResource(R.drawable.et_see_forbidden);
				findbackPsw_psw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		case R.id.findbackPsw_get_verifycode:
			getVerifycode();
			break;
		case R.id.btn_confirm:
			findBackPsw();
			break;
		}
	}

	private void getVerifycode() {
		phone_from_et = findbackPsw_account_et.getText().toString().trim();
		if (!Validation.isMobileNO(phone_from_et)) {
			ToastUtil.showShort(this, "请输入正确的手机号");
		} else {
			// The countdown on the button starts before the request and runs whatever the reply
			// is; this request shows no dialog.
			new MyCounterTimer(btn_get_verifycode).start();

			List<BasicNameValuePair> params = new ArrayList<>();
			// A null rid is sent as an empty string rather than left out.
			params.add(new BasicNameValuePair("rid", gapp.getRid() == null ? "" : gapp.getRid()));
			params.add(new BasicNameValuePair("phone", phone_from_et));
			params.add(new BasicNameValuePair("type", findback_type));
			params.add(new BasicNameValuePair("mode", findback_mode));
			params.add(new BasicNameValuePair("appName", "pifa"));
			new SubmitRequestThread(this, 1, URL_USER_VERIFYCODE, TAG, mHandler, params, 2).start();
		}
	}

	private void findBackPsw() {
		phone_from_et = findbackPsw_account_et.getText().toString().trim();
		vcode_from_et = findbackPsw_verifycode_et.getText().toString().trim();
		password_from_et = findbackPsw_psw_et.getText().toString().trim();
		// The checks stop at the first failure. The length rule counts the trimmed password and
		// accepts 6 to 16 characters inclusive: "abc12" (5) is rejected and "abc123" (6) passes.
		if (phone_from_et.length() == 0) {
			ToastUtil.showShort(this, "手机号码不能为空");
		} else if (!Validation.isMobileNO(phone_from_et)) {
			ToastUtil.showShort(this, "请输入正确的手机号");
		} else if (vcode_from_et.length() == 0) {
			ToastUtil.showShort(this, "验证码不能为空");
		} else if (password_from_et.length() == 0) {
			ToastUtil.showShort(this, "新密码不能为空");
		} else if (password_from_et.length() < 6 || password_from_et.length() > 16) {
			ToastUtil.showShort(this, "请输入6位至16位的密码");
		} else {
			List<BasicNameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("phone", phone_from_et));
			params.add(new BasicNameValuePair("vcode", vcode_from_et));
			// Only the MD5 digest of the new password is sent.
			params.add(new BasicNameValuePair("newPassword", MD5Util.md5(password_from_et)));
			params.add(new BasicNameValuePair("appName", "pifa"));
			// The dialog is shown directly here rather than through showDig.
			dig.show();
			new SubmitRequestThread(this, 1, URL_FIND_PSW, TAG, mHandler, params, 1).start();
		}
	}
}
