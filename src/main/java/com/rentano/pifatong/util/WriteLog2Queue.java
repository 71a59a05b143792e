/*
 * Builds one line of request-log text and offers it to the application's shared queue. The
 * constructor only stores the values, so the work happens when write is called, and a later stage
 * moves the queued lines into the database.
 */
package com.rentano.pifatong.util;

import android.content.Context;

import com.rentano.pifatong.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将一条接口访问日志放入GlobalApplication的日志队列，由WriteLogService写入数据库
 */
public class WriteLog2Queue {

	private Context ctx;
	private int uid;
	private String apiPath;
	private int execMillis;
	private long startMillis;

	public WriteLog2Queue(Context ctx, int uid, String apiPath, int execMillis, long startMillis) {
		this.ctx = ctx;
		this.uid = uid;
		this.apiPath = apiPath;
		this.execMillis = execMillis;
		this.startMillis = startMillis;
	}

	/**
	 * 格式：uid|接口路径|执行时间ms|开始时间|机型|系统版本；队列满时丢弃
	 */
	public void write() {
		String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(startMillis));
		// With uid 12, path "/order" and 350 ms, the line starts "12|/order|350|" and goes on with
		// the start time, model and OS release.
		String line = uid + "|" + apiPath + "|" + execMillis + "|" + startTime + "|"
				+ MobileState.getPhoneMODEL() + "|" + MobileState.getSDKVersionRelase();
		// offer never blocks; a false result means the line was dropped, which is logged rather
		// than retried.
		boolean added = ((GlobalApplication) ctx.getApplicationContext()).getWebLogQueue().offer(line);
		LogUtil.i("WriteLog2Queue", (added ? "日志入队：" : "日志队列已满，丢弃：") + line);
	}
}
