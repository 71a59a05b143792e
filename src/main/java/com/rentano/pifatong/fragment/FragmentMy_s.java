/*
 * Shows the account screen: the login name, the size of the image caches, and rows for account
 * details, password change, calling the service line, clearing the cache, about, and logout.
 * onCreateView inflates the layout, wires every row to onClick, measures the cache, and builds the
 * loading dialog before the handler, since the handler is given that dialog. onResume reads login
 * state from the GlobalApplication to show or hide the logout button and password row. Logout and
 * cache clearing run on worker threads and report back through the UplusHandler subclass built in
 * initHandler.
 */
package com.rentano.pifatong.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rentano.pifatong.AboutUsActivity;
import com.rentano.pifatong.Constants;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.ModifyPswActivity;
import com.rentano.pifatong.R;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.UserInformationActivity_s;
import com.rentano.pifatong.User_LoginActivity;
import com.rentano.pifatong.model.UserBean;
import com.rentano.pifatong.util.MobileState;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.view.DialogCallUs;
import com.rentano.pifatong.view.YsmsLoadingDig_Submit;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FragmentMy_s extends Fragment implements View.OnClickListener {

	private final String TAG = "FragmentMy_s";

	private TextView tv_username ;
	private TextView tv_accountDetail ;
	private RelativeLayout callUsRelLay ;
	private DialogCallUs callUsDig = null;
	private TextView cacheSizeTextView ;
	private RelativeLayout pwdModRelLay;
	private ImageView img_logo;
	private RelativeLayout clearCacheRelLay;
	private RelativeLayout aboutUsRelLay ;
	private Button logoutBtn;
	private YsmsLoadingDig_Submit dig ;
	/**
	 * Posted with the current rid as its only parameter by logout.
	 */
	private static final String URL_LOGIN_OUT = Constants.API_URL + "/login/out";
	/**
	 * Created lazily on the first logout tap and then reused, so its texts and listeners are set
	 * only once.
	 */
	private DialogCallUs logoutDig = null;
	private GlobalApplication gapp = null;

	/**
	 * Built in onCreateView as app name plus version name plus "_beta", and sent to
	 * AboutUsActivity as the "version" extra.
	 */
	private String version_info ;

	private UplusHandler mHandler ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_s, container, false);
		findView(view);
		gapp = (GlobalApplication) getActivity().getApplication();
		// Counts as logged in only when rid is non-null and the saved user has a non-empty login
		// name. Otherwise the placeholder text is shown.
		if(gapp.getRid() != null && gapp.getSavedUser() != null && gapp.getSavedUser().getLoginName() != null && !gapp.getSavedUser().getLoginName().equals("")){
			tv_username.setText(gapp.getSavedUser().getLoginName());
		}else{
			tv_username.setText("未登录");
		}

		version_info = getResources().getString(R.string.app_name) + MobileState.getAppVersionName(getActivity(), "com.rentano.pifatong")+"_beta";
		DecimalFormat df = new DecimalFormat("0.0");
		// The size is in decimal megabytes with one decimal place; for example, 1,234,567 bytes
		// gives 1.234567 and shows "1.2M".
		cacheSizeTextView.setText(df.format(getSdcarMemoerySize())+"M");
		dig = new YsmsLoadingDig_Submit(getActivity());
		// Must follow the creation of dig, because the handler is constructed with that dialog.
		initHandler();
		return view;
	}

	private void findView(View view) {

		tv_username = (TextView) view.findViewById(R.id.tv_username);
		tv_accountDetail = (TextView) view.findViewById(R.id.tv_accountDetail);
		callUsRelLay = (RelativeLayout) view.findViewById(R.id.callUsRelLay);
		img_logo = (ImageView) view.findViewById(R.id.img_logo);
		pwdModRelLay = (RelativeLayout) view.findViewById(R.id.modPwdRelLay);
		clearCacheRelLay = (RelativeLayout) view.findViewById(R.id.clearCacheRelLay);
		aboutUsRelLay = (RelativeLayout) view.findViewById(R.id.aboutUsRelLay);
		cacheSizeTextView = (TextView) view.findViewById(R.id.cacheSizeTV);
		logoutBtn = (Button) view.findViewById(R.id.logoutBtn);

		tv_accountDetail.setOnClickListener(this);
		callUsRelLay.setOnClickListener(this);
		pwdModRelLay.setOnClickListener(this);
		clearCacheRelLay.setOnClickListener(this);
		aboutUsRelLay.setOnClickListener(this);
		img_logo.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);

		// Kept hidden until onResume confirms that a user is logged in.
		logoutBtn.setVisibility(View.GONE);
	}

	private void initHandler() {
		mHandler = new UplusHandler(this.getActivity(),dig) {
			@Override
			public void succ(Message msg) {

				ToastUtil.showShort(getActivity(), "退出登录成功");

				// Clears the session in the application object and in the saved user. Any
				// exception while reading or saving the user is only printed, so the screen
				// refresh below still runs.
				gapp.setRid("");
				gapp.setUid(0);
				try {
					UserBean user = gapp.getSavedUser();
					user.setRid("");
					user.setUid(0);
					user.setPassword("");
					user.setLoginName("");
					gapp.saveUser(user);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Calls onResume directly to redraw. With the login name now empty, the else
				// branch hides the logout button and the password row.
				FragmentMy_s.this.onResume();
			}

			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void succ2(Message msg) {
				ToastUtil.showShort(getActivity(), "缓存清空完毕");
				// Sets the label directly instead of measuring the directories again.
				cacheSizeTextView.setText("0.0M");
			}

			@Override
			public void succ3(Message msg) {
			}

			@Override
			public void otherBis(Message msg) {
			}

			@Override
			public void relogin(Message msg) {
			}

		};
	}

	/**
	 * Adds up two directories: the image loader's cache directory and uplus/images on external
	 * storage. Each is in its own try block, so a failure on one still counts the other. The total
	 * is divided by 1000 twice to give megabytes.
	 */
	private double getSdcarMemoerySize() {
		double size = 0;
		try {
			File file = StorageUtils.getCacheDirectory(getActivity());
			if (file.exists()) {
				size = getTotalSizeOfFilesInDir(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			File fileChild = new File(Environment.getExternalStorageDirectory()
					+ "/uplus/images/");
			if (fileChild.exists()) {
				size += getTotalSizeOfFilesInDir(fileChild);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size / 1000 / 1000;
	}

	/**
	 * Walks the tree recursively and returns a plain file's length as is. When listFiles returns
	 * null, that directory contributes 0.
	 */
	private long getTotalSizeOfFilesInDir(final File file) {
		if (file.isFile())
			return file.length();
		final File[] children = file.listFiles();
		long total = 0;
		if (children != null)
			for (final File child : children)
				total += getTotalSizeOfFilesInDir(child);
		return total;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoutBtn:
			showLogoutDig();
			break;
		case R.id.img_logo:
			UserInformation();
			break;
		case R.id.tv_accountDetail:
			UserInformation();
			break;
			//点击修改密码
		case R.id.modPwdRelLay:
			pwdMod();
			break;
		case R.id.callUsRelLay:
			showDialog();
			break;
		case R.id.clearCacheRelLay:
			clearCache();
			break;
		case R.id.aboutUsRelLay:
			aboutUs();
			break;
		default:
			break;
		}
	}

	private void UserInformation() {
		// Needs an application object, a non-null rid and a non-zero uid. After logout, rid is ""
		// rather than null, so the uid check is what sends the user to the login screen.
		if(gapp == null || gapp.getRid() == null || gapp.getUid() == 0){
			ToastUtil.showShort(getActivity(), "未登录或账户过期,请登录");
			Intent intent = new Intent();
			intent.setClass(getActivity(),User_LoginActivity.class);
			startActivity(intent);
			return;
		}
		Intent intent = new Intent(getActivity(), UserInformationActivity_s.class);
		startActivity(intent);
	}

	private void pwdMod() {
		//修改密码
		Intent intent = new Intent(getActivity(), ModifyPswActivity.class);
		startActivity(intent);
	}

	private void aboutUs() {
		Intent intent = new Intent(getActivity(), AboutUsActivity.class);
		intent.putExtra("version", version_info);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This local variable shadows the field and fetches the application again on every resume.
		GlobalApplication gapp = (GlobalApplication) getActivity()
				.getApplication();
		if(gapp.getRid() != null && gapp.getSavedUser() != null && gapp.getSavedUser().getLoginName() != null && !gapp.getSavedUser().getLoginName().equals("")){
			tv_username.setText(gapp.getSavedUser().getLoginName());
			logoutBtn.setVisibility(View.VISIBLE);
			pwdModRelLay.setVisibility(View.VISIBLE);
		}else{
			tv_username.setText("未登录");
			logoutBtn.setVisibility(View.GONE);
			pwdModRelLay.setVisibility(View.GONE);
		}
	}

	private void showDialog(){
		// A new dialog is built on every tap, unlike logoutDig.
		callUsDig = new DialogCallUs(getActivity());
		callUsDig.setShowPropertys("咨询投诉",getActivity().getResources().getString(R.string.serviceTel), "立即拨打","以后再说");

		callUsDig.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

	private void showLogoutDig() {
		boolean isNewDialog = false;
		if(logoutDig == null){
			isNewDialog = true;
			logoutDig = new DialogCallUs(getActivity());
		}else{
			isNewDialog = false;
		}

		if(isNewDialog){
			logoutDig.setShowPropertys("退出登录", "您确定要退出吗？", "确定","取消");
			logoutDig.setOnPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logout();
					logoutDig.dismiss();
				}
			});
			logoutDig.setOnNegativeListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					logoutDig.dismiss();
				}
			});
		}
		logoutDig.show();
	}

	protected void callUs() {
		Intent intent = new Intent();
		// ACTION_CALL dials the number at once instead of opening the dialer. Android requires the
		// CALL_PHONE permission for this.
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:"+getResources().getString(R.string.serviceTel)));
		startActivity(intent);
	}

	/**
	 * Deletes depth-first and returns false at the first child that fails, leaving later siblings
	 * and the directory itself in place. If dir.list() returns null, the resulting exception is
	 * caught and the method returns false.
	 */
	private boolean deleteDir(File dir) {
		boolean result = false;
		try {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i=0; i<children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}

			// 目录此时为空，可以删除
			result = dir.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void clearCache(){
		// Runs off the UI thread. The deleteDir results are ignored, so message 900 is sent
		// whether or not everything was deleted.
		Thread mThread = new Thread(){
			public void run() {
				try {
					deleteDir(StorageUtils.getCacheDirectory(getActivity()));
					deleteDir(new File(Environment.getExternalStorageDirectory()
							+ "/uplus/images/"));
					mHandler.sendEmptyMessage(900);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		mThread.start();
	}

	private void logout(){

		// The server request carries only the session rid. The loading dialog is shown before the
		// thread starts, and the result is delivered to mHandler.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid",gapp.getRid()));
		dig.show();
		SubmitRequestThread mThread = new SubmitRequestThread(getActivity(),1,
				URL_LOGIN_OUT, TAG, mHandler, params,
				1);
		mThread.start();
	}

}
