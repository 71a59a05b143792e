/*
 * Drives phone-number registration: the user enters a phone number, asks for an SMS verification
 * code, types the code and a password, and submits. Text watchers keep the get-code and register
 * buttons usable only while the fields hold usable input. Both requests run on SubmitRequestThread
 * and report back to one UplusHandler. The register reply saves a UserBean in the application
 * object and moves on to AddrAddActivity. The login name and password that register() captures are
 * kept in shared fields and read again when the reply arrives.
 */
package com.rentano.pifatong;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.model.UserBean;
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

public class User_RegisterActivity extends BaseActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {

	/**
	 * Title handed to WebViewActivity when the agreement link is tapped.
	 */
	private static final String PROTOCOL_TITLE = "《“车马客”服务协议》";
	
	/**
	 * True while the password is masked; onClick flips it together with the eye icon and the
	 * field's transformation method.
	 */
	private boolean see_forbidden = true;
	private Button btn_back;
	private EditText register_username_et,register_verifycode_et,register_psw_et,register_invitationcode_et;
	private TextView insureContent;
	private ProgressDialog mypDialog;
	private Button btn_register;
	private Button btn_clock;
	private ImageView see_forbidden_img;
	public static final int NONE_INVITATIONCODE=10000;
	private String register_type="vcode";
	private String register_mode="deployed";
	private String register_verifycode;
	/**
	 * Last values read from the input fields; register() fills loginName, vcode and password, and
	 * succ() and addrAdd() read them after the reply, so they must stay unchanged between request
	 * and reply.
	 */
	private String  password_from_et="",loginName_from_et="",nickname_from_et="",userSchool_from_et="",userGrade_from_et="",addPro_from_et="",addCity_from_et="",addZone_from_et="",vcode_from_et="";
	private static final String URL_BETA = "http://protocol.example/mobile/user_protocol.html";
	private static final String URL_TEST = "http://203.0.113.10/mobile/register/protocol.html";

