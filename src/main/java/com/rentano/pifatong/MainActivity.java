/*
 * Main screen with three tabs: home, order list and "my". Each tab is a fragment placed once into
 * framelayout_main under tags fragmentTab0 to fragmentTab2, and switched by showing one and hiding
 * the others. onCreate builds views and fragments first, then the handler, because checkNewApp
 * passes mHandler to a request thread. The version reply arrives in the handler's succ and may
 * open an update dialog. WriteLogService and the config.db connection are started here and
 * released in onDestroy.
 */
package com.rentano.pifatong;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.fragment.FragmentIndex;
import com.rentano.pifatong.fragment.FragmentMy;
import com.rentano.pifatong.fragment.FragmentOrderList;
import com.rentano.pifatong.model.VersionBean;
import com.rentano.pifatong.service.WriteLogService;
import com.rentano.pifatong.sqlite.DaoSQL;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.MobileState;
import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.UpdateUtil;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	// 主界面3个页面
	private FragmentIndex fragment_homepage;
	private FragmentOrderList fragment_orderlist;
	private FragmentMy fragment_my;
	// 界面底部3个选项
	private RelativeLayout rl_homepage, rl_orderlist, rl_my;
	private ImageView img_homepage, img_orderlist, img_my;
	private TextView tv_homepage, tv_orderlist, tv_my;
	// 底部3个按钮的颜色状态
	private int tab_text_color_pressed = 0;
	private int tab_text_color_normal = 0;
	// 底部3个按钮选中状态的索引
	private int currentIndex = 0;
	private DaoSQL dao = null;
	/**
	 * Version-check endpoint, queried once per onCreate from checkNewApp.
	 */
	private static final String URL_UPDATE = Constants.API_URL + "/version";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initHandler();
		// Opens config.db at schema version 2. It is closed in onDestroy.
		dao = new DaoSQL(this, "config.db", 2);
		// 1 starts WriteLogService. Any other value stops it, as onDestroy does with 2.
		startOrStopService(1);
		checkNewApp();
		setFragment(currentIndex);
	}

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
				try {
					// msg.obj is expected to be the JSON reply text. Any parse or lookup failure
					// is swallowed, so a bad reply just means no update prompt.
					JSONObject jo = JSONObject.parseObject(msg.obj.toString());
					if (jo.containsKey("version")) {
						VersionBean version = JSONObject.parseObject(jo.getString("version"), VersionBean.class);
						String current_version = MobileState.getAppVersionName(MainActivity.this, "com.rentano.pifatong");
						// The server's versionName is compared with the installed one from the
						// package manager, and the dialog is shown only when UpdateUtil reports
						// the server's as newer.
						if (UpdateUtil.hasNewApp(version.getVersionName(), current_version)) {
							UpdateUtil.showNoticeDialog(MainActivity.this, version.getUpdateContent(), version.getUrl());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void relogin(Message msg) {

			}

			@Override
			public void otherBis(Message msg) {

			}

		};
	}

	private void startOrStopService(int actionType) {
		Intent intent = new Intent();
		intent.setClass(this, WriteLogService.class);
		if (actionType == 1) {
			startService(intent);
		} else {
			stopService(intent);
		}
	}

	private void checkNewApp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appName", "pifa");
		SubmitRequestThread mThread = new SubmitRequestThread(this, 2, URL_UPDATE, TAG, mHandler, map, 1);
		mThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "currentIndex=" + currentIndex);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent() calls see the latest extras, such as
		// firstBoot, rather than the launch intent.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

	@SuppressWarnings("unused")
	private void isLogin() {
		if (gapp == null) {
			gapp = (GlobalApplication) getApplication();
		}
		if (StringUtil.isNull(gapp.getRid())) {
			gotoLogin();
		}
	}

	/**
	 * 修改fragment的状态，和修改界面底部所选中的状态
	 */
	private void setFragment(int index) {
		// Resets all three tabs to the normal look, then highlights one. For example, index 1
		// colours the order tab, shows fragment_orderlist and hides the other two. An index
		// outside 0–2 leaves every tab normal and changes no fragment.
		currentIndex = index;

		// 每个tab页对应的下标。每次选中状态之前，先将所有的都设置为normal状态。然后再把选中的设置为pressed状态
		img_homepage.setBackgroundResource(R.drawable.ic_index_normal);
		tv_homepage.setTextColor(tab_text_color_normal);
		img_orderlist.setBackgroundResource(R.drawable.ic_order_normal);
		tv_orderlist.setTextColor(tab_text_color_normal);
		img_my.setBackgroundResource(R.drawable.ic_my_normal);
		tv_my.setTextColor(tab_text_color_normal);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// currentIndex was just set to index, so comparing either value gives the same branch.
		if (currentIndex == 0) {
			img_homepage.setBackgroundResource(R.drawable.ic_index_pressed);
			tv_homepage.setTextColor(tab_text_color_pressed);
			transaction.show(fragment_homepage);
			transaction.hide(fragment_orderlist);
			transaction.hide(fragment_my);
		} else if (index == 1) {
			img_orderlist.setBackgroundResource(R.drawable.ic_order_pressed);
			tv_orderlist.setTextColor(tab_text_color_pressed);
			transaction.hide(fragment_homepage);
			transaction.show(fragment_orderlist);
			transaction.hide(fragment_my);
		} else if (index == 2) {
			img_my.setBackgroundResource(R.drawable.ic_my_pressed);
			tv_my.setTextColor(tab_text_color_pressed);
			transaction.hide(fragment_homepage);
			transaction.hide(fragment_orderlist);
			transaction.show(fragment_my);
		}
		// commit is asynchronous; the show/hide takes effect when the fragment manager next runs
		// its pending work.
		transaction.commit();
	}

	private void initView() {
		// 初始化3个frame
		fragment_homepage = new FragmentIndex();
		fragment_my = new FragmentMy();
		fragment_orderlist = new FragmentOrderList();
		// 实例化主界面中底部的3个group及其子组件
		rl_homepage = (RelativeLayout) findViewById(R.id.rl_homepage);
		rl_orderlist = (RelativeLayout) findViewById(R.id.rl_orderlist);
		rl_my = (RelativeLayout) findViewById(R.id.rl_my);
		// 子组件
		img_homepage = (ImageView) findViewById(R.id.img_homepage);
		img_orderlist = (ImageView) findViewById(R.id.img_orderlist);
		img_my = (ImageView) findViewById(R.id.img_my);

		tv_homepage = (TextView) findViewById(R.id.tv_homepage);
		tv_orderlist = (TextView) findViewById(R.id.tv_orderlist);
		tv_my = (TextView) findViewById(R.id.tv_my);

		rl_homepage.setOnClickListener(this);
		rl_orderlist.setOnClickListener(this);
		rl_my.setOnClickListener(this);

		// 选中时文字状态及未选中时文字状态
		tab_text_color_pressed = getResources().getColor(R.color.orange_txt);
		tab_text_color_normal = getResources().getColor(R.color.dis_ticket_gray_color);

		img_homepage.setBackgroundResource(R.drawable.ic_index_normal);
		tv_homepage.setTextColor(tab_text_color_normal);
		img_orderlist.setBackgroundResource(R.drawable.ic_order_normal);
		tv_orderlist.setTextColor(tab_text_color_normal);
		img_my.setBackgroundResource(R.drawable.ic_my_normal);
		tv_my.setTextColor(tab_text_color_normal);

		FragmentManager fm = getFragmentManager();
		// 从保存状态重建时，沿用恢复出来的3个frame，不再重复添加
		if (fm.findFragmentByTag("fragmentTab0") != null) {
			fragment_homepage = (FragmentIndex) fm.findFragmentByTag("fragmentTab0");
			fragment_orderlist = (FragmentOrderList) fm.findFragmentByTag("fragmentTab1");
			fragment_my = (FragmentMy) fm.findFragmentByTag("fragmentTab2");
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		// All three are added to the same container and start visible. setFragment, called at the
		// end of onCreate, hides all but one.
		transaction.add(R.id.framelayout_main, fragment_homepage, "fragmentTab0");
		transaction.add(R.id.framelayout_main, fragment_orderlist, "fragmentTab1");
		transaction.add(R.id.framelayout_main, fragment_my, "fragmentTab2");
		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 注册的点击事件响应函数
	 */
	@Override
	public void onClick(View v) {
		// Each bottom group maps to a fixed index: 0 home, 1 order list, 2 my. This must match the
		// branches in setFragment.
		switch (v.getId()) {
		// 改变当前主界面所显示的fragment
		case R.id.rl_homepage:
			setFragment(0);
			break;
		case R.id.rl_orderlist:
			setFragment(1);
			break;
		case R.id.rl_my:
			setFragment(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// The log service is stopped and the database closed before super.onDestroy, while the
		// activity is still a valid context.
		startOrStopService(2);
		dao.closeDataBase();
		super.onDestroy();
		LogUtil.i("MainActivity", "MainActivity被回收啦");
	}
}
