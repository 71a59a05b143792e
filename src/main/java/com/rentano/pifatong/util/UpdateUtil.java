package com.rentano.pifatong.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentano.pifatong.service.UpdateService;
import com.rentano.pifatong.view.DialogCallUs;

public class UpdateUtil {

	//更新提示框
	public static void showNoticeDialog(final Context mContext,String dialogContent,final String url){

		final DialogCallUs callUsDig = new DialogCallUs(mContext);
		callUsDig.setShowPropertys("版本更新", dialogContent, "立即更新", "以后再说");
		callUsDig.showNegativeBtn(true);
		callUsDig.setCanceledOnTouchOutside(true);//是否可点身外自已
		callUsDig.setCancelable(false);//点返回是否可消失
		callUsDig.setOnPositiveListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 启动下载服务
				Intent intent = new Intent(mContext, UpdateService.class);
				// The download URL reaches UpdateService only through the "downloadUrl" extra, so
				// that key must match on both sides.
				intent.putExtra("downloadUrl", url);
				mContext.startService(intent);
				callUsDig.dismiss();
			}
		});

		callUsDig.setOnNegativeListener(new View.OnClickListener() {
			public void onClick(View v) {
				callUsDig.dismiss();
			}
		});
		callUsDig.show();
	}
	
	/**
	 * 判断是否有新包
	 * @param newVersionName
	 * @param currVersionName
	 * @return
	 */
	public static boolean hasNewApp(String newVersionName,String currVersionName){
		boolean isNewData = false;

		if (newVersionName != null) {
			// Dots are removed and the remaining digits are compared as integers. For example,
			// "1.2.3" becomes 123.
			newVersionName = newVersionName.replaceAll("\\.", "");
			LogUtil.i("UpdateManager", "newVersionName="+newVersionName);
		}

		if (currVersionName != null) {
			currVersionName = currVersionName.replaceAll("\\.", "");
			LogUtil.i("UpdateManager", "currVersionName="+currVersionName);
		}

		// A null, non-numeric or out-of-int-range version is caught here, and the method returns
		// false.
		try {
			if (newVersionName != null && currVersionName != null) {
				int newVersion = Integer.valueOf(newVersionName);
				int currVersion = Integer.valueOf(currVersionName);
				if (newVersion > currVersion) {
					isNewData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isNewData;
	}
}
