/*
 * Process-wide handler for uncaught exceptions, reached through the single instance. init stores
 * the context and installs the handler while remembering the handler that was installed before it.
 * On a crash, uncaughtException first writes a report of the time, app version, device details,
 * thread name and stack trace under the app's files directory, then passes the exception on to the
 * earlier handler or, if there was none, kills the process.
 */
package com.rentano.pifatong.util;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：将设备信息和异常堆栈写入 files/crash/crash-时间.log，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Must run before any crash, because saveCrashLog reads mContext for the package name and
	 * files directory.
	 */
	public void init(Context ctx) {
		mContext = ctx;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {// 重复init时不能把自己当作原处理器
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(thread, ex);
		// Handing the exception to the earlier handler keeps the platform's normal crash
		// behaviour; without one, the process is killed so it does not keep running after the
		// failure.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
		}
	}

	private void saveCrashLog(Thread thread, Throwable ex) {
		// Both the report's time line and the file name are formatted from this one Date, so they
		// always agree.
		Date now = new Date();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
		pw.println("versionName=" + MobileState.getAppVersionName(mContext, mContext.getPackageName()));
		pw.println("versionCode=" + MobileState.getAppVersionCode(mContext, mContext.getPackageName()));
		pw.println("brand=" + Build.BRAND);
		pw.println("model=" + Build.MODEL);
		pw.println("osVersion=" + Build.VERSION.RELEASE);
		pw.println("sdkInt=" + Build.VERSION.SDK_INT);
		pw.println("thread=" + thread.getName());
		ex.printStackTrace(pw);
		pw.flush();
		// Any failure while writing is only printed, so uncaughtException still goes on to
		// delegate or kill the process.
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			// The result of mkdirs is ignored; if the directory is missing, the FileOutputStream
			// throws and the catch below takes it.
			dir.mkdirs();
			File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(now) + ".log");
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(sw.toString().getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			LogUtil.i(TAG, "crash log saved: " + file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
