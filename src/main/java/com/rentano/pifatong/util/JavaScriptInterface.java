/*
 * Object exposed to the order detail H5 page in a WebView, whose script calls these methods to
 * start a phone call or close the hosting activity.
 */
package com.rentano.pifatong.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * 订单详情H5页面调用的本地方法，注册名为"chemake"
 */
public class JavaScriptInterface {

	private Activity mActivity;

	public JavaScriptInterface(Activity activity) {
		this.mActivity = activity;
	}

	/** 拨打电话 */
	@JavascriptInterface
	public void call(String tel) {
		// ACTION_CALL dials at once instead of opening the dialer, which needs the phone-call
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + tel));
		mActivity.startActivity(intent);
	}

	/** 返回，关闭当前页面 */
	@JavascriptInterface
	public void back() {
		mActivity.finish();
	}
}
