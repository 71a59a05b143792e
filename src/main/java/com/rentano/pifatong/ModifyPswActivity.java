/*
 * A password-change screen with three fields, where the confirm button is enabled only while all
 * three are non-empty. On click it checks that the new password differs from the old one and that
 * both new entries match. It then sends the stored rid and MD5 hashes of the trimmed old and new
 * passwords on a request thread. The handler shows a toast on success and goes to login on
 * relogin. gapp is set in onCreate before any click can reach modifyPsw, which reads the rid from
 * it.
 */
package com.rentano.pifatong;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentano.pifatong.util.MD5Util;
import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 */
public class ModifyPswActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	private static final String URL_MODIFY_PSW = Constants.API_URL + "/password/mod";
	private EditText et_psw_old, et_psw_new1, et_psw_new2;
	private Button btn_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_psw);
		gapp = (GlobalApplication) getApplication();
		initActivityTitle("修改密码");
		initView();
		initHandler();
	}

	/**
	 * Replies from the request thread arrive here; succ only confirms with a toast, and the fields
	 * are not cleared.
	 */
	private void initHandler() {
		mHandler = new UplusHandler(this, dig) {

			@Override
			public void succ_pn(Message msg) {

			}

			@Override
			public void succ3(Message msg) {

			}

			@Override
			public void succ2(Message msg) {

			}

			@Override
			public void succ(Message msg) {
				ToastUtil.showShort(ModifyPswActivity.this, "修改成功");
			}

			@Override
			public void relogin(Message msg) {
				ModifyPswActivity.this.gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
			}
		};
	}

	private void initView() {
		et_psw_old = (EditText) findViewById(R.id.et_psw_old);
		et_psw_new1 = (EditText) findViewById(R.id.et_psw_new1);
		et_psw_new2 = (EditText) findViewById(R.id.et_psw_new2);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		et_psw_old.addTextChangedListener(this);
		et_psw_new1.addTextChangedListener(this);
		et_psw_new2.addTextChangedListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// All three fields share this watcher, so editing any of them re-checks all three. For
		// example, old "a" with an empty first new field disables the button and greys its text.
		if (StringUtil.isEmpty(et_psw_old.getText().toString()) || StringUtil.isEmpty(et_psw_new1.getText().toString()) || StringUtil.isEmpty(et_psw_new2.getText().toString())) {
			btn_confirm.setClickable(false);
			btn_confirm.setTextColor(Color.parseColor("#828282"));
		} else {
			btn_confirm.setClickable(true);
			btn_confirm.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The old-versus-new check runs first. So old "abc" with new entries "abc" and "xyz"
			// reports that the passwords must differ, not that the two new entries don't match.
			if (!et_psw_old.getText().toString().equals(et_psw_new1.getText().toString())) {
				if (et_psw_new1.getText().toString().equals(et_psw_new2.getText().toString())) {
					modifyPsw();
				} else {
					ToastUtil.showShort(this, "请确认两次输入的新密码相同");
				}
			} else {
				ToastUtil.showShort(this, "请确认新密码和原密码不相同");
			}
			break;
		default:
			break;
		}
	}

	private void modifyPsw() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		// Only the MD5 hashes of the trimmed values are placed in the parameters; the typed text
		// itself is not added.
		params.add(new BasicNameValuePair("oldPassword", MD5Util.md5(et_psw_old.getText().toString().trim())));
		params.add(new BasicNameValuePair("newPassword", MD5Util.md5(et_psw_new1.getText().toString().trim())));

		// The result goes to mHandler, so initHandler must have run before this is called.
		SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_MODIFY_PSW, TAG, mHandler, params, 1);
		mThread.start();
	}

}
