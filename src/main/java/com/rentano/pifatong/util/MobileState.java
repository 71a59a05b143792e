/*
 * Reads device and app details from system services and the package manager. Each lookup turns a
 * failure into a fallback value instead of an exception, so callers such as the crash handler and
 * the request log can build their text without extra checks.
 */
package com.rentano.pifatong.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备及应用信息
 */
public class MobileState {

	/**
	 * 设备号，无权限时取ANDROID_ID
	 */
	public static String getIMEI(Context ctx) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws SecurityException, which leaves imei
			// null so the ANDROID_ID fallback below runs.
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (imei == null) {
			imei = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null; "" when neither source gives a value.
		return imei == null ? "" : imei;
	}

	public static String getPackageName(Context ctx, String defaultPkg) {
		String pkg = ctx.getPackageName();
		// Falls back to defaultPkg when the context gives null or "".
		return StringUtil.isEmpty(pkg) ? defaultPkg : pkg;
	}

	public static String getPhoneMODEL() {
		return Build.MODEL;
	}

	public static String getSDKVersionRelase() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 应用版本号，未安装时返回0
	 */
	public static int getAppVersionCode(Context ctx, String pkg) {
		try {
			// pkg is looked up with no flags, so only the basic package details are loaded.
			return ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 应用版本名，未安装时返回""
	 */
	public static String getAppVersionName(Context ctx, String pkg) {
		try {
			return ctx.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
