/*
 * Lets the user edit a shop name and a display name and submits both to the profile modification
 * endpoint. saveChange shows the shared dialog and sends the session rid with the two field values
 * on a SubmitRequestThread. The handler built in initHandler dismisses that dialog when the reply
 * arrives, toasting on success and sending the user to login on a relogin code. A TextWatcher on
 * both fields keeps the confirm button usable only while both hold text.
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
import android.widget.TextView;

import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UserInformationActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private static final String URL_PROFILE_MOD = Constants.API_URL + "/me/profile/mod";

	private TextView tv_username;
	private EditText et_shop_name, et_name;
	private Button btn_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_information);
		gapp = (GlobalApplication) this.getApplication();
		initActivityTitle("账户信息");
		initView();
		initHandler();
	}

	private void initHandler() {
		// Built with dig so the base handler dismisses it after every reply; only the success and
		// relogin hooks act here, and every other code falls back to the base toasts or to the
		// empty otherBis.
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
				ToastUtil.showShort(UserInformationActivity.this, "修改成功");
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
			}
		};
	}

	private void initView() {

		tv_username = (TextView) findViewById(R.id.tv_username);
		et_shop_name = (EditText) findViewById(R.id.et_shop_name);
		et_name = (EditText) findViewById(R.id.et_name);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		et_shop_name.addTextChangedListener(this);
		et_name.addTextChangedListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_confirm:// 修改
			saveChange();
			break;

		default:
			break;
		}

	}

	/**
	 * Field text is sent as typed, without trimming; the dialog is shown before the thread starts
	 * so the handler's dismissal on reply always has something to close.
	 */
	private void saveChange() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		params.add(new BasicNameValuePair("shopName", et_shop_name.getEditableText().toString()));
		params.add(new BasicNameValuePair("name", et_name.getEditableText().toString()));
		dig.show();
		SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_PROFILE_MOD, TAG, mHandler, params, 1);
		mThread.start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs only on edits, so until the first keystroke the button keeps its layout state;
		// either field empty disables clicks and greys the text, and both filled restores white
		// text.
		if (StringUtil.isEmpty(et_shop_name.getEditableText().toString())
				|| StringUtil.isEmpty(et_name.getEditableText().toString())) {
			btn_confirm.setClickable(false);
			btn_confirm.setTextColor(Color.parseColor("#828282"));
		} else {
			btn_confirm.setClickable(true);
			btn_confirm.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}
}
