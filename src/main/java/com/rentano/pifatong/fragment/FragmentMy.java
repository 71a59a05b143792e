/*
 * Shows the account screen, with the login name plus rows and buttons that onClick routes to other
 * screens, a web page or a call dialog. gapp is fetched from the application in onResume, which
 * also refreshes the name label; the click handlers that read gapp rely on onResume having run
 * first. Actions that need an account check rid and fall back to login, which opens the login
 * screen only when uid is 0.
 */
package com.rentano.pifatong.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentano.pifatong.AddrListActivity;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.ModifyPswActivity;
import com.rentano.pifatong.R;
import com.rentano.pifatong.SettingActivity;
import com.rentano.pifatong.ShoppingCarActivity;
import com.rentano.pifatong.SuggestActivity;
import com.rentano.pifatong.User_LoginActivity;
import com.rentano.pifatong.WebViewActivity;
import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.view.DialogCallUs;

public class FragmentMy extends Fragment implements View.OnClickListener{

	private Button btn_setting;
	private Button btn_shoppingcar;
	private TextView tv_username;
	private TextView tv_accountDetail;
	private RelativeLayout pwdModRelativeLayout;
	private RelativeLayout RL_user_call,RL_myAddress,rl_orderstat,RL_user_suggest;
	/**
	 * A new dialog is created on each showDialog call.
	 */
	private DialogCallUs callUsDig = null;
	private ImageView img_logo;
	/**
	 * Assigned only in onResume.
	 */
	private GlobalApplication gapp = null;
	
	/**
	 * The $rid and $uid placeholders are literal text, replaced with String.replace in
	 * orderStatics.
	 */
	private String URL_ORDER_STATICS = "beta".equals("beta")?"https://www.shop.example/mobile/order/order_stat.html?rid=$rid&uid=$uid":"https://203.0.113.10/pifa-web/mobile/order/order_stat.html?rid=$rid&uid=$uid";
	/**
	 * Carries only a $rid placeholder, which UserInformation fills.
	 */
	private String URL_H5_MOD_INFO = 	"beta".equals("beta")?"https://www.shop.example/mobile/my/account.html?rid=$rid":"https://203.0.113.10/pifa-web/mobile/my/account.html?rid=$rid";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my,
				container, false);
		btn_setting = (Button)view.findViewById(R.id.btn_setting);
		btn_shoppingcar = (Button)view.findViewById(R.id.btn_shoppingcar);
		tv_username = (TextView)view.findViewById(R.id.tv_username);
		tv_accountDetail = (TextView)view.findViewById(R.id.tv_accountDetail);
		RL_myAddress = (RelativeLayout)view.findViewById(R.id.RL_myAddress);
		rl_orderstat = (RelativeLayout)view.findViewById(R.id.rl_orderstat);
		RL_user_call = (RelativeLayout)view.findViewById(R.id.RL_user_call);
		RL_user_suggest = (RelativeLayout)view.findViewById(R.id.RL_user_suggest);
		img_logo = (ImageView)view.findViewById(R.id.img_logo);
		pwdModRelativeLayout = (RelativeLayout)view.findViewById(R.id.pwdModRelativeLayout);
		btn_setting.setOnClickListener(this);
		btn_shoppingcar.setOnClickListener(this);
		tv_accountDetail.setOnClickListener(this);
		RL_myAddress.setOnClickListener(this);
		RL_user_call.setOnClickListener(this);
		RL_user_suggest.setOnClickListener(this);
		pwdModRelativeLayout.setOnClickListener(this);
		rl_orderstat.setOnClickListener(this);
		img_logo.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_setting:
			setting();
			break;
		case R.id.btn_shoppingcar:
			go2ShoppingCar();
			break;
		case R.id.img_logo:
			login();
			break;
		case R.id.tv_accountDetail:
			UserInformation();
			break;
		case R.id.rl_orderstat:
			orderStatics();
			break;
		case R.id.RL_myAddress:
			Intent intent2 = new Intent(getActivity(),AddrListActivity.class);
			startActivity(intent2);
			break;
		case R.id.pwdModRelativeLayout:
			pwdMod();
			break;
		case R.id.RL_user_suggest:
			suggest();
			break;
		case R.id.RL_user_call:
			showDialog();
			break;
		default:
			break;
		}
	}

	/** 订单统计 */
	private void orderStatics() {
		// A null gapp or an empty rid goes to login(). Because login acts only when uid is 0, an
		// empty rid with a nonzero uid gives no visible response.
		if(gapp==null || StringUtil.isNull(gapp.getRid())){
			login();
		}else{
			// $rid becomes the stored rid and $uid the decimal uid; for example, uid 7 yields
			// uid=7 in the query.
			String url = URL_ORDER_STATICS
										.replace("$rid", gapp.getRid())
										.replace("$uid", ""+gapp.getUid());
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url",url);
			intent.putExtra("title","订单统计");
			startActivity(intent);
		}
	}
	
	private void go2ShoppingCar(){
		Intent intent=new Intent();
		intent.setClass(getActivity(), ShoppingCarActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Dereferences gapp without a null check, so it depends on onResume having set it. When uid is
	 * nonzero it does nothing.
	 */
	private void login(){
		if(gapp.getUid() == 0){
			ToastUtil.showShort(getActivity(), "未登录或账户过期,请登录");
			Intent intent=new Intent();
			intent.setClass(getActivity(), User_LoginActivity.class);
			startActivity(intent);
		}
	}
	
	/** 进入用户信息界面 */ 
	private void UserInformation(){
		if(gapp==null || StringUtil.isNull(gapp.getRid())){
			login();
		}else{
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url",URL_H5_MOD_INFO.replace("$rid", gapp.getRid()));
			intent.putExtra("title","修改账户信息");
			startActivity(intent);
		}
	}
	
	/** 修改密码 */ 
	private void pwdMod(){
		Intent intent = new Intent(getActivity(),ModifyPswActivity.class);
		startActivity(intent);
	}
	
	/** 建议&反馈 */
	private void suggest(){
		Intent intent = new Intent(getActivity(),SuggestActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		gapp = (GlobalApplication) getActivity().getApplication();
		// The name is shown only when rid is non-null and the saved user has a non-empty login
		// name. Any other case shows the logged-out label.
		if(gapp.getRid()!=null && gapp.getSavedUser() != null && gapp.getSavedUser().getLoginName()!= null&& !gapp.getSavedUser().getLoginName().equals("")){
			tv_username.setText(gapp.getSavedUser().getLoginName());
		}else{
			tv_username.setText("未登录");
		}
	}
	
	private void showDialog(){		
		callUsDig = new DialogCallUs(getActivity());
		// The dialog's number comes from the same serviceTel resource that callUs dials.
		callUsDig.setShowPropertys("咨询投诉", getActivity().getResources().getString(R.string.serviceTel),"立即拨打", "以后再说");
		callUsDig.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call is started before the dialog is dismissed.
				callUs();
				callUsDig.dismiss();
			}
		});
		
		callUsDig.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callUsDig.dismiss();
			}
		});
		callUsDig.show();
	}
	
	/** 拨打客服电话 */
	protected void callUs() {
		Intent intent = new Intent();
		// This action string places the call directly instead of opening the dialer with the
		// number filled in.
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:"+getResources().getString(R.string.serviceTel)));
		startActivity(intent);
	}
	
	public void setting(){
		Intent intent=new Intent(getActivity(), SettingActivity.class);
		startActivity(intent);
	}
}
