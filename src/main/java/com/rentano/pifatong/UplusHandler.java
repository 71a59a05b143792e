/*
 * Dispatches replies posted to the main thread by message code. Codes 0, 900, 901 and 903 go to
 * the subclass success hooks, and -2 goes to relogin. The other listed negative codes and 100–899
 * become a toast, and every remaining code goes to otherBis. After any message it hides whichever
 * loading indicator the chosen constructor supplied, so callers show a dialog before starting a
 * request and rely on the reply to close it.
 */
package com.rentano.pifatong;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.util.ViewUtil;

public abstract class UplusHandler extends Handler {
	private Dialog dialog;
	private Context mCnt;
	private ImageView loadingIV;
	private View loadingAnimView;

	public UplusHandler(Context _mCnt, Dialog _dig) {
		this.mCnt = _mCnt;
		this.dialog = _dig;
	}

	public UplusHandler(ImageView _loadingIV, Context _mCnt) {
		this.mCnt = _mCnt;
		this.loadingIV = _loadingIV;
	}

	public UplusHandler(Context mContext, Dialog dialog, View loadingAnimView) {
		this.mCnt = mContext;
		this.dialog = dialog;
		this.loadingAnimView = loadingAnimView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			LogUtil.i("UplusHandler", "msg.arg2=" + msg.arg2);
			succ(msg);
			break;
		case 900:
			succ2(msg);
			break;
		case 901:
			succ3(msg);
			break;
		case 903:
			succ_pn(msg);// PageNavigation 分页
			break;
		case -1:
			ToastUtil.showShort(mCnt, "亲，请下载正版"
					+ mCnt.getResources().getString(R.string.app_name));
			break;
		case -2:
			relogin(msg);
			break;
		case -3:
			ToastUtil.showShort(mCnt, "请求参数错误");
			break;
		case -4:
			ToastUtil.showShort(mCnt, "服务器不给力");
			break;
		case -6:
			ToastUtil.showShort(mCnt, "亲，请下载最新版的"
					+ mCnt.getResources().getString(R.string.app_name));
			break;
		case -7:
			ToastUtil.showShort(mCnt, "暂无数据");
			break;
		default:
			// Codes 100 to 899 may carry a JSON body whose "reason" text is toasted; a null body
			// gives a generic message, and a body without "reason" leaves the shown text empty.
			if (msg.what >= 100 && msg.what <= 899) {
			    String show = "";
				if (msg.obj == null) {
				    show = "未知错误";
				} else {
				    JSONObject jo = JSONObject.parseObject(msg.obj.toString());
				    if(jo.containsKey("reason")){
				        show = jo.getString("reason");
				    }
				}
				ToastUtil.showShort(mCnt, show);
			} else {
				otherBis(msg);
			}
			break;
		}
		// Runs for every code, including those passed to otherBis, so the dialog, image or
		// animation view is cleared even when the subclass hook does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (loadingIV != null) {
			loadingIV.setVisibility(View.GONE);
		}
		if (loadingAnimView != null) {
			loadingAnimView.setVisibility(View.GONE);
			ViewUtil.stopLoadingAnim(loadingAnimView);
		}
	}

	/** 自定义处理方法，whatId < 100 || whatId > 899 **/
	public abstract void otherBis(Message msg);

	/** 处理正常返回情况 **/
	public abstract void succ(Message msg);

	public abstract void succ2(Message msg);

	public abstract void succ3(Message msg);

	/** PageNavigation 分页 **/
	public abstract void succ_pn(Message msg);

	/** 请重新登录 **/
	public abstract void relogin(Message msg);
}
