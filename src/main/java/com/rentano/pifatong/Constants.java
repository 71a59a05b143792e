/*
 * Holds the API base URL that every endpoint is built from, read once from the pifatong.api system
 * property with a local fallback, and the load-state codes.
 */
package com.rentano.pifatong;

/**
 * 常量
 */
public class Constants {

	/** 接口地址：系统属性 pifatong.api 可改，默认本机 */
	public static final String API_URL = System.getProperty("pifatong.api", "http://127.0.0.1:8090");

	/** ViewLoadingTools 的加载状态 */
	public static class LoadingAnimationStyle {
		public static final int LOAD_TYPE_FIRST = 1;
		public static final int LOAD_TYPE_NO_REC = 2;
		public static final int LOAD_TYPE_SUCC_FINISH = 3;
	}
}
