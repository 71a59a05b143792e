/*
 * Splash screen that prepares local databases and then moves on to MainActivity after about two
 * seconds. onCreate opens and closes config.db, and copies the bundled city database from a raw
 * resource on a background thread when the stored version code is older than the app's. With a
 * network, a sleeping thread makes the move to MainActivity; without one, mHandler's delayed
 * message does, so both paths reach the same screen.
 */
package com.rentano.pifatong;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.rentano.pifatong.sqlite.DaoSQL;
import com.rentano.pifatong.util.FileUtils;
import com.rentano.pifatong.util.HttpUtil;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.MobileState;

import java.io.InputStream;

public class WelcomeActivity extends BaseActivity {

	private boolean showFunGuide = false;

	private final static int NET_WORK_COLSED = 1001;   // 没有网络
	/**
	 * An absolute path inside the app's own databases directory, where the raw resource is
	 * written.
	 */
	private static final String FILE_PATH_CITY_BD = "/data/data/"+"com.rentano.pifatong"+"/databases/arrivehome.db";
	/**************数据库部分********************************/
	private int dbResID = R.raw.arrivehome;

	/**
	 * Handles only NET_WORK_COLSED, which is posted two seconds after onCreate when no network is
	 * found.
	 */
	private final Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NET_WORK_COLSED:
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		// 创建config.db，需要时拷贝arrivehome.db
		initConfigDB("config.db", 2);
		// needCopyCityDB records the new version before the copy runs, and copyCityDb removes that
		// record again if the copy fails.
		if (needCopyCityDB()) {
			copyCityDb();
		}

		if (HttpUtil.isOpenNetwork(this)) {
			gotoMainPage();
		} else {
			mHandler.sendEmptyMessageDelayed(NET_WORK_COLSED, 2000L);
		}
	}

	/**
	 * 拷贝arrivehome.db文件
	 */
	private void copyCityDb() {
		LogUtil.i(TAG, "arrivehomd.db copy begin");
		new Thread() {
			@Override
			public void run() {
				try {
					// Any existing file is deleted first so the write starts from an empty file.
					if (FileUtils.isFileExist(FILE_PATH_CITY_BD)) {
						FileUtils.deleteFile(FILE_PATH_CITY_BD);
					}
					InputStream is = getResources().openRawResource(dbResID);
					FileUtils.writeFile(FILE_PATH_CITY_BD, is);
					LogUtil.i(TAG, "arrivehomd.db copy succ");
				} catch (Exception e) {
					e.printStackTrace();
					// 拷贝失败：清除已保存的版本号，下次启动重新拷贝
					getSharedPreferences("baseInfo", Context.MODE_PRIVATE).edit().remove("oldVersionCode_sqliteDb").commit();
				}
			}
		}.start();

	}

	/**
	 * 读取版本号；目前始终不显示功能引导。
	 */
	private boolean isShowFunctionGuide() {
		SharedPreferences sp = getSharedPreferences("baseInfo", Context.MODE_PRIVATE);
		sp.getInt("oldVersionCode", 0);
		MobileState.getAppVersionCode(this, "com.rentano.pifatong");
		return false;
	}

	/**
	 * 比较VersionCode，如果当前的版本大于本地存储的数据库版本：则需要拷贝
	 * 城市数据库；否则，不拷贝。
	 */
	private boolean needCopyCityDB() {
		SharedPreferences sp = getSharedPreferences("baseInfo", Context.MODE_PRIVATE);
		// On a first install the default 0 is read; with app version 5, 0 < 5, so 5 is saved and
		// true is returned. The next launch compares 5 with 5 and returns false.
		int oldVersionCode = sp.getInt("oldVersionCode_sqliteDb", 0);
		int curVersionCode = MobileState.getAppVersionCode(this, "com.rentano.pifatong");
		if (oldVersionCode < curVersionCode) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("oldVersionCode_sqliteDb", curVersionCode);
			editor.commit();
			return true;
		}else {
			return false;
		}
	}

	private void gotoMainPage(){
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 进入下一页面
				showFunGuide = false;
				if (!showFunGuide) {
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, FunctionGuideActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		t.start();
	}

	/**
	 * 初始化数据库
	 * @param _dbName - 数据库名称
	 * @param _dbVersion - 数据库版本号
	 */
	public void initConfigDB(String _dbName, int _dbVersion) {
		// The helper is built with the given name and version and closed at once; nothing else is
		// done with it here.
		DaoSQL dbhelper = new DaoSQL(this, _dbName, _dbVersion);
		dbhelper.closeDataBase();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the splash screen cannot be left before it moves on by itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
