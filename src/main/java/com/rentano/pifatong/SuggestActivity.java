/*
 * Sends the user's written feedback with a contact phone number to the feedback endpoint. save,
 * which BaseActivity routes to this screen, calls sendData; it rejects empty text or a phone that
 * fails Validation.isMobileNO, and otherwise posts rid, content and phone on a
 * SubmitRequestThread. mHandler.succ thanks the user, queues an operation log entry and closes the
 * screen; otherBis closes it too.
 */
package com.rentano.pifatong;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.util.Validation;
import com.rentano.pifatong.util.WriteLog2Queue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

//意见投诉反馈
public class SuggestActivity extends BaseActivity implements View.OnClickListener{
  
	private EditText et_suggest,et_phone;
	private TextView tv_title;
	private Button btn_back;
	private String suggest_content,suggest_phone;
	
	
	private UplusHandler mHandler = null;	
	private final static String URL_FEEDBACK = Constants.API_URL + "/feedback";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initView();
		initHandler();
	}
	
	
	private void initHandler() {
		// Built without a loading view, unlike the cart screen's handler.
		mHandler = new UplusHandler(SuggestActivity.this, dig) {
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
				ToastUtil.showShort(SuggestActivity.this, "感谢您的建议！");
				//写操作日志
				new WriteLog2Queue(SuggestActivity.this, gapp.getUid(), URL_FEEDBACK.replace(Constants.API_URL,""), msg.arg2, (new Date()).getTime()-msg.arg2).write();
				
				finish();
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
				// Any other business reply also closes the screen, without a toast.
				finish();
			}
		};
	}
	//用于初始化所有变量
	private void initView() {
		et_suggest = (EditText) findViewById(R.id.et_suggest_content);
		et_phone = (EditText) findViewById(R.id.et_suggest_phone);
		btn_back = (Button) findViewById(R.id.backBtn);
	
		tv_title = (TextView) findViewById(R.id.titleTV);
		tv_title.setText("意见反馈");
		
		btn_back.setOnClickListener(this);
	}

   //发送按钮
	@Override
	public void save(View view) {
      sendData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn://返回
			finish();
			break;
		}
	}


	private void sendData() {
		suggest_content = et_suggest.getText().toString();
		suggest_phone = et_phone.getText().toString();
		
		// The content is checked before the phone, so only one message shows even when both are
		// wrong.
		if(suggest_content ==null || suggest_content.length()==0) {
			ToastUtil.showShort(this, "请输入您宝贵的建议");
		}else if(!Validation.isMobileNO(suggest_phone)) {
			ToastUtil.showShort(this, "亲，手机号填错了");
		}
		else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			// A null rid is sent as an empty string rather than left out.
			params.add(new BasicNameValuePair("rid", gapp.getRid()==null?"":gapp.getRid()));
			params.add(new BasicNameValuePair("content", suggest_content));
			params.add(new BasicNameValuePair("phone", suggest_phone));
			
			SubmitRequestThread mThread = new SubmitRequestThread(this,
					1, URL_FEEDBACK, TAG, mHandler,params,1);
			
			mThread.start();
		}
	}
}