	private static final String URL_USER_REGISTER = Constants.API_URL + "/user";
	private static final String URL_USER_VERIFYCODE = Constants.API_URL + "/mcode";
	private UplusHandler mHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regsiter);
		gapp = (GlobalApplication) getApplication();
		// The two compared literals are equal, so the mode sent with code requests is always
		// "deployed".
		register_mode = "beta".equals("beta") ? "deployed" : "test";
		initActivityTitle("注册");
		init();
		initHandler();
	}

	/**
	 * Makes the register button clickable only when phone, code and password are all non-empty;
	 * the disabled text colour "#51FFFFFF" is white with alpha 0x51, about 32 percent opacity.
	 */
	private void isBtnCanClick() {
		if(register_username_et.getText().toString().length() != 0 &&
				register_verifycode_et.getText().toString().length() != 0 &&
				register_psw_et.getText().toString().length() !=0){
			btn_register.setClickable(true);
			btn_register.setTextColor(Color.parseColor("#FFFFFF"));
		}else{
			btn_register.setClickable(false);
			btn_register.setTextColor(Color.parseColor("#51FFFFFF"));
		}
	}

	private void initHandler(){
		mHandler=new UplusHandler(this,dig){
			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void succ3(Message msg) {

            }

			@Override
			public void succ2(Message msg) {
				try {
					// Expects a JSON object reply and keeps its "smscode" value in
					// register_verifycode; a malformed body is only printed, and the logging below
					// still runs.
					JSONObject jo = JSONObject.parseObject(msg.obj.toString());
					register_verifycode = jo.getString("smscode");
					//非beta模式下显示短信验证码
					if (!"beta".equals("beta")) {
						ToastUtil.showShort(User_RegisterActivity.this,register_verifycode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//记录到日志文件
				new WriteLog2Queue(User_RegisterActivity.this,
						gapp.getUid(),
						URL_USER_VERIFYCODE.replace(Constants.API_URL, ""),
						msg.arg2,
						(new Date().getTime() - msg.arg2)).write();
			}

			@Override
			public void succ(Message msg) {
				ToastUtil.showShort(User_RegisterActivity.this,"注册成功");

				// Same logging as the code request, with the path "/user".
				new WriteLog2Queue(User_RegisterActivity.this,
						gapp.getUid(),
						URL_USER_REGISTER.replace(Constants.API_URL, ""),
						msg.arg2,
						(new Date().getTime() - msg.arg2)).write();

				try {
					// rid and uid are copied only when the reply contains them; the stored login
					// name and hashed password come from the fields register() captured, not from
					// the reply.
					JSONObject json = JSONObject.parseObject(msg.obj.toString());

					UserBean user = new UserBean();
					if (json.containsKey("rid")) {
						user.setRid(json.getString("rid"));
					}
					if (json.containsKey("uid")) {
						user.setUid(json.getInteger("uid"));
					}
					user.setLoginName(loginName_from_et);
					user.setPassword(MD5Util.md5(password_from_et));

					gapp.saveUser(user);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs even when the reply could not be parsed, so the user still moves on to the
				// address page.
				addrAdd();
			}

			@Override
			public void relogin(Message msg) {

			}

			@Override
			public void otherBis(Message msg) {
			}
		};
	}
	//注册成功后跳转到添加地址页面
	protected void addrAdd() {

		Intent intent = new Intent(User_RegisterActivity.this,AddrAddActivity.class);
		intent.putExtra("fromTag", "RegisterActivity");
		intent.putExtra("phone", loginName_from_et);
		startActivity(intent);
		// finish() removes the registration screen, so leaving the address page does not return
		// here.
		finish();
	}

	private void init() {
		btn_clock=(Button)findViewById(R.id.btn_get_verifycode);
		btn_clock.setOnClickListener(this);

		btn_register=(Button)findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);

		register_username_et=(EditText)findViewById(R.id.register_username);
		register_verifycode_et=(EditText)findViewById(R.id.register_verifycode);
		register_psw_et=(EditText)findViewById(R.id.register_password);
		register_invitationcode_et=(EditText)findViewById(R.id.register_invitationcode);
		btn_back=(Button)findViewById(R.id.backBtn);
		btn_back.setOnClickListener(this);

		see_forbidden_img=(ImageView)findViewById(R.id.see_forbidden_img);
		see_forbidden_img.setOnClickListener(this);

		insureContent=(TextView)findViewById(R.id.tv_insureContent);
		insureContent.setOnClickListener(this);

		// The phone field gets its own watcher, which also switches the get-code button; the other
		// two fields only re-evaluate the register button.
		register_username_et.addTextChangedListener(mTextWatcher);
		register_verifycode_et.addTextChangedListener(this);
		register_psw_et.addTextChangedListener(this);

		// Must come after setOnClickListener, because setting a click listener makes a view
		// clickable again; run last, it leaves the register button unclickable while the fields
		// are empty.
		isBtnCanClick();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backBtn:
			finish();
			break;
		case R.id.see_forbidden_img:
			if(see_forbidden == true){
				see_forbidden=false;
				see_forbidden_img.setImageResource(R.drawable.et_see);
				// HideReturnsTransformationMethod shows the password as plain text;
				// PasswordTransformationMethod masks it again.
				register_psw_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				see_forbidden=true;
				see_forbidden_img.setImageResource(R.drawable.et_see_forbidden);
				register_psw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		case R.id.btn_register:
			register();
			break;
		case R.id.btn_get_verifycode:
			getVerifycode();
			break;
		case R.id.tv_insureContent:
			Intent intent=new Intent(this,WebViewActivity.class);
			// The compared literals differ, so URL_BETA is always the page loaded.
			intent.putExtra("url","beta".equals("test")?URL_TEST:URL_BETA);
			intent.putExtra("title", PROTOCOL_TITLE);
			startActivity(intent);
			break;
		}
	}

	private void getVerifycode() {
		// The phone number doubles as the login name; register() reads the field again before the
		// registration request.
		loginName_from_et=register_username_et.getText().toString();//loginName就是phone
		if(!Validation.isMobileNO(loginName_from_et)){
			ToastUtil.showShort(this, "请输入正确的手机号");
		}else{
			// The countdown on the get-code button starts before the request is sent, whatever the
			// request's outcome.
			MyCounterTimer timeCount = new MyCounterTimer(btn_clock);
			timeCount.start();

			//-rid手机号
			List<BasicNameValuePair> params = new ArrayList<>();
			// An unset rid is sent as an empty string instead of being left out.
			params.add(new BasicNameValuePair("rid", gapp.getRid() == null ? "" : gapp.getRid()));
			params.add(new BasicNameValuePair("phone", loginName_from_et));
			params.add(new BasicNameValuePair("type", register_type));
			params.add(new BasicNameValuePair("mode", register_mode));
			params.add(new BasicNameValuePair("appName", "pifa"));
			SubmitRequestThread mThread = new SubmitRequestThread(
					this,
					1,
					URL_USER_VERIFYCODE,
					TAG,
					mHandler,
					params,
					2
			);
			mThread.start();
		}
	}
	// 输入了验证码后，注册请求
	private void getRegisterResult() {
		List<BasicNameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("rid", gapp.getRid() == null ? "" : gapp.getRid()));
		// The password goes out as MD5Util.md5 of the trimmed input, and succ() stores the same
		// hash.
		params.add(new BasicNameValuePair("password", MD5Util.md5(password_from_et)));
	    params.add(new BasicNameValuePair("loginName", loginName_from_et));
		params.add(new BasicNameValuePair("vcode", vcode_from_et));
		params.add(new BasicNameValuePair("appName", "pifa"));
		SubmitRequestThread mThread = new SubmitRequestThread(
				this,
				1,
				URL_USER_REGISTER,
				TAG,
				mHandler,
				params,
				1
		);
		mThread.start();
	}
	
	private void register(){

		/*-rid手机号,账号,密码*/
		if (register_username_et == null || register_verifycode_et == null ||
				register_psw_et == null || register_invitationcode_et == null) {
			ToastUtil.showShort(this,"注册失败");
			return;
		}
			
			loginName_from_et=register_username_et.getText().toString();
			vcode_from_et=register_verifycode_et.getText().toString();
			// Only the password is trimmed before storing; the phone and code are sent as typed,
			// though the checks below test them trimmed.
			password_from_et=register_psw_et.getText().toString().trim();
			String invitationcode=register_invitationcode_et.getText().toString();
			//检查输入是否合法
			if(loginName_from_et.trim().length()==0){
				ToastUtil.showShort(this, "手机号码不能为空");
			}else if(!Validation.isMobileNO(loginName_from_et)){
				ToastUtil.showShort(this, "请输入正确的手机号");
			}else if(vcode_from_et.trim().length()==0){
				ToastUtil.showShort(this, "验证码不能为空");
			}else if(password_from_et.trim().length()==0){
				ToastUtil.showShort(this, "密码不能为空");
			}else if(password_from_et.trim().length()<6 || password_from_et.trim().length()>16){
				ToastUtil.showShort(this, "请输入6位至16位的密码");
			}else{
			 	if(invitationcode.trim().length() == 0){
					//do nothing
		 		}
			 	//请求服务器注册
				getRegisterResult();

			}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked){
			btn_register.setClickable(true);
		}else{
			btn_register.setClickable(false);
		}
	}

	/**
	 * Watcher on the phone field; onTextChanged stores the current text in temp, and
	 * afterTextChanged reads it, relying on Android calling onTextChanged first.
	 */
	TextWatcher mTextWatcher=new TextWatcher(){
		private CharSequence temp;
		@Override
		@SuppressLint("NewApi")
		public void afterTextChanged(Editable s) {
			// Exactly 11 characters enables the get-code button with the focusable background and
			// white text; any other length, such as 10 or 12, disables it and greys the text. If
			// setBackground throws, setBackgroundResource with the same drawable is used.
			if(temp.length()==11){
				try {
					btn_clock.setBackground(getResources().getDrawable(R.drawable.btn_auth_focusable));
				}catch(Exception e){
					btn_clock.setBackgroundResource(R.drawable.btn_auth_focusable);
				}
				btn_clock.setTextColor(Color.parseColor("#FFFFFF"));
				btn_clock.setEnabled(true);
			}else{
				try{
					btn_clock.setBackground(getResources().getDrawable(R.drawable.btn_auth_unfocusable));
				}catch(Exception e){
					btn_clock.setBackgroundResource(R.drawable.btn_auth_unfocusable);
				}
				btn_clock.setTextColor(Color.parseColor("#808080"));
				btn_clock.setEnabled(false);
			}
			isBtnCanClick();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}

	/**
	 * Registered on the code and password fields; only the final text matters, so the other two
	 * callbacks stay empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		isBtnCanClick();
	}
}
