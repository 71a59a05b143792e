/*
 * Bundles the three values a request thread shares (an Android Context, a log tag and the
 * UplusHandler that receives results) so they travel as one object. The constructor sets all
 * three, and the setters can replace any of them later.
 */
package com.rentano.pifatong.model;

import android.content.Context;

import com.rentano.pifatong.UplusHandler;

public class ReqThreadCommParamBean {
	private Context mCnt;
	private String logTag;
	private UplusHandler uplusHandler;
	
	public ReqThreadCommParamBean(Context _mContext,String _logTag,UplusHandler _mHandler){
		this.mCnt = _mContext;
		this.logTag = _logTag;
		this.uplusHandler = _mHandler;
	}

	public Context getmCnt() {
		return mCnt;
	}

	public void setmCnt(Context mCnt) {
		this.mCnt = mCnt;
	}

	public String getLogTag() {
		return logTag;
	}

	public void setLogTag(String logTag) {
		this.logTag = logTag;
	}

	public UplusHandler getUplusHandler() {
		return uplusHandler;
	}

	public void setUplusHandler(UplusHandler uplusHandler) {
		this.uplusHandler = uplusHandler;
	}
	

}
