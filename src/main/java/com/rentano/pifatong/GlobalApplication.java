/*
 * Holds process-wide login state and the shared request setup. It installs the crash handler,
 * builds the header map sent with requests, creates two HTTP clients, and restores a saved user
 * from the "baseInfo" preferences. If the saved user is complete, it re-logs in on a background
 * thread. rid, uid and the "uid" header entry are kept in step by initPrefandAutoLogin, saveUser
 * and the failure path of autoLogin. The static mGapp is set at the start of onCreate, because the
 * header, HTTP and preference helpers all use it.
 */
package com.rentano.pifatong;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.model.UserBean;
import com.rentano.pifatong.util.CrashHandler;
import com.rentano.pifatong.util.DensityUtil;
import com.rentano.pifatong.util.HttpUtil;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.MobileState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicHeaderElement;
import org.apache.http.message.BasicNameValuePair;

public class GlobalApplication extends Application {

	private static final String TAG = "GlobalApplication";

	private Map<String, String> headerMap = null;
	private String rid = null;
	private int uid = 0;
	private String shareMapJson;
	private UplusHandler mHandler = null;
	private int retry = 0;
	private String wxPayFrom = "";
	static GlobalApplication mGapp;

	private HttpClient[] httpConnPool = null;

	/**
	 * Bounded to 20 entries. On a full queue, offer returns false and add throws
	 * IllegalStateException, so callers must expect rejection.
	 */
	private Queue<String> webLogQueue = new LinkedBlockingQueue<String>(20);

	@Override
	public void onCreate() {
		super.onCreate();

		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(getApplicationContext());

		mGapp = this;

		initHandler();

		if (headerMap == null) {
			headerMap = new HashMap<String, String>();
			// uid is still 0 when this runs, so the header starts as "0" until a saved or freshly
			// logged-in user replaces it.
			headerMap.put("uid", uid + "");
			headerMap.put("machineCode", MobileState.getIMEI(mGapp));
			headerMap.put("screenSize", DensityUtil.getScreenSize(mGapp));
			headerMap.put("packageName", MobileState.getPackageName(mGapp, "com.rentano.pifatong"));
			headerMap.put("deviceType", MobileState.getPhoneMODEL());
			headerMap.put("osVersion", MobileState.getSDKVersionRelase());
			headerMap.put("lngLat", "120.000000_30.000000");
			headerMap.put("downloadChannel", "pifa");// 推广渠道
			headerMap.put("appName", "pifa");
			headerMap.put("Cache-Control", "max-age");
		}
		// The clients are created before initPrefandAutoLogin, so they already exist when the
		// auto-login thread posts through HttpUtil.
		httpConnPool = new HttpClient[2];
		httpConnPool[0] = HttpUtil.getNewHttpClient(mGapp);
		httpConnPool[1] = HttpUtil.getNewHttpClient(mGapp);
		LogUtil.i(TAG, "httpConnPool addr: conn1=" + httpConnPool[0].toString() + ";conn2=" + httpConnPool[1].toString());
		// This must run last: it writes into headerMap and starts a thread that reads the header
		// map and mGapp.
		initPrefandAutoLogin();
	}

	public Queue<String> getWebLogQueue() {
		return webLogQueue;
	}

	public void setWebLogQueue(Queue<String> webLogQueue) {
		this.webLogQueue = webLogQueue;
	}

	public HttpClient[] getHttpConnPool() {
		return this.httpConnPool;
	}

