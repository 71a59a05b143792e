/*
 * Runs one HTTP request on a background thread and reports the result to a UplusHandler as a
 * Message, configured through a public constructor instead of a builder. run() copies the
 * application's header map into the request headers, posts a List or gets with a Map, and times
 * the call. It then maps the JSON status to a message code and sleeps when the reply came back
 * quickly. showDig and showLoadingAnimPage are UI helpers that do not affect run().
 */
package com.rentano.pifatong.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.view.YsmsLoadingDig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeaderElement;

/**
 * 功能点：可以传入weburl、params、threadId等，进行网络请求，返回结果通过handler传递出来<br>
 */
public class SubmitRequestThread extends Thread {

	/**
	 * Cast from the context's application context in the constructor; only its header map is read.
	 */
	private GlobalApplication gapp = null;
	/**
	 * 1 means POST with params cast to List; any other value means GET with params cast to Map, so
	 * params must match the method passed in.
	 */
	private int requestMethod;
	private String url;
	private String logTag;
	private UplusHandler mHandler;
	private Object params;
	private Context mCnt;
	private int animLastMoreTime = 0;
	/**
	 * Sent as Message.arg1 and passed to HttpUtil; with status 0 it also selects msg.what.
	 */
	private int pageThreadId = 1;


	public SubmitRequestThread(Context context, int requestMethod, String url, String logTag,UplusHandler _mHandler,Object params,int _pageThreadId) {
		this.requestMethod = requestMethod;
		this.url = url;
		this.logTag = logTag;
		this.mHandler = _mHandler;
		this.params = params;
		this.mCnt = context;
		gapp = (GlobalApplication) mCnt.getApplicationContext();
		this.pageThreadId = _pageThreadId;
	}

	/**
	 * 显示加载对话框,YsmsLoadingDig会先更新文字
	 * @param loadingDig 为null时不显示
	 * @see {@link YsmsLoadingDig}
	 */
	public void showDig(Dialog loadingDig, String showText){
		if (loadingDig != null) {
			// A YsmsLoadingDig gets its text updated before showing; any other Dialog ignores
			// showText.
			if (loadingDig instanceof YsmsLoadingDig) {
				((YsmsLoadingDig)loadingDig).updateText(showText);
				((YsmsLoadingDig)loadingDig).show();
			} else {
				loadingDig.show();
			}
		}
	}

	/**
	 * 请求执行时间过短时,请求线程等待的时长
	 * @param _animLastMoreTime
	 */
	public void setAnimLastMoreTime(int _animLastMoreTime) {
		// Takes effect only if set before the thread starts; 0 means the default 500 ms sleep.
		this.animLastMoreTime  = _animLastMoreTime;
	}


	/**
	 * 如果传入就显示loading动画
	 */
	public void showLoadingAnimPage(View loadingIn){
		if (loadingIn != null) {
			ViewUtil.startLoadingAnim(loadingIn);
		}
	}

	public void run() {
		String result = null;
		long threadExecuteTime = 0;
		try {
			List<BasicHeaderElement> header = new ArrayList<BasicHeaderElement>();
			if (gapp.getHeaderMap() != null) {
				Map<String, String> map = gapp.getHeaderMap();
				for(Map.Entry<String, String> entry:map.entrySet()){
					header.add(new BasicHeaderElement(entry.getKey(), entry.getValue()));
				}
			}

			threadExecuteTime = System.currentTimeMillis();

			if (requestMethod == 1) {
				LogUtil.webLog(logTag, url, params);
				result = HttpUtil.post(url, params == null ? null : (List)params, header,mCnt,pageThreadId);//发送请求
				LogUtil.webLog(logTag, url, result);
			} else {
				LogUtil.webLog(logTag, url, params);
				result = HttpUtil.get(url, params == null ? null : (Map)params, header,mCnt,pageThreadId);//发送请求
				LogUtil.webLog(logTag, url, result);
			}

			threadExecuteTime = System.currentTimeMillis() - threadExecuteTime;
			LogUtil.i(logTag, "pageThreadId="+pageThreadId+"的线程执行时间为："+  threadExecuteTime+"ms");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A failed request leaves result null and the handler gets -4; invalid JSON gets -7.
			if (result != null && !result.equals("")) {
				try {
					JSONObject jo = JSONObject.parseObject(result);
					if (jo.containsKey("status")) {

						Message msg = new Message();
						msg.what = jo.getInteger("status");
						msg.arg1 = pageThreadId;

						//status为0时按线程id换成对应的消息码
						if (msg.what == 0) {
							// Status 0 becomes 0, 900, 901 or 903 for thread ids 1, 2, 3 and 4 or
							// 5; any other id is used as the code itself. A reply with no status
							// key sends nothing.
							if (pageThreadId == 1) {//常规
								msg.what = 0;
							} else if (pageThreadId == 2) {
								msg.what = 900;
							} else if(pageThreadId == 3){
								msg.what = 901;
							} else if(pageThreadId == 4 || pageThreadId == 5){
								msg.what = 903;
							} else {
								msg.what = pageThreadId;
							}
						}

						//执行时间过短时,在线程内等待
						if (threadExecuteTime < 500*1.4) {
							// Replies under 700 ms wait animLastMoreTime (or 500 ms if 0) before
							// sending, but arg2 keeps the measured time.
							try {
								Thread.sleep(animLastMoreTime ==0?500:animLastMoreTime);
								LogUtil.i("RequestThread", "exeute time too short, i sleep 500ms");
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						msg.arg2 = (int) threadExecuteTime;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-7);
				}
			} else {// 结果为空
				mHandler.sendEmptyMessage(-4);
			}
		}
	}
}
