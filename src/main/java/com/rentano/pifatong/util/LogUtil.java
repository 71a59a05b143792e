/*
 * Writes info-level logs to logcat; DEBUG is a compile-time constant, so setting it false turns
 * off every call.
 */
package com.rentano.pifatong.util;

import android.util.Log;

/**
 * 日志输出，DEBUG为false时不输出
 */
public class LogUtil {

	private static final boolean DEBUG = true;

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	/**
	 * 记录接口请求参数或返回结果
	 * @param content 请求参数(List、Map)、返回结果字符串或null
	 */
	public static void webLog(String tag, String url, Object content) {
		if (DEBUG) {
			// content is turned into text by concatenation, so a List or Map prints its toString
			// and null prints "null".
			Log.i(tag, "[" + url + "] " + content);
		}
	}
}
