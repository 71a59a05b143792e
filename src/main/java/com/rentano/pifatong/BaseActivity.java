/*
 * Shared base for the pages: onCreate fills TAG with the subclass's simple name, gapp with the
 * application object and dig with a loading dialog, so subclasses call super.onCreate before using
 * them. mHandler and loadingIncludeView are left for subclasses to set, and save is an empty hook
 * that a layout's onClick can name on any page.
 */
package com.rentano.pifatong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.view.YsmsLoadingDig;

/**
 * 所有页面的基类：全局对象、加载对话框、标题栏
 */
public class BaseActivity extends Activity {

	protected String TAG;
	protected GlobalApplication gapp;
	protected UplusHandler mHandler;
	protected Dialog dig;
	protected View loadingIncludeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		gapp = (GlobalApplication) getApplication();
		dig = new YsmsLoadingDig(this);
	}

	/**
	 * 设置标题栏的标题，返回按钮关闭本页
	 */
	protected void initActivityTitle(String title) {
		TextView titleTV = (TextView) findViewById(R.id.titleTV);
		// Both views are looked up by id and skipped when the layout lacks them, so pages without
		// a title bar can still call this.
		if (titleTV != null) {
			titleTV.setText(title);
		}
		View backBtn = findViewById(R.id.backBtn);
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 未登录或登录过期时进入登录页
	 */
	protected void gotoLogin() {
		// Only starts the login page; the current page is not finished and stays beneath it.
		ToastUtil.showShort(this, "未登录或账户过期,请登录");
		Intent intent = new Intent();
		intent.setClass(this, User_LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 标题栏右侧按钮（布局中的onClick），由子类处理
	 */
	public void save(View view) {
	}
}
