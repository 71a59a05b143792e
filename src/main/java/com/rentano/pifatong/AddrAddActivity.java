/*
 * Collects a receiver, phone and address, checks them, and posts them either as a new address or
 * as an edit of an existing one. The extras read in onCreate decide the mode: a nonzero uaid fills
 * the fields and switches both the title and the target URL to editing. The reply arrives in the
 * handler built by initHandler, so the handler exists before save can be pressed. On success the
 * page closes, and it first opens MainActivity when the fromTag extra says it was reached from
 * registration.
 */
package com.rentano.pifatong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 新增或编辑收货地址；注册成功后也从这里添加第一个地址
 */
public class AddrAddActivity extends BaseActivity {

	private final static String URL_ADDR_ADD = Constants.API_URL + "/me/addr/add";
	private final static String URL_ADDR_MOD = Constants.API_URL + "/me/addr/mod";

	private EditText nameEditText, phoneEditText, addrEditText;
	/** 编辑时为地址ID，新增时为0 **/
	private int uaid = 0;
	/** 注册页进入时为"RegisterActivity" **/
	private String fromTag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_add);
		nameEditText = (EditText) findViewById(R.id.nameEditText);
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		addrEditText = (EditText) findViewById(R.id.addrEditText);

		Intent intent = getIntent();
		// A missing uaid defaults to 0, meaning add; the text extras below are filled when
		// AddrListActivity opens this page for editing.
		uaid = intent.getIntExtra("uaid", 0);
		if (intent.getStringExtra("fromTag") != null) {
			fromTag = intent.getStringExtra("fromTag");
		}
		nameEditText.setText(intent.getStringExtra("receiver"));
		phoneEditText.setText(intent.getStringExtra("phone"));
		addrEditText.setText(intent.getStringExtra("address"));

		initActivityTitle(uaid == 0 ? "新增收货地址" : "编辑收货地址");
		initHandler();
	}

	private void initHandler() {
		// save only ever starts requests with thread id 1, and of the success callbacks only succ
		// has a body; relogin sends the user to the login page and otherBis shows a save-failed
		// toast.
		mHandler = new UplusHandler(this, dig) {

			@Override
			public void succ(Message msg) {
				ToastUtil.showShort(AddrAddActivity.this, "地址已保存");
				// fromTag keeps its empty default unless the extra was given, so only an exact
				// "RegisterActivity" match opens the main page before closing.
				if ("RegisterActivity".equals(fromTag)) {
					// 注册后添加完地址进入首页
					startActivity(new Intent(AddrAddActivity.this, MainActivity.class));
				}
				finish();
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
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
				ToastUtil.showShort(AddrAddActivity.this, "保存失败");
			}
		};
	}

	/**
	 * 保存按钮（布局中的onClick）
	 */
	@Override
	public void save(View view) {
		// Fields are trimmed before checking, so input of only spaces counts as empty; the checks
		// run in order and stop at the first failure, showing a single toast.
		String receiver = nameEditText.getText().toString().trim();
		String phone = phoneEditText.getText().toString().trim();
		String address = addrEditText.getText().toString().trim();
		if (receiver.length() == 0) {
			ToastUtil.showShort(this, "请输入收货人");
		} else if (!Validation.isMobileNO(phone)) {
			ToastUtil.showShort(this, "亲，手机号填错了");
		} else if (address.length() == 0) {
			ToastUtil.showShort(this, "请输入详细地址");
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// uaid is sent only when editing, so the add endpoint never receives it.
			if (uaid != 0) {
				params.add(new BasicNameValuePair("uaid", uaid + ""));
			}
			params.add(new BasicNameValuePair("receiver", receiver));
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("address", address));
			params.add(new BasicNameValuePair("rid", gapp.getRid()));
			// The URL follows uaid: 0 posts to the add endpoint, anything else to the mod
			// endpoint, and showDig puts up the loading dialog while the request runs.
			SubmitRequestThread mThread = new SubmitRequestThread(this, 1, uaid == 0 ? URL_ADDR_ADD : URL_ADDR_MOD, TAG, mHandler, params, 1);
			mThread.showDig(dig, "提交中...");
			mThread.start();
		}
	}
}
