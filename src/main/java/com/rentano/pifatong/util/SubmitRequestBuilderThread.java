/*
 * Runs one HTTP request on a background thread and reports the outcome to a UplusHandler as a
 * Message. The nested Builder collects the URL, params, handler, thread id and minimum wait, and
 * build() copies them into the private constructor. Starting the thread runs run(), which attaches
 * the application's shared headers, posts a List or gets with a Map, times the call and turns the
 * JSON reply's status into a message code. A reply that arrives in under 700 ms is held back by a
 * sleep before the message is sent.
 */
package com.rentano.pifatong.util;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.UplusHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeaderElement;

/**
 * 功能点：可以传入weburl、params、threadId等，进行网络请求，返回结果通过handler传递出来<br>
 *@see{@link SubmitRequestThread}
 */
public class SubmitRequestBuilderThread extends Thread {

	/**
	 * Taken from the context's application context in the constructor; run() reads its header map
	 * on each request.
	 */
	private GlobalApplication gapp = null;
	/**
	 * 1 selects HttpUtil.post with params cast to List; any other value, including the default 0,
	 * selects HttpUtil.get with params cast to Map.
	 */
	private int requestMethod;
	private String url;
	private String logTag;
	private UplusHandler mHandler;
	private Object params;
	private Context mCnt;
	/**
	 * How long, in ms, to sleep when the request took under 700 ms; 0 falls back to 500.
	 */
	private int animLastTime = 0;
	/**
	 * Passed to HttpUtil and sent as Message.arg1; when the reply status is 0 it also picks
	 * msg.what.
	 */
	private int pageThreadId = 1;

	/**
	 * 配置好要使用的请求方法、地址、标识和handler，就可以直接运行了
	 * @param builder
	 */
	private SubmitRequestBuilderThread(Builder builder) {
		this.requestMethod = builder.requestMethod;
		this.url = builder.url;
		this.logTag = builder.logTag;
		this.mHandler = builder.mHandler;
		this.params = builder.params;
		this.mCnt = builder.mCnt;
		// The cast requires the application object to be a GlobalApplication, and a null context
		// fails here.
		gapp = (GlobalApplication) mCnt.getApplicationContext();
		this.pageThreadId = builder.threadId;
		this.animLastTime = builder.animLastTime;
	}


	/**
	 * 外部使用的构建器
	 */
	public static class Builder {

		private int requestMethod;
		private String url;
		private String logTag = "SubmitRequestBuilderThread";
		private UplusHandler mHandler;
		private Context mCnt;
		private Object params;
		private int animLastTime = 500;
		private int threadId = 1;

		public Builder(Context context) {
			mCnt = context;
		}

		/**
		 * 必须传
		 * @param _mHandler
		 * @return
		 */
		public Builder setHandler(UplusHandler _mHandler) {
			mHandler = _mHandler;
			return this;
		}
		/**
		 * 日志用，可传类名
		 */
		public Builder setLogTag(String _logTag) {
			logTag = _logTag;
			return this;
		}

		/**
		 * 必须传
		 */
		public Builder setRequestMethod(int requestMethod) {
			this.requestMethod = requestMethod;
			return this;
		}

		/**
		 * 必须传
		 */
		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		/**
		 *  同时决定请求方法,会覆盖之前设置的请求方法
		 *  map代表get方法
		 *  其他代表post方法
		 */
		public Builder setParams(Object params) {
			this.params = params;
			// Call order matters: a later setRequestMethod overrides the inferred value, and a
			// later setParams overrides an explicit one. A Map gives 2 (the GET branch in run());
			// anything else, null included, gives 1, so POST params must be a List or null.
			if (this.params instanceof Map<?,?>) {
				requestMethod = 2;
			} else {
				requestMethod = 1;
			}
			return this;
		}

		/**
		 * 请求执行时间过短时,请求线程等待的时长
		 * @param animLastTime
		 * @return
		 */
		public Builder setAnimLastTime(int animLastTime) {
			this.animLastTime  = animLastTime;
			return this;
		}

		/**
		 * 线程id,status为0时用于决定发送的消息码
		 * @param threadId
		 * @return
		 */
		public Builder setThreadId(int threadId) {
			this.threadId = threadId;
			return this;
		}

		/**
		 * Nothing is checked here; a missing handler only fails when run() tries to send.
		 */
		public SubmitRequestBuilderThread build() {
			return new SubmitRequestBuilderThread(this);
		}
	}

	public void run() {
		String result = null;
		long threadExecuteTime = 0;
		try {
			// Rebuilt from the global header map on every run, so header changes made before the
			// thread starts are included.
			List<BasicHeaderElement> header = new ArrayList<BasicHeaderElement>();
			if (gapp.getHeaderMap() != null) {
				Map<String, String> map = gapp.getHeaderMap();
				for(Map.Entry<String, String> entry:map.entrySet()){
					header.add(new BasicHeaderElement(entry.getKey(), entry.getValue()));
				}
			}

			// Only the HTTP call and its logging are timed, not the header setup.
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
			// An exception from the request leaves result null, which takes the -4 branch.
			if (result != null && !result.equals("")) {
				try {
					// A reply that parses but has no status key sends no message.
					JSONObject jo = JSONObject.parseObject(result);
					if (jo.containsKey("status")) {

						Message msg = new Message();
						msg.what = jo.getInteger("status");
						msg.arg1 = pageThreadId;

						//status为0时按线程id换成对应的消息码
						if (msg.what == 0) {
							// For example, status 0 with pageThreadId 3 gives what=901, and
							// pageThreadId 7 gives what=7; a nonzero status is sent unchanged.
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
							// The threshold is 500*1.4 = 700 ms; a 300 ms reply with animLastTime
							// 0 waits 500 ms more, yet arg2 still carries the measured 300.
							try {
								Thread.sleep(animLastTime ==0?500:animLastTime);
								LogUtil.i("RequestThread", "exeute time too short, i sleep 500ms");
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						msg.arg2 = (int) threadExecuteTime;
						msg.obj = result;
						// obj holds the raw reply string, not the parsed object.
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// -7 marks a non-empty reply that is not valid JSON.
					mHandler.sendEmptyMessage(-7);
				}
			} else {// 结果为空
				mHandler.sendEmptyMessage(-4);
			}
		}
	}

}