	public void setHttpConnPool(HttpClient[] httpClientPool) {
		this.httpConnPool = httpClientPool;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public Map<String, String> getHeaderMap() {
		return headerMap;
	}

	public void setHeaderMap(Map<String, String> headerMap) {
		this.headerMap = headerMap;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	/**
	 * 初始化本地偏好信息，并进行自动登录操作
	 */
	private void initPrefandAutoLogin() {
		// 如果rid不为空，说明已登录，已经设置了rid则直接返回
		if (rid == null || rid.equals("")) {
			UserBean user = getSavedUser();
			// All four fields must be present. A saved user without a loginName or password is
			// ignored, and the app starts logged out. rid and uid are set from the saved copy
			// before the server answers, so getRid() is non-null immediately.
			if (user != null && user.getRid() != null && user.getLoginName() != null && user.getPassword() != null) {
				this.rid = user.getRid();
				this.uid = user.getUid();
				headerMap.put("uid", uid + "");
				autoLogin(user.getLoginName(), user.getPassword());
			}
		}
	}

	/**
	 * 开线程组织自动登录操作；_password 是保存的密码MD5值，原样发送
	 */
	private boolean autoLogin(final String _loginName, final String _password) {
		LogUtil.i("gApp", "自动登录begin");
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					// The rid sent is the one just restored from preferences.
					params.add(new BasicNameValuePair("rid", rid == null ? "" : rid));
					params.add(new BasicNameValuePair("loginName", _loginName));
					params.add(new BasicNameValuePair("password", _password));
					List<BasicHeaderElement> header = new ArrayList<BasicHeaderElement>();
					if (headerMap != null) {
						for (Map.Entry<String, String> entry : headerMap.entrySet()) {
							header.add(new BasicHeaderElement(entry.getKey(), entry.getValue()));
						}
					}
					// Sends the current headerMap entries, including the restored uid, as request
					// headers.
					result = HttpUtil.post(Constants.API_URL + "/login/in", params, header, mGapp);
					// 日志中不记录密码
					List<BasicNameValuePair> logParams = new ArrayList<BasicNameValuePair>(params);
					// Index 2 is the password only because it is added third above. Reordering the
					// params would mask the wrong field in the log.
					logParams.set(2, new BasicNameValuePair("password", "******"));
					LogUtil.webLog(TAG, "/login/in", logParams);
					LogUtil.webLog(TAG, "/login/in", result);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The response is handled in finally, so logging failures after the post do
					// not lose it. If the post itself threw, result is null and the restored rid
					// and uid stay as they were.
					if (result != null && !result.equals("")) {
						JSONObject jo;
						try {
							jo = JSONObject.parseObject(result);
							// Status 0 means success. Any other value, or a missing status, takes
							// the else branch and logs the user out in memory.
							if (jo.containsKey("status") && jo.getInteger("status") == 0) {
								UserBean user = null;
								if (jo.containsKey("user")) {
									// The user object carries no rid of its own, so the top-level
									// rid is copied in before saving.
									user = JSONObject.parseObject(jo.getJSONObject("user").toString(), UserBean.class);
									if (user != null) {
										user.setRid(jo.getString("rid"));
									}
								} else {
									// Fallback when no user object is returned: only rid and uid
									// are kept. A user saved from this branch has no loginName, so
									// the check in initPrefandAutoLogin will skip auto-login on
									// the next start.
									user = new UserBean();
									try {
										if (jo.containsKey("rid")) {
											user.setRid(jo.getString("rid"));
										}
										if (jo.containsKey("uid")) {
											user.setUid(jo.getInteger("uid"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// The same stored password value is written back, so the next
								// start sends it unchanged.
								user.setPassword(_password);
								// saveUser replaces rid, uid and the "uid" header, and persists
								// the user, before the alias message is sent.
								saveUser(user);
								setAlias();
								LogUtil.i("gApp", "自动登录 finished");
							} else {
								// Only the in-memory state is cleared. The saved user in
								// preferences is kept, so the next start tries again with it.
								rid = null;
								uid = 0;
								headerMap.put("uid", "0");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}.start();
		return true;
	}

	/**
	 * 获取用户信息
	 */
	public UserBean getSavedUser() {
		UserBean user = null;
		SharedPreferences sp = mGapp.getSharedPreferences("baseInfo", Context.MODE_PRIVATE);
		String user_sp = sp.getString("user_sp", null);
		if (user_sp != null) {
			// The user is stored as one JSON string under "user_sp". Nothing is saved until
			// saveUser has run once.
			user = JSONObject.parseObject(user_sp, UserBean.class);
		}
		return user;
	}

	/**
	 * 对用户信息进行保存
	 */
	public void saveUser(UserBean user) {
		// A null user is ignored, leaving the current login state untouched.
		if (user != null) {
			rid = user.getRid();
			uid = user.getUid();
			headerMap.put("uid", uid + "");
			SharedPreferences sp = mGapp.getSharedPreferences("baseInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("user_sp", JSONObject.toJSONString(user));
			// commit writes synchronously and its boolean result is not checked.
			editor.commit();
		}
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, null) {
			@Override
			public void succ(Message msg) {
				// Once retry exceeds 3 it is reset to 0. Nothing in this class increments it.
				if (retry > 3) {
					retry = 0;
					return;
				}
			}

			@Override
			public void succ_pn(Message msg) {

			}

			@Override
			public void relogin(Message msg) {

			}

			@Override
			public void otherBis(Message msg) {

			}

			@Override
			public void succ3(Message msg) {
			}

			@Override
			public void succ2(Message msg) {

			}

		};
	}

	protected void setAlias() {
		// Sends message 0 to the handler. Which callback receives it is decided inside
		// UplusHandler.
		mHandler.sendMessage(mHandler.obtainMessage(0));
	}

	public String getWxPayFrom() {
		return wxPayFrom;
	}

	public void setWxPayFrom(String wxPayFrom) {
		this.wxPayFrom = wxPayFrom;
	}

	public String getShareMapJson() {
		return shareMapJson;
	}

	public void setShareMapJson(String shareMapJson) {
		this.shareMapJson = shareMapJson;
	}
}
