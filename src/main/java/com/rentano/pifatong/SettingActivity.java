/*
 * Shows the settings screen: the app version, the combined size of two cache folders with a way to
 * delete them, an about page, an update check and a confirmed logout. Slow work runs off the UI
 * thread, either in a plain Thread for clearing or in SubmitRequestThread for network calls. Each
 * reports back through the single UplusHandler built in initHandler. Its callbacks update labels,
 * compare versions, or wipe the stored session and finish the activity. gapp must be set before
 * initView, which reads its rid, and initView must run before the labels are written.
 */
package com.rentano.pifatong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rentano.pifatong.model.UserBean;
import com.rentano.pifatong.model.VersionBean;
import com.rentano.pifatong.util.MobileState;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.util.UpdateUtil;
import com.rentano.pifatong.util.WriteLog2Queue;
import com.rentano.pifatong.view.DialogCallUs;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Besides being posted to, this URL is logged in relative form by stripping Constants.API_URL
	 * in the logout callbacks.
	 */
	private static final String URL_LOGIN_OUT = Constants.API_URL+"/login/out";
	RelativeLayout RL_clear_cache;
	RelativeLayout RL_about_us;
	RelativeLayout updateRl;
	private Button btn_logout;
	private String version_info;
	private int retry=0;
	private UplusHandler mHandler = null;
	private DialogCallUs callUsDig=null;
	private TextView versionInfoTV=null,cacheSizeTV=null;
	private static final String URL_UPDATE = Constants.API_URL + "/version";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		gapp = (GlobalApplication) getApplication();
		
		initView();
		initActivityTitle("设置");
		initHandler();
		
		// version_info adds the app name in front and is handed to the about page, while the label
		// shows only the version name with a _beta suffix.
		version_info = getResources().getString(R.string.app_name) + MobileState.getAppVersionName(this, "com.rentano.pifatong")+"_beta";
		versionInfoTV.setText(MobileState.getAppVersionName(this, "com.rentano.pifatong")+"_"+"beta");
		
		// The 0.0 pattern keeps one decimal, so 2,345,678 bytes gives 2.345678, which shows as
		// 2.3M.
		DecimalFormat df=new DecimalFormat("0.0");
		cacheSizeTV.setText(df.format(getSdcarMemoerySize())+"M");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	 
	/**
	 * Each folder is measured in its own try, so a failure on one still counts the other; a
	 * missing folder adds 0.
	 */
	private double getSdcarMemoerySize() {
		long ret=0;
		try {
			File dir = StorageUtils.getCacheDirectory(this);
			if(dir.exists()){
				ret=getTotalSizeOfFilesInDir(dir); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			File eventCache=new File(Environment.getExternalStorageDirectory()+"/uplus/images/");
			if(eventCache.exists()){
				ret+=getTotalSizeOfFilesInDir(eventCache);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Converting to double before dividing keeps the fraction: 1,500,000 bytes gives 1.5 here,
		// where long division would give 1. Dividing by 1000 twice yields decimal megabytes, not
		// 1024-based ones.
		double size=ret;
		return size/1000/1000;
	}
	
	/**
	 * Recurses depth-first: a plain file adds its length and a directory adds its children;
	 * listFiles returns null for unreadable folders, which then count as 0.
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
	
	private void initHandler() {
		// One handler serves every request started on this screen, so each callback must handle
		// only the reply it is meant for.
		mHandler = new UplusHandler(this, dig) {
			@Override
			public void succ_pn(Message msg) {
				
			}

			@Override
			public void succ3(Message msg) {
				try {
					// The reply nests a version object that fastjson binds to VersionBean; any
					// parse error, including a missing key, lands in the catch and shows the
					// try-later toast.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String json = jsonObject.getString("version");
					VersionBean version = JSON.parseObject(json, VersionBean.class);
					String current_version = MobileState.getAppVersionName(SettingActivity.this, "com.rentano.pifatong");
					if (UpdateUtil.hasNewApp(version.getVersionName(), current_version)) {
						UpdateUtil.showNoticeDialog(SettingActivity.this, version.getUpdateContent(), version.getUrl());
					} else {
						Toast.makeText(SettingActivity.this, "已经是最新版", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					ToastUtil.showLong(SettingActivity.this, "更新失败，下次再试");
				}
			}
			
			@Override
			public void succ2(Message msg) {
				ToastUtil.showShort(SettingActivity.this, "缓存已清空");
				// The label is reset directly rather than measuring the folders again.
				cacheSizeTV.setText("0.0M");
			}
			
			@Override
			public void succ(Message msg) {
				// The uid is read before it is zeroed so the log entry below still names the user.
				// A failure while saving the cleared user is only printed, so the reset on gapp
				// still stands.
				int uid = gapp.getUid();
				gapp.setRid("");
				gapp.setUid(0);
				
				try {
					UserBean user=gapp.getSavedUser();
					user.setRid("");
					user.setUid(0);
					user.setPassword("");
					user.setLoginName("");
					gapp.saveUser(user);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Logged with the uid of the user who logged out, read before it was reset.
				new WriteLog2Queue(SettingActivity.this, uid, URL_LOGIN_OUT.replace(Constants.API_URL, ""), msg.arg2, new Date().getTime()-msg.arg2).write();
				SettingActivity.this.finish();
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
				// Repeats the reset in succ, so this outcome also ends the session and closes the
				// screen.
				int uid = gapp.getUid();
				gapp.setRid("");
				gapp.setUid(0);

				try {
					UserBean user=gapp.getSavedUser();
					user.setRid("");
					user.setUid(0);
					user.setPassword("");
					user.setLoginName("");
					gapp.saveUser(user);
				} catch (Exception e) {
					e.printStackTrace();
				}
				new WriteLog2Queue(SettingActivity.this, uid, URL_LOGIN_OUT.replace(Constants.API_URL, ""), msg.arg2, new Date().getTime()-msg.arg2).write();
				SettingActivity.this.finish();
			}
		};
	}

	private void initView() {
		RL_clear_cache = (RelativeLayout) findViewById(R.id.RL_clear_cache);
		RL_about_us = (RelativeLayout) findViewById(R.id.RL_about_us);
		btn_logout = (Button) findViewById(R.id.logoutBtn);
		// The logout button is hidden when rid is null or empty.
		if(gapp.getRid()==null||gapp.getRid().equals("")){
			btn_logout.setVisibility(View.GONE);
		}
		RL_clear_cache.setOnClickListener(this);
		RL_about_us.setOnClickListener(this);
		
		versionInfoTV=(TextView)findViewById(R.id.versionInfoTV);
		cacheSizeTV=(TextView)findViewById(R.id.cacheSizeTV);
		
		updateRl = (RelativeLayout) findViewById(R.id.updateRl);
		updateRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_clear_cache:
			ClearCache();
			break;
		case R.id.RL_about_us:
			AboutUs();
			break;
		case R.id.updateRl:
			checkNewApp();
			break;
		default:
			break;
		}
	}

	/**
	 * Children are deleted before their folder because File.delete fails on a non-empty directory.
	 * The walk stops at the first child that fails and returns false. If list() returns null, the
	 * loop throws and the catch also yields false.
	 */
	private boolean deleteDir(File dir) {
		boolean flag=false;
		try {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					flag=deleteDir(new File(dir, children[i]));
					if(!flag){
						return flag;
					}
				}
			}
			 flag=dir.delete();  
		} catch (Exception e) {
			e.printStackTrace();
		}
        return flag;  
	}
	
	private void showDialog() {
		callUsDig = new DialogCallUs(this);
		callUsDig.setShowPropertys("退出登录","您确定要退出吗？","确定","取消");
		callUsDig.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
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
	
	private void AboutUs() {
		Intent intent = new Intent(this, AboutUsActivity.class);
		intent.putExtra("version", version_info);
		startActivity(intent);
	}

	/**
	 * The return values of deleteDir are not checked, so message 900 is posted whenever no
	 * exception escapes the thread.
	 */
	private void ClearCache() {
		dig.show();
		new Thread(){
			@Override
			public void run() {
				try {
					deleteDir(StorageUtils.getCacheDirectory(SettingActivity.this));
					File eventCache=new File(Environment.getExternalStorageDirectory()+"/uplus/images/");
					deleteDir(eventCache);
					mHandler.sendEmptyMessage(900);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void logout(View view) {
		showDialog();
	}

	/**
	 * The current rid is the only parameter; the handler callbacks then clear the session.
	 */
	private void logout(){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		
		SubmitRequestThread mThread = new SubmitRequestThread(this,
				1, URL_LOGIN_OUT, TAG, mHandler, params, 1);
		mThread.start();
	}
	
	private void checkNewApp() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", "pifa");
        SubmitRequestThread mThread = new SubmitRequestThread(this, 2, URL_UPDATE, TAG,
                mHandler, map, 3);
        // The dialog is shown before the thread starts, so it is already visible when a quick
        // reply arrives.
        dig.show();
        mThread.start();
    }
	
	
}
