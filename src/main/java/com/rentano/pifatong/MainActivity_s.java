/*
 * A four-tab main screen that keeps four fragments in one container and switches between them by
 * showing one and hiding the other three, while recoloring the tab icons and labels to mark the
 * selected tab. onCreate builds the views and fragments first and then the response handler, so
 * that the version-check thread started by checkNewApp gets a non-null mHandler; only then does it
 * select the tab in currentIndex. The version check sends appName to the version endpoint. Its
 * succ callback compares the server's version name with the one MobileState reports and, if
 * UpdateUtil finds a newer one, shows an update dialog. A DaoSQL on config.db is opened in
 * onCreate and closed in onDestroy.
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
import com.rentano.pifatong.fragment.FragmentCustomerList_s;
import com.rentano.pifatong.fragment.FragmentGoodsList_s;
import com.rentano.pifatong.fragment.FragmentMy_s;
import com.rentano.pifatong.fragment.FragmentOrder_s;
import com.rentano.pifatong.model.VersionBean;
import com.rentano.pifatong.sqlite.DaoSQL;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.MobileState;
import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.UpdateUtil;

import java.util.HashMap;
import java.util.Map;

public class MainActivity_s extends BaseActivity implements View.OnClickListener {
	private final static String URL_UPDATE = Constants.API_URL + "/version";

	private RelativeLayout tab1, tab2, tab3, tab4;
	private TextView tv_homepage, tv_orderlist, tv_goods, tv_my;
	private ImageView img_homepage, img_orderlist, img_goods, img_my;

	private FragmentOrder_s fragment1;
	private FragmentCustomerList_s fragment2;
	private FragmentGoodsList_s fragment3;
	private FragmentMy_s fragment4;

	/**
	 * Holds 0 until initView reads it from resources, so setFragment must not run before initView.
	 */
	private int tab_text_color_pressed = 0;

	private int tab_text_color_normal = 0;

	/**
	 * Tab index: 0 is the order fragment, 1 the customer list, 2 the goods list, and any other
	 * value the "my" fragment. It is not saved in the instance state, so a recreated activity
	 * starts again at 0.
	 */
	private int currentIndex = 0;

	private DaoSQL dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_s);
		initView();
		initHandler();
		// dao is created before checkNewApp and lives until onDestroy closes it, so it is never
		// null there once onCreate has run.
		dao = new DaoSQL(this, "config.db", 2);
		checkNewApp();
		setFragment(currentIndex);

	}

	private void initHandler() {
		// Only succ reacts to responses on this screen; the other callbacks do nothing.
		mHandler = new UplusHandler(MainActivity_s.this, dig) {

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
					// Any failure here is caught and printed, so a failed or malformed version
					// reply never disturbs the screen. That covers a null msg.obj, bad JSON or a
					// null version name.
					JSONObject jo = JSONObject.parseObject(msg.obj.toString());
					if (jo.containsKey("version")) {
						VersionBean version = JSONObject.parseObject(jo.getString("version"), VersionBean.class);
						String current_version = MobileState.getAppVersionName(MainActivity_s.this, "com.rentano.pifatong");
						// The server's version name goes first and the installed one second; the
						// dialog appears only when hasNewApp returns true.
						if (UpdateUtil.hasNewApp(version.getVersionName(), current_version)) {
							UpdateUtil.showNoticeDialog(MainActivity_s.this, version.getUpdateContent(), version.getUrl());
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

	private void checkNewApp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appName", "pifa");
		// The map supplies appName as the request parameter, and the reply is delivered to
		// mHandler, which must already exist.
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
		// Replacing the stored intent makes later getIntent calls return the newest intent instead
		// of the one that first launched this single instance.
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

	/**
	 * Fetches gapp lazily and sends the user to login when no rid is stored.
	 */
	private void isLogin() {
		if (gapp == null) {
			gapp = (GlobalApplication) getApplication();
		}
		if (StringUtil.isNull(gapp.getRid())) {
			gotoLogin();
		}
	}

	/**
	 * Resets all four tabs to their normal icon and color, then highlights one tab and shows only
	 * its fragment in a single transaction. For example, index 2 sets the goods tab to pressed and
	 * shows fragment3 while hiding fragment1, 2 and 4. Any index other than 0 to 2 falls to the
	 * last branch.
	 */
	private void setFragment(int index) {
		currentIndex = index;
		img_homepage.setBackgroundResource(R.drawable.ic_index_normal);
		tv_homepage.setTextColor(tab_text_color_normal);
		img_orderlist.setBackgroundResource(R.drawable.ic_order_normal);
		tv_orderlist.setTextColor(tab_text_color_normal);
		img_goods.setBackgroundResource(R.drawable.ic_order_normal);
		tv_goods.setTextColor(tab_text_color_normal);
		img_my.setBackgroundResource(R.drawable.ic_my_normal);
		tv_my.setTextColor(tab_text_color_normal);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (currentIndex == 0) {
			img_homepage.setBackgroundResource(R.drawable.ic_index_pressed);
			tv_homepage.setTextColor(tab_text_color_pressed);
			transaction.show(fragment1);
			transaction.hide(fragment2);
			transaction.hide(fragment3);
			transaction.hide(fragment4);
		} else if (index == 1) {
			img_orderlist.setBackgroundResource(R.drawable.ic_order_pressed);
			tv_orderlist.setTextColor(tab_text_color_pressed);
			transaction.hide(fragment1);
			transaction.show(fragment2);
			transaction.hide(fragment3);
			transaction.hide(fragment4);
		} else if (index == 2) {
			img_goods.setBackgroundResource(R.drawable.ic_order_pressed);
			tv_goods.setTextColor(tab_text_color_pressed);
			transaction.hide(fragment1);
			transaction.hide(fragment2);
			transaction.show(fragment3);
			transaction.hide(fragment4);
		} else {
			img_my.setBackgroundResource(R.drawable.ic_my_pressed);
			tv_my.setTextColor(tab_text_color_pressed);
			transaction.hide(fragment1);
			transaction.hide(fragment2);
			transaction.hide(fragment3);
			transaction.show(fragment4);
		}
		// The commit is asynchronous, so the show and hide changes take effect after this method
		// returns.
		transaction.commit();
	}

	private void initView() {
		// New instances are made on every call, but when restored fragments are found below, those
		// replace them and these are dropped.
		fragment1 = new FragmentOrder_s();
		fragment2 = new FragmentCustomerList_s();
		fragment3 = new FragmentGoodsList_s();
		fragment4 = new FragmentMy_s();

		tab1 = (RelativeLayout) findViewById(R.id.rl_homepage);
		tab2 = (RelativeLayout) findViewById(R.id.rl_orderlist);
		tab3 = (RelativeLayout) findViewById(R.id.rl_goods);
		tab4 = (RelativeLayout) findViewById(R.id.rl_my);

		img_homepage = (ImageView) findViewById(R.id.img_homepage);
		img_orderlist = (ImageView) findViewById(R.id.img_orderlist);
		img_goods = (ImageView) findViewById(R.id.img_goods);
		img_my = (ImageView) findViewById(R.id.img_my);

		tv_homepage = (TextView) findViewById(R.id.tv_homepage);
		tv_orderlist = (TextView) findViewById(R.id.tv_orderlist);
		tv_goods = (TextView) findViewById(R.id.tv_goods);
		tv_my = (TextView) findViewById(R.id.tv_my);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);

		tab_text_color_pressed = getResources().getColor(R.color.orange_txt);
		tab_text_color_normal = getResources().getColor(R.color.dis_ticket_gray_color);

		img_homepage.setBackgroundResource(R.drawable.ic_index_normal);
		tv_homepage.setTextColor(tab_text_color_normal);

		img_orderlist.setBackgroundResource(R.drawable.ic_order_normal);
		tv_orderlist.setTextColor(tab_text_color_normal);

		img_goods.setBackgroundResource(R.drawable.ic_order_normal);
		tv_goods.setTextColor(tab_text_color_normal);

		img_my.setBackgroundResource(R.drawable.ic_my_normal);
		tv_my.setTextColor(tab_text_color_normal);

		FragmentManager fm = getFragmentManager();
		// 从保存状态重建时，沿用恢复出来的4个frame，不再重复添加
		if (fm.findFragmentByTag("fragmentTab0") != null) {
			fragment1 = (FragmentOrder_s) fm.findFragmentByTag("fragmentTab0");
			fragment2 = (FragmentCustomerList_s) fm.findFragmentByTag("fragmentTab1");
			fragment3 = (FragmentGoodsList_s) fm.findFragmentByTag("fragmentTab2");
			fragment4 = (FragmentMy_s) fm.findFragmentByTag("fragmentTab3");
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();

		// All four fragments share one container and are visible once added, so onCreate's later
		// setFragment call is what leaves only one shown. The tags must stay identical to the ones
		// looked up above, or a recreated activity would add a second set.
		transaction.add(R.id.framelayout_main, fragment1, "fragmentTab0");
		transaction.add(R.id.framelayout_main, fragment2, "fragmentTab1");
		transaction.add(R.id.framelayout_main, fragment3, "fragmentTab2");
		transaction.add(R.id.framelayout_main, fragment4, "fragmentTab3");

		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Maps each tab's view id to its fragment index; the goods tab is index 2 and the "my" tab
		// is index 3, whatever the order of the cases.
		switch (v.getId()) {
		case R.id.rl_homepage:
			setFragment(0);
			break;
		case R.id.rl_orderlist:
			setFragment(1);
			break;
		case R.id.rl_my:
			setFragment(3);
			break;
		case R.id.rl_goods:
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
		// Closes the database opened in onCreate before the base class tears the activity down.
		dao.closeDataBase();
		super.onDestroy();
		LogUtil.i("MainActivity", "MainActivity被回收啦");
	}

}
