/*
 * Signs a user in and, on success, saves the returned account, writes a log entry and opens
 * MainActivity. Fields are prefilled from the saved user, then from intent extras, then from the
 * registration screen's result. login validates and possibly hashes the password, getLoginResult
 * posts it on a background thread, and the UplusHandler from initHandler handles the reply. A
 * TextWatcher keeps the login button enabled only while both fields hold text.
 */
package com.rentano.pifatong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.model.UserBean;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.MD5Util;
import com.rentano.pifatong.util.SubmitRequestBuilderThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.util.WriteLog2Queue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class User_LoginActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private EditText login_psw_et;
	private AutoCompleteTextView login_account_et;
	private Button login_btn;
	private TextView login_register_tv, login_findback_tv;
	private String login_account, login_psw;
	/**
	 * Reply code 1 matches none of the codes UplusHandler handles itself and lies outside 100–899,
	 * so it reaches otherBis, which toasts a wrong name or password.
	 */
	private final static int NAME_OR_PWD_ERR = 1;
	/**
	 * Request code that routes the registration screen's result back to onActivityResult.
	 */
	private final static int LOGIN_2_REGISTER = 1001;
	private int retry = 0;
	private final static String URL_USER_LOGIN = Constants.API_URL
			+ "/login/in";
	private ImageView title_back_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initActivityTitle("登录");
		init();
		initHandler();
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate and after onActivityResult, so a saved user's non-empty
		// name and password replace any values init or the registration result put in the fields.
		super.onResume();
		UserBean user = gapp.getSavedUser();
		if (user != null) {
			if (!user.getLoginName().equals("")) {
				login_account_et.setText(user.getLoginName());
			}
			if (!user.getPwd().equals("")) {
				login_psw_et.setText(user.getPwd());
			}
		}
	}

	private void initHandler() {
		mHandler = new UplusHandler(User_LoginActivity.this, dig) {

			@Override
			public void succ(Message msg) {
				ToastUtil.showShort(getApplicationContext(), "登录成功");
				try {
					JSONObject jo = JSONObject.parseObject(msg.obj.toString());
					UserBean user;
					// Handles two reply shapes: a nested "user" object mapped onto UserBean with
					// rid and uid copied from the top level, or a flat reply whose rid and uid are
					// copied only when present.
					if (jo.containsKey("user")) {
						user = JSONObject.parseObject(jo.getJSONObject("user").toString(),
								UserBean.class);
						if (user != null) {
							user.setRid(jo.getString("rid"));
							user.setUid(jo.getInteger("uid"));
						}
					} else {
						user = new UserBean();
						if(jo.containsKey("rid")){
							user.setRid(jo.getString("rid"));
						}
						if(jo.containsKey("uid")){
							user.setUid(jo.getInteger("uid"));
						}
					}
					// Stores login_psw exactly as it was sent, the hash or the saved value passed
					// through, so a later login with an unchanged field sends the same string
					// again; a parse or save failure is only printed, and the method still goes on
					// to navigate.
					user.setPassword(login_psw);
					gapp.saveUser(user);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posts code 900 to this same handler, which calls the empty succ2 and then
				// dismisses the dialog again.
				setAlias();

				// Logs the login path with the API_URL prefix stripped, together with values
				// derived from msg.arg2.
				WriteLog2Queue mWrite = new WriteLog2Queue(
						User_LoginActivity.this, gapp.getUid(),
						URL_USER_LOGIN.replace(Constants.API_URL, ""),
						msg.arg2, new Date().getTime() - msg.arg2);
				mWrite.write();

				Intent intent = new Intent(User_LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void otherBis(Message msg) {
				switch (msg.what) {
				case NAME_OR_PWD_ERR:
					ToastUtil.showShort(User_LoginActivity.this,
							"登录失败，用户名或密码错误");
					break;
				}

			}

			@Override
			public void succ2(Message msg) {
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
		};
	}

	protected void setAlias() {
		mHandler.sendMessage(mHandler.obtainMessage(900));
	}

	private void init() {
		login_account_et = (AutoCompleteTextView) findViewById(R.id.login_account_input);
		login_psw_et = (EditText) findViewById(R.id.login_psw_input);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_findback_tv = (TextView) findViewById(R.id.login_findback_tv);
		login_register_tv = (TextView) findViewById(R.id.login_register_tv);

		login_btn.setOnClickListener(this);
		login_findback_tv.setOnClickListener(this);
		login_register_tv.setOnClickListener(this);

		UserBean user = gapp.getSavedUser();
		if (user != null) {
			if (!user.getLoginName().equals("")) {
				login_account_et.setText(user.getLoginName());
			}
			if (!user.getPwd().equals("")) {
				login_psw_et.setText(user.getPwd());
			}
		}
		// 接收loginName和password
		Intent intent = this.getIntent();
		LogUtil.i(
				TAG,
				String.valueOf(intent.getStringExtra("loginName")));
		// Extras override the saved user only when both loginName and password are present and
		// non-empty.
		if (intent != null && intent.getStringExtra("loginName") != null
				&& intent.getStringExtra("password") != null
				&& !intent.getStringExtra("loginName").equals("")
				&& !intent.getStringExtra("password").equals("")) {
			login_account_et.setText(intent.getStringExtra("loginName"));
			login_psw_et.setText(intent.getStringExtra("password"));
		}

		// Listeners are attached after the fields are filled, so those setText calls do not reach
		// afterTextChanged; the explicit isBtnCanClick call sets the button to match the prefilled
		// text.
		login_account_et.addTextChangedListener(this);
		login_psw_et.addTextChangedListener(this);
		isBtnCanClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.login_findback_tv:
			findBackPsw();
			break;
		case R.id.login_register_tv:
			register();
			break;
		}

	}

	private void findBackPsw() {
		Intent intent = new Intent(this, FindBackPswActivity.class);
		startActivity(intent);
	}

	private void register() {
		Intent intent = new Intent(this, User_RegisterActivity.class);
		intent.putExtra("login_2_register", "login_2_register");
		startActivityForResult(intent, LOGIN_2_REGISTER);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGIN_2_REGISTER:
			// A cancelled registration leaves the fields untouched.
			if (resultCode != RESULT_OK)
				return;
			String account = data.getStringExtra("account");
			String psw = data.getStringExtra("password");
			login_account_et.setText(account);
			login_psw_et.setText(psw);
			break;
		}

	}

	/**
	 * 登录结果验证
	 */
	private void login() {

		// Both values are trimmed before the empty checks, so input made only of spaces counts as
		// empty.
		login_account = login_account_et.getText().toString().trim();
		login_psw = login_psw_et.getText().toString().trim();

		if (login_account.length() == 0) {
			ToastUtil.showShort(this, "请输入用户名");
			return;
		} else if (login_psw.length() == 0) {
			ToastUtil.showShort(this, "请输入密码");
			return;
		}
		// 密码框仍是保存的MD5值时原样发送，输入的密码才取MD5
		UserBean user = gapp.getSavedUser();
		// Example: if the saved pwd is the stored hash and the field still shows it, the strings
		// match and it is sent unchanged; a typed password differs, or no user is saved, and it is
		// hashed with MD5Util before sending.
		if (user == null || !login_psw.equals(user.getPwd())) {
			login_psw = MD5Util.md5(login_psw);
		}
		getLoginResult();
	}

	private void getLoginResult() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", ""));
		params.add(new BasicNameValuePair("loginName", login_account));
		params.add(new BasicNameValuePair("password", login_psw));
		dig.show();
		SubmitRequestBuilderThread mThread = new SubmitRequestBuilderThread.Builder(
				this).setHandler(mHandler).setLogTag(TAG)
				.setUrl(URL_USER_LOGIN).setParams(params).setThreadId(1)
				.build();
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
		isBtnCanClick();
	}

	private void isBtnCanClick() {
		// Called on every edit and once from init; either field at zero length disables clicks and
		// dims the text, otherwise clicks and full white text return.
		if (login_account_et.getText().toString().length() == 0
				|| login_psw_et.getText().toString().length() == 0) {
			login_btn.setClickable(false);
			login_btn.setTextColor(Color.parseColor("#51FFFFFF"));
		} else {
			login_btn.setClickable(true);
			login_btn.setTextColor(Color.parseColor("#FFFFFF"));
		}

	}
}
